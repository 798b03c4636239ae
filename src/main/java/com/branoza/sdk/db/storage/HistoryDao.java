/*
 * Records a status string per notification id in branoza_history_db, opened through
 * HistoryDbHelper. addHistory replaces any earlier row for the same nid, and getHistory returns
 * all rows as an nid-to-status map. deleteOldest trims rows by ascending _id. Each method is
 * synchronized and opens and closes the database itself.
 */
package com.branoza.sdk.db.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoza.sdk.util.Logger;

import java.util.HashMap;

public class HistoryDao {
    private Context context = null;
    private HistoryDbHelper helper = null;
    public HistoryDao(Context context) {
        this.context = context;
        this.helper = new HistoryDbHelper(this.context);
    }
    public synchronized int getCount() {
        int count = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM branoza_history_db", null);
        if (c != null) {
            count = c.getCount();
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return count;
    }
    public synchronized long addHistory(String status, String nid) {
        String selectQuery = "SELECT * FROM branoza_history_db WHERE nid=?";
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(nid)});
        if (cursor != null && cursor.getCount() > 0) {
            // Each pass deletes every row with this nid, so the first pass removes them all and
            // later passes find nothing left. The insert below then leaves a single row for this
            // nid when it succeeds.
            while (cursor.moveToNext()) {
                db.delete("branoza_history_db", "nid=?",
                        new String[]{nid});
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("nid", nid);
        values.put("status", status);
        // insert returns the new row id, or -1 on failure; the failure is logged and the -1 is
        // returned to the caller.
        long rows = db.insert("branoza_history_db", null, values);
        if (rows == -1) {
            Logger.logError("History DB : DB Insertion Failed");
        }
        db.close();
        return rows;
    }
    public synchronized void deleteOldest(int maxItems) {
        // Lowest _id first, so the rows with the smallest ids are the ones removed.
        String selectQuery = "SELECT * FROM branoza_history_db ORDER BY _id ASC";
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            int i = maxItems;
            // Stops after maxItems deletions or at the last row, so with ids 1 to 5 and maxItems
            // 2, rows 1 and 2 are removed. A maxItems of 0 deletes nothing, and a negative value
            // never reaches 0, so every row is deleted.
            while (cursor.moveToNext() && i != 0) {
                db.delete("branoza_history_db", "_id=?",
                        new String[]{"" + cursor.getInt(cursor.getColumnIndex("_id"))});
                --i;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
    }
    public synchronized HashMap<String, String> getHistory() {
        String selectQuery = "SELECT * FROM branoza_history_db";
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        HashMap<String, String> historyList = new HashMap<String, String>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Rows sharing an nid would collapse to the last one read, since the map holds one
                // status per key.
                historyList.put(cursor.getString(cursor.getColumnIndex("nid")),
                        cursor.getString(cursor.getColumnIndex("status")));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return historyList;
    }
}
