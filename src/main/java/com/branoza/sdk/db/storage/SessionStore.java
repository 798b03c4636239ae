/*
 * Holds one session record in beta_out_session, opened through SessionDbHelper: a session id and
 * the timestamp of the last event. Each setter reads the other field, clears the table and inserts
 * a fresh row carrying both values, so the table keeps a single row while writes go through these
 * setters. Getters return -1 when no row exists. The nested calls work because synchronized
 * monitors are reentrant, and every call opens and closes the database on its own.
 */
package com.branoza.sdk.db.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoza.sdk.util.Logger;

public class SessionStore {
    private Context context = null;
    private SessionDbHelper helper = null;

    public SessionStore(Context context) {
        this.context = context;
        this.helper = new SessionDbHelper(context);
    }

    public synchronized int getSessionCount() {
        int count = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM beta_out_session", null);
        if (c != null) {
            count = c.getCount();
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return count;
    }

    public synchronized void setSessionId(long sessionId) {
        // -1 is used when no row exists yet, the same value getLastEventTimestamp reports for an
        // empty table.
        long lastEventTimestamp = -1;
        if(getSessionCount() > 0)
        {
            // The timestamp must be read before clearSession wipes the row, or the new row would
            // lose it. With row (sessionId 3, timestamp 500), setSessionId(4) inserts (4, 500).
            lastEventTimestamp = getLastEventTimestamp();
            clearSession();
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sessionId", sessionId);
        values.put("last_event_timestamp", lastEventTimestamp);
        long rows = db.insert("beta_out_session", null, values);
        if (rows == -1) {
            Logger.logError("SessionId : DB Insertion Failed");
        }
        db.close();
    }

    public synchronized long getSessionId() {
        long sessionId = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM beta_out_session", null);
        if (c != null && c.getCount() > 0) {
            // Only the first row is read.
            if (c.moveToFirst()) {
                sessionId = c.getLong(c.getColumnIndex("sessionId"));
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return sessionId;
    }

    public synchronized void setLastEventTimestamp(long lastTimestamp) {
        long sessionId = -1;
        if(getSessionCount() > 0)
        {
            // Mirrors setSessionId by keeping the session id, so with row (4, 500),
            // setLastEventTimestamp(900) inserts (4, 900).
            sessionId = getSessionId();
            clearSession();
        }
        SQLiteDatabase db = this.helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sessionId", sessionId);
        values.put("last_event_timestamp", lastTimestamp);
        long rows = db.insert("beta_out_session", null, values);
        if (rows == -1) {
            Logger.logError("SessionId : DB Insertion Failed");
        }
        db.close();
    }

    public synchronized long getLastEventTimestamp() {
        long lastEventTimestamp = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM beta_out_session", null);
        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                lastEventTimestamp = c.getLong(c.getColumnIndex("last_event_timestamp"));
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return lastEventTimestamp;
    }

    /**
     * Removes every row, after which both getters return -1 until a setter runs.
     */
    public synchronized void clearSession() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("beta_out_session", null, null);
        db.close();
    }
}
