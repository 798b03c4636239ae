package com.branoza.sdk.db.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PullDbHelper extends SQLiteOpenHelper {
    PullDbHelper(Context context) {
        super(context, "branoza_pull.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS branoza_pull_db(_id integer primary key autoincrement, nid text, payload text, status text, cdate integer, exp integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS branoza_pull_db");
        onCreate(db);
    }
}
