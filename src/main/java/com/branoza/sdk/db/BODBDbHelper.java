/*
 * Creates and versions the bodb.db database holding the BODB table that BODBContentProvider reads
 * and writes.
 */
package com.branoza.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BODBDbHelper extends SQLiteOpenHelper {
	
    public BODBDbHelper(Context context) {
       // Version 5; opening a file stored under a lower version calls onUpgrade.
       super(context, "bodb.db", null, 5);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
       // Every column marked not null must be present in an insert, otherwise
       // SQLiteDatabase.insert returns -1 and the provider throws SQLException.
       db.execSQL("create table BODB (id integer primary key, name text, lat float, lng float, radius float, "
       		+ "start_tracking_time integer, end_tracking_time integer, registered_time integer, "
       		+ "payload text not null, nid text not null, payload_id text not null, wifi_enabled integer not null, "
       		+ "geofence_enabled integer not null, retry integer not null, download_now integer not null, "
       		+ "currently_shown integer not null, sent_to_queue integer not null, could_be_shown integer not null, "
       		+ "downloaded integer not null, expiry_time integer" + ");");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // simply drop the table and recreate it on upgrade
    	db.execSQL("DROP TABLE IF EXISTS BODB");
        onCreate(db);

    }
    
}
