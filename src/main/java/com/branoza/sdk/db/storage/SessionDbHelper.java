package com.branoza.sdk.db.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SessionDbHelper extends SQLiteOpenHelper {
    SessionDbHelper(Context context) {
        super(context, "beta_out_session.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS beta_out_session(sessionId integer, last_event_timestamp integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS beta_out_session");
        onCreate(db);
    }
}
