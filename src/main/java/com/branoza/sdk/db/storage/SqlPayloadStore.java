/*
 * Implements PayloadStore on the beta_out_events table of EventDbHelper. getLatest rebuilds the
 * newest BOPayLoad by column position. savePayload stamps the payload with customer details from
 * two preference files, then inserts or updates depending on its _id. deletePayload removes the
 * row by _id, and each method is synchronized and opens and closes the database itself.
 */
package com.branoza.sdk.db.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.Logger;

public class SqlPayloadStore implements PayloadStore {
    private Context context = null;
    private EventDbHelper helper = null;

    public SqlPayloadStore(Context context) {
        this.context = context;
        this.helper = new EventDbHelper(this.context);
    }

    @Override
    public synchronized BOPayLoad getLatest() {
        BOPayLoad payload = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Newest first by timestamp, one row; the method returns null when the table is empty.
        Cursor c = db.rawQuery("SELECT * FROM beta_out_events ORDER BY timestamp DESC Limit 1", null);


        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                // Indices follow EventDbHelper's column order: 0 _id, 1 type, 2 payload, 3
                // timestamp, 4 count, 5 details.
                payload = new BOPayLoad(c.getInt(1), c.getString(2));
                payload.set_id(c.getInt(0));
                payload.setTimestamp(c.getLong(3));
                payload.setRetryCount(c.getInt(4));
                payload.setCustomerDetails(c.getString(5));
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        return payload;
    }

    @Override
    public synchronized void savePayload(BOPayLoad payload) {
        SQLiteDatabase db = helper.getWritableDatabase();
        SharedPreferences sp = context.getSharedPreferences("lbf", Context.MODE_PRIVATE);

        SharedPreferences spId = this.context.getSharedPreferences("id_ph_em", Context.MODE_PRIVATE);


        // The details are id, em and ph from id_ph_em plus the lbf int, joined with "|". Missing
        // strings become empty and lbf defaults to 2, so id "u1" and ph "555" alone give
        // "u1||555|2". This overwrites any details the payload already carried.
        payload.setCustomerDetails(spId.getString("id", "") + "|"
                + spId.getString("em", "") + "|" + spId.getString("ph", "") + "|" + sp.getInt("lbf", 2));
        // Debug logging is off when no config has been saved, because loadConfig returns null then.
        Logger.logDebug(payload.getCustomerDetails() + " : "
                + payload.getPayLoad(), ConfigStore.getInstance(context).loadConfig() != null
                && ConfigStore.getInstance(context).loadConfig().isDebug());
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(payload.getActivityType()));
        values.put("payload", payload.getPayLoad());
        values.put("timestamp", Long.valueOf(payload.getTimestamp()));
        values.put("count", Integer.valueOf(payload.getRetryCount()));
        values.put("details", payload.getCustomerDetails());
        // An _id of -1 marks a payload not yet stored, so it is inserted. Any other id updates
        // that row, and an id with no matching row updates nothing.
        if (payload.get_id() == -1) {
            db.insert("beta_out_events", null, values);

        } else {
            db.update("beta_out_events", values, "_id=?",
                    new String[]{String.valueOf(payload.get_id())});
        }
        db.close();
    }

    @Override
    public synchronized void deletePayload(BOPayLoad payload) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Uses the _id set by getLatest or by the caller; a payload still at -1 matches no row.
        db.delete("beta_out_events", "_id=?",
                new String[]{String.valueOf(payload.get_id())});
        db.close();
    }
}
