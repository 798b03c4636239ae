/*
 * Stores pulled notification payloads in branoza_pull_db, opened through PullDbHelper, keyed by
 * nid with a creation date, expiry and status. savePull replaces any earlier row for the same nid.
 * The read methods return payload strings ordered by cdate: all of them newest first, the newest
 * N, or those from a given nid onward oldest first. clear empties the table, and every method is
 * synchronized and opens and closes the database itself.
 */
package com.branoza.sdk.db.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoza.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PullStore {
    private Context context = null;
    private PullDbHelper helper = null;

    public PullStore(Context context) {
        this.context = context;
        this.helper = new PullDbHelper(this.context);
    }

    public synchronized List<String> getAllPayloads() {
        String selectQuery = "SELECT * FROM branoza_pull_db ORDER BY cdate DESC";
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        List<String> payloadList = new ArrayList<String>();
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                payloadList.add(c.getString(c.getColumnIndex("payload")));
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return payloadList;
    }

    public synchronized List<String> getLatestPayloads(int numOfPayloads) {
        // numOfPayloads is written into the SQL text; 0 yields no rows, and SQLite treats a
        // negative limit as no limit.
        String selectQuery = "SELECT * FROM branoza_pull_db ORDER BY cdate DESC LIMIT " + numOfPayloads;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        List<String> payloadList = new ArrayList<String>();
        if (c != null && c.getCount() > 0) {
            // The counter repeats the LIMIT; with a negative value it never reaches 0, so every
            // row the query returns is added.
            while (c.moveToNext() && numOfPayloads != 0) {
                payloadList.add(c.getString(c.getColumnIndex("payload")));
                --numOfPayloads;
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return payloadList;
    }

    public synchronized List<String> getPayloadsAfter(String lastDownloadedNid) {
        // Oldest first, so the rows after the match are the ones with later cdate values.
        String selectQuery = "SELECT * FROM branoza_pull_db ORDER BY cdate ASC";
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        List<String> payloadList = new ArrayList<String>();
        boolean lastDownloadedNidFound = false;
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                // Once the nid is seen the flag stays set, so the matching row and all later rows
                // are added: with rows A, B, C and lastDownloadedNid B the result is [B, C]. If no
                // row matches, the list is empty.
                if (c.getString(c.getColumnIndex("nid")).equals(lastDownloadedNid)) {
                    lastDownloadedNidFound = true;
                }
                if (lastDownloadedNidFound) {
                    payloadList.add(c.getString(c.getColumnIndex("payload")));
                }
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return payloadList;
    }

    public synchronized void savePull(String payload, String status, String nid, String cdate, String exp) {
        String selectQuery = "SELECT * FROM branoza_pull_db WHERE nid=?";
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(nid)});
        if (cursor != null && cursor.getCount() > 0) {
            // Each pass deletes all rows with this nid, so only the first pass removes anything;
            // with the insert below, the nid keeps just the newest data.
            while (cursor.moveToNext()) {
                db.delete("branoza_pull_db", "nid=?",
                        new String[]{nid});
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        // cdate drives the ordering of every read method above.
        values.put("cdate", cdate);
        values.put("exp", exp);
        values.put("payload", payload);
        values.put("nid", nid);
        values.put("status", status);
        long rows = db.insert("branoza_pull_db", null, values);
        // A failed insert is only logged, and the method returns normally either way.
        if (rows == -1) {
            Logger.logError("Pull DB : DB Insertion Failed");
        }
        db.close();
    }

    public synchronized void clear() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("branoza_pull_db", null, null);
        db.close();
    }
}
