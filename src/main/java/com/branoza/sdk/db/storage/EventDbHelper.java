/*
 * Opens beta_out_events.db and defines its beta_out_events table, which SqlPayloadStore reads by
 * column position.
 */
package com.branoza.sdk.db.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class EventDbHelper extends SQLiteOpenHelper {
    EventDbHelper(Context context) {
        super(context, "beta_out_events.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SqlPayloadStore.getLatest reads columns by index in the order _id, type, payload,
        // timestamp, count, details, so new columns belong at the end.
        db.execSQL("CREATE TABLE IF NOT EXISTS beta_out_events(_id integer primary key autoincrement, type integer,payload text not null ,timestamp integer,count integer,details text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and its queued rows before recreating it.
        db.execSQL("DROP TABLE IF EXISTS beta_out_events");
        onCreate(db);

    }
}
