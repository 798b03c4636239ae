package com.branoza.sdk.db.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class EventLogDbHelper extends SQLiteOpenHelper {
    EventLogDbHelper(Context context) {
        super(context, "beta_out_inapp_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS beta_out_events(_id integer primary key autoincrement, payload text not null, timestamp integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS beta_out_events");
        onCreate(db);
    }
}
