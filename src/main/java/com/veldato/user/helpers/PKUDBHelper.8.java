package com.veldato.user.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.webservices.PKUReturnValues;

import java.util.ArrayList;

/**
 * Reads battery brand pricing rows from the local database and holds the SQLite open
 * helper that creates and upgrades its tables.
 */
public class PKUDBHelper implements PKUCommonValues, PKUConstantsDatabase {

    private String TAG = PKUDBHelper.class.getSimpleName();
    private SQLiteDatabase myDataBase;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * pku_db.db; fresh installs get onCreate only.
     */
    private int DATABASE_VERSION = 5;



    /**
     * This method is used to get all Battery brand information in db
     *
     * */

    public ArrayList<PKUReturnValues.BatteryPricingInfo> getAllBatteryBrandInfo() {
        // The list is never null: it is empty when the table has no rows or the query throws an
        // SQLException.
        ArrayList<PKUReturnValues.BatteryPricingInfo> aBatteryPricingInfoArrayList = new ArrayList<PKUReturnValues.BatteryPricingInfo>();

        Log.d(TAG, "Get Tyre brand Info in DB");
        try {

            String aQuery = "SELECT * FROM pku_battery_brand_info";

            // myDataBase must already be open; this method never opens it, and only SQLException
            // is caught below.
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);

            // moveToFirst returns false on an empty cursor, so the count check is what keeps the
            // loop from reading row zero of nothing.
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    // Setting battery details
                    PKUReturnValues.BatteryPricingInfo aBatteryPricingInfo = new PKUReturnValues().getBatteryPricingInfoInstance();

                    // Every column named here must exist in pku_battery_brand_info, because
                    // getColumnIndex returns -1 for a missing name. battery_pricing_url and
                    // battery_mrp_price are added only by onUpgrade.
                    aBatteryPricingInfo.setBatteryId(aCursor.getString(aCursor.getColumnIndex(
                            "battery_id")));

                    aBatteryPricingInfo.setBatteryName(aCursor.getString(aCursor.getColumnIndex(
                            "battery_name")));

                    aBatteryPricingInfo.setBatteryBrand(aCursor.getString(aCursor.getColumnIndex(
                            "battery_brand")));

                    aBatteryPricingInfo.setBatteryInch(aCursor.getString(aCursor.getColumnIndex(
                            "battery_inch")));

                    aBatteryPricingInfo.setBatteryPrice(aCursor.getString(aCursor.getColumnIndex(
                            "battery_price")));

                    aBatteryPricingInfo.setBatteryTubeType(aCursor.getString(aCursor.getColumnIndex(
                            "battery_tube_type")));

                    aBatteryPricingInfo.setBatterySize(aCursor.getString(aCursor.getColumnIndex(
                            "battery_size")));

                    aBatteryPricingInfo.setBatteryDescription(aCursor.getString(aCursor.getColumnIndex(
                            "battery_description")));

                    aBatteryPricingInfo.setBatteryImage(aCursor.getString(aCursor.getColumnIndex(
                            "battery_image")));

                    aBatteryPricingInfo.setLabourCharge(aCursor.getString(aCursor.getColumnIndex(
                            "labour_charge")));

                    aBatteryPricingInfo.setBatteryPricingURL(aCursor.getString(aCursor.getColumnIndex(
                            "battery_pricing_url")));

                    aBatteryPricingInfo.setBatteryMrpPrice(aCursor.getString(aCursor.getColumnIndex(
                            "battery_mrp_price")));

                    aBatteryPricingInfoArrayList.add(aBatteryPricingInfo);
                    // Without this advance isAfterLast never becomes true and the loop never ends.
                    aCursor.moveToNext();

                }
            }
            aCursor.close();


        }
        catch (SQLException e){
            // The error is printed and swallowed, so callers get whatever rows were added before
            // the failure.
            e.printStackTrace();
        }

        return aBatteryPricingInfoArrayList;
    }


    /**
     * This is an inner class rather than a static one because it reads the enclosing instance's
     * DATABASE_VERSION, so building it needs a PKUDBHelper.
     */
    public class DataBaseHelper extends SQLiteOpenHelper {


        public DataBaseHelper(Context context) {
            // Changing the file name makes devices start an empty database instead of upgrading
            // the existing one.
            super(context, "pku_db.db", null, DATABASE_VERSION);
        }

        /*
            Creates the car wash tables if they do not exist yet.
          */
        @Override
        public void onCreate(SQLiteDatabase db) {

            // Only the two car wash tables are made here. Both statements use "if not exists", so
            // running them on a database that already has the tables does nothing.
            try
            {
                    db.execSQL("create table if not exists pku_carwash_info(" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            +"user_id TEXT,"
                            +"request_id TEXT,"
                            +"requested_time TEXT,"
                            +"carwash_service_id TEXT,"
                            +"carwash_service_name TEXT,"
                            +"pickup_datetime TEXT,"
                            +"address TEXT,"
                            +"latitude TEXT,"
                            +"longitude TEXT,"
                            +"task_status TEXT,"
                            +"payment_type TEXT,"
                            +"invoice TEXT,"
                            +"invoice_time TEXT,"
                            +"accepted_location TEXT,"
                            +"accepted_time TEXT,"
                            +"reached_location TEXT,"
                            +"reached_time TEXT,"
                            +"picked_car_location TEXT,"
                            +"picked_car_time TEXT,"
                            +"reached_garage_location TEXT,"
                            +"reached_garage_time TEXT,"
                            +"job_started_time TEXT,"
                            +"drop_initiated_location TEXT,"
                            +"drop_initiated_time TEXT,"
                            +"drop_accepted_location TEXT,"
                            +"drop_accepted_time TEXT,"
                            +"completed_location TEXT,"
                            +"completed_time TEXT,"
                            +"canceled_reason TEXT,"
                            +"other_reason TEXT,"
                            +"is_subscribed TEXT,"
                            +"vehicle_id TEXT,"
                            +"vehicle_no TEXT,"
                            +"brand_id TEXT,"
                            +"brand_name TEXT,"
                            +"brand_model_id TEXT,"
                            +"brand_model_name TEXT,"
                            +"brand_model_image TEXT,"
                            +"brand_year TEXT,"
                            +"engine_type TEXT,"
                            +"transmission TEXT,"
                            +"rating TEXT,"
                            +"feedback TEXT,"
                            +"mechanic_id TEXT,"
                            +"mechanic_name TEXT,"
                            +"mechanic_image TEXT,"
                            +"estimated_price TEXT,"
                            +"estimated_pricing_description TEXT,"
                            +"discount_amount TEXT,"
                            +"revised_price TEXT"+")");

                db.execSQL("create table if not exists pku_carwash_cancel_info(" +
                        "id integer primary key " + "autoincrement, "
                        +"cancel_id TEXT, "
                        +"cancel_name TEXT" +")");


                Log.e(TAG, "DB Table creation done");
            }
            catch (SQLException se){
                se.printStackTrace();
            }
            catch (Exception e) {
                // Errors are printed and not rethrown, so SQLiteOpenHelper still records the new
                // version even if a table was not created.
                e.printStackTrace();
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // SQLiteOpenHelper calls onUpgrade only when the stored version is lower, and sends
            // downgrades to onDowngrade, so in practice this check always holds.
            if(newVersion > oldVersion ) {

                // Every statement runs on each upgrade whatever oldVersion is. They share one try
                // block, so the first statement that throws skips all the ones after it; statement
                // order therefore decides what an upgrade can still reach.
                try {

                    db.execSQL("ALTER TABLE pku_vehicle_details" +
                            " ADD COLUMN brand_model_image TEXT;");

                    db.execSQL("ALTER TABLE pku_vehicle_service_models_master" +
                            " ADD COLUMN model_logo TEXT;");

                    // This repeats the onCreate schema so that upgrading installs also get the car
                    // wash tables. Keep both column lists identical.
                    db.execSQL("create table if not exists pku_carwash_info(" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            +"user_id TEXT,"
                            +"request_id TEXT,"
                            +"requested_time TEXT,"
                            +"carwash_service_id TEXT,"
                            +"carwash_service_name TEXT,"
                            +"pickup_datetime TEXT,"
                            +"address TEXT,"
                            +"latitude TEXT,"
                            +"longitude TEXT,"
                            +"task_status TEXT,"
                            +"payment_type TEXT,"
                            +"invoice TEXT,"
                            +"invoice_time TEXT,"
                            +"accepted_location TEXT,"
                            +"accepted_time TEXT,"
                            +"reached_location TEXT,"
                            +"reached_time TEXT,"
                            +"picked_car_location TEXT,"
                            +"picked_car_time TEXT,"
                            +"reached_garage_location TEXT,"
                            +"reached_garage_time TEXT,"
                            +"job_started_time TEXT,"
                            +"drop_initiated_location TEXT,"
                            +"drop_initiated_time TEXT,"
                            +"drop_accepted_location TEXT,"
                            +"drop_accepted_time TEXT,"
                            +"completed_location TEXT,"
                            +"completed_time TEXT,"
                            +"canceled_reason TEXT,"
                            +"other_reason TEXT,"
                            +"is_subscribed TEXT,"
                            +"vehicle_id TEXT,"
                            +"vehicle_no TEXT,"
                            +"brand_id TEXT,"
                            +"brand_name TEXT,"
                            +"brand_model_id TEXT,"
                            +"brand_model_name TEXT,"
                            +"brand_model_image TEXT,"
                            +"brand_year TEXT,"
                            +"engine_type TEXT,"
                            +"transmission TEXT,"
                            +"rating TEXT,"
                            +"feedback TEXT,"
                            +"mechanic_id TEXT,"
                            +"mechanic_name TEXT,"
                            +"mechanic_image TEXT,"
                            +"estimated_price TEXT,"
                            +"estimated_pricing_description TEXT,"
                            +"discount_amount TEXT,"
                            +"revised_price TEXT"+")");


                    db.execSQL("create table if not exists pku_carwash_cancel_info(" +
                            "id integer primary key " + "autoincrement, "
                            +"cancel_id TEXT, "
                            +"cancel_name TEXT" +")");


                    db.execSQL("ALTER TABLE pku_service_details" +
                            " ADD COLUMN transaction_id TEXT," + "subscription_id TEXT," + "description TEXT," +
                            "subscribed_on TEXT," + "expiry_date TEXT," + "total_service TEXT," +
                            "remaining_service TEXT," + "price TEXT;");

                    db.execSQL("ALTER TABLE pku_vehicle_details" +
                            " ADD COLUMN transmission TEXT," + "engine_type TEXT;");

                    db.execSQL("ALTER TABLE pku_tyre_brand_info" +
                            " ADD COLUMN tyre_pricing_url TEXT," + "tyre_mrp_price TEXT;");

                    // These are the two battery columns that getAllBatteryBrandInfo reads by name.
                    db.execSQL("ALTER TABLE pku_battery_brand_info" +
                            " ADD COLUMN battery_pricing_url TEXT," + "battery_mrp_price TEXT;");

                    Log.e(TAG, "DB Table upgrade completed");

                }
                catch (SQLException se){
                    // SQLiteOpenHelper runs onUpgrade inside its own transaction. Because the
                    // exception is swallowed here, that transaction commits whatever statements
                    // succeeded, and the new version is stored, so this method is not run again
                    // for the same version.
                    se.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

        }


    }
}
