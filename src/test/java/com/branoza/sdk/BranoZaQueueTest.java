package com.branoza.sdk;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoza.sdk.app.BranoZa;
import com.branoza.sdk.app.BranoZaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BranoZaQueueTest {
    @Test
    public void trackedEventIsQueuedInSqlite() {
        Application app = RuntimeEnvironment.getApplication();
        BranoZa.init(BranoZaConfig.init("key", "project", "sender", false), app);
        BranoZa.getInstance().logEvents("service_requested");

        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("beta_out_events.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT type, payload FROM beta_out_events", null);
        boolean found = false;
        while (c.moveToNext()) {
            if (c.getString(1).contains("service_requested")) {
                assertEquals(3, c.getInt(0));
                found = true;
            }
        }
        c.close();
        db.close();
        assertTrue(found);
    }
}
