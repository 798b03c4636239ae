/*
 * Keeps a queue of JSON payloads in a beta_out_events table opened through EventLogDbHelper.
 * addEvent stamps each entry with the current time in seconds, and getOldestEvent reads the oldest
 * back as an InAppMessage. deleteEvent then removes that row through the id carried in the
 * message's priority field. Every method is synchronized and opens and closes the database itself.
 */
package com.branoza.sdk.db.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoza.sdk.push.InAppMessage;
import com.branoza.sdk.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventStore {
    private Context context = null;
    private EventLogDbHelper helper = null;

    public EventStore(Context context) {
        this.context = context;
        this.helper = new EventLogDbHelper(this.context);
    }

    public synchronized InAppMessage getOldestEvent() throws JSONException {
        InAppMessage event = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM beta_out_events ORDER BY timestamp ASC Limit 1", null);


        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                // Column 1 is parsed as JSON, and a parse failure throws JSONException out of this
                // method. Column 0 is kept in priority, which deleteEvent matches against _id.
                event = InAppMessage.parse(new JSONObject(c.getString(1)));
                event.priority = c.getInt(0);
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return event;
    }

    public synchronized void deleteEvent(InAppMessage event) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Matches _id against priority, so only a message returned by getOldestEvent maps to a
        // stored row.
        db.delete("beta_out_events", "_id=?",
                new String[]{String.valueOf(event.priority)});
        db.close();
    }

    public synchronized void addEvent(String payload) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("payload", payload);
        // Stored in seconds, so events added within the same second share a timestamp and their
        // relative order in getOldestEvent is not fixed by this column.
        values.put("timestamp", Long.valueOf(AppUtils.currentTimeSeconds()));
        db.insert("beta_out_events", null, values);
        db.close();
    }

    public synchronized int getCount() {
        int count = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Counts by loading every row into a cursor; the ORDER BY does not change the count.
        Cursor c = db.rawQuery("SELECT * FROM beta_out_events ORDER BY timestamp ASC", null);
        if (c != null) {
            count = c.getCount();
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return count;
    }

    public synchronized void clearEvents() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("beta_out_events", null, null);
        db.close();
    }
}
