package com.veldato.user.helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.fulltankservices.batteryservice.models.BatteryCancelInfo;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;
import com.veldato.user.fulltankservices.maintenanceservice.models.MaintenanceCancelInfo;
import com.veldato.user.fulltankservices.tyreservice.models.TyreCancelInfo;
import com.veldato.user.webservices.PKUReturnValues;

import java.util.ArrayList;

/**
 * Reads and writes the local service-detail, cancel-reason and brand-pricing tables through
 * myDataBase. Every method uses that one field, so it must hold an open database before any method
 * is called.
 */
public class PKUDBHelper implements PKUCommonValues, PKUConstantsDatabase {
    private String TAG = PKUDBHelper.class.getSimpleName();
    private SQLiteDatabase myDataBase;

    /**
     * Builds one CarwashServiceInfo per distinct row of pku_service_details whose service_id
     * matches aServiceId. Each object keeps its subscription fields only when the row is marked
     * subscribed.
     */
    public ArrayList<CarwashServiceInfo> getCarwashServiceDetails
            (String aServiceId) {
        ArrayList<CarwashServiceInfo> aServiceInfoArrayList =
                new ArrayList<>();
        try {
            // The filter uses LIKE, not "=", so a '%' or '_' inside aServiceId acts as a wildcard.
            // SQLite LIKE also ignores ASCII case by default, so "ab" matches "AB". DISTINCT
            // collapses only rows that are identical in all seventeen selected columns.
            String aQuery =
                    "SELECT DISTINCT service_id,child_service_id,"
                            + "child_service_display_name,child_service_desc,"
                            + "child_service_subscribed,service_status,"
                            + "transaction_id,subscription_id," +
                            "description,"
                            + "subscribed_on,expiry_date,total_service,"
                            + "remaining_service,price,color,service_price," +
                            "image"
                            + " FROM pku_service_details"
                            + " WHERE service_id LIKE ?";
            // String.valueOf turns a null id into the four-letter text "null". A null id therefore
            // binds as that word and usually matches nothing, rather than reaching rawQuery as a
            // null bind argument.
            Cursor aCursor = myDataBase.rawQuery(aQuery,
                    new String[]{String.valueOf(aServiceId)});
            // moveToFirst on an empty cursor returns false and leaves it after the last row. The
            // count check skips the loop in that case. Each pass must call moveToNext, or
            // isAfterLast never becomes true.
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    CarwashServiceInfo aCarwashServiceInfo = new
                            CarwashServiceInfo();
                    aCarwashServiceInfo.setServiceId(aCursor.getString
                            (aCursor.getColumnIndex("service_id")));
                    aCarwashServiceInfo.setId(aCursor.getString(aCursor
                            .getColumnIndex("child_service_id")));
                    aCarwashServiceInfo.setDisplayName(aCursor.getString
                            (aCursor.getColumnIndex
                                    ("child_service_display_name")));
                    aCarwashServiceInfo.setDescription(aCursor.getString
                            (aCursor.getColumnIndex("child_service_desc")));
                    aCarwashServiceInfo.setSubscribed(aCursor.getString
                            (aCursor.getColumnIndex
                                    ("child_service_subscribed")));
                    aCarwashServiceInfo.setServiceStatus(aCursor.getString
                            (aCursor.getColumnIndex("service_status")));

                    aCarwashServiceInfo.setImage(aCursor.getString
                            (aCursor.getColumnIndex("image")));

                    aCarwashServiceInfo.setColor(aCursor.getString(aCursor
                            .getColumnIndex("color")));

                    aCarwashServiceInfo.setServicePrice(aCursor.getString
                            (aCursor.getColumnIndex("service_price")));

                    // Only rows whose child_service_subscribed text is exactly "1" get the
                    // subscription columns copied. Any other value, such as "0" or "", gets empty
                    // strings for all eight subscription fields. Callers can therefore tell
                    // subscribed from unsubscribed entries by checking those fields for "".
                    if (aCarwashServiceInfo.getSubscribed().equals("1")) {
                        aCarwashServiceInfo.setTransactionId(aCursor.getString
                                (aCursor.getColumnIndex
                                        ("transaction_id")));
                        aCarwashServiceInfo.setSubscriptionId(aCursor.getString
                                (aCursor.getColumnIndex
                                        ("subscription_id")));
                        aCarwashServiceInfo.setSubscriptionDescription
                                (aCursor.getString(aCursor.getColumnIndex
                                        ("description")));
                        aCarwashServiceInfo.setSubscribedOn(aCursor.getString
                                (aCursor.getColumnIndex
                                        ("subscribed_on")));
                        aCarwashServiceInfo.setExpiryDate(aCursor.getString
                                (aCursor.getColumnIndex
                                        ("expiry_date")));
                        aCarwashServiceInfo.setTotalService(aCursor.getString
                                (aCursor.getColumnIndex
                                        ("total_service")));
                        aCarwashServiceInfo.setRemainingService(aCursor
                                .getString(aCursor.getColumnIndex
                                        ("remaining_service")));
                        aCarwashServiceInfo.setPrice(aCursor.getString(aCursor
                                .getColumnIndex("price")));
                    } else {
                        // Empty strings rather than null let callers call string methods on these
                        // fields without null checks.
                        aCarwashServiceInfo.setTransactionId("");
                        aCarwashServiceInfo.setSubscriptionId("");
                        aCarwashServiceInfo.setSubscriptionDescription("");
                        aCarwashServiceInfo.setSubscribedOn("");
                        aCarwashServiceInfo.setExpiryDate("");
                        aCarwashServiceInfo.setTotalService("");
                        aCarwashServiceInfo.setRemainingService("");
                        aCarwashServiceInfo.setPrice("");

                    }


                    aServiceInfoArrayList.add(aCarwashServiceInfo);
                    aCursor.moveToNext();
                }
            }

            // The cursor is closed here only when no exception is thrown. Only SQLException is
            // caught, so other runtime exceptions leave this method instead of yielding the
            // partial list.
            aCursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The list is empty when no row matches or when the query throws SQLException. Callers
        // cannot tell those two cases apart.
        return aServiceInfoArrayList;
    }

    /**
     * Copies each cancel reason's id and name into pku_tyre_cancel_info, one row per list entry,
     * in list order. An empty list inserts nothing.
     */
    public void storeTyreCancelInfo(ArrayList<TyreCancelInfo>
                                            aTyreCancelInfoArrayList) {
        Log.d(TAG, "Store Tyre cancel Info in DB");

        try {
            // The size check is redundant with the loop bound, but a null list throws here and
            // lands in the catch below.
            if (aTyreCancelInfoArrayList.size() > 0) {
                for (int i = 0; i < aTyreCancelInfoArrayList.size(); i++) {
                    TyreCancelInfo aTyreCancelInfo = aTyreCancelInfoArrayList
                            .get(i);

                    ContentValues values = new ContentValues();
                    values.put("cancel_id", aTyreCancelInfo
                            .getaTyreCancelId());
                    values.put("cancel_name", aTyreCancelInfo
                            .getaTyreCancelName());

                    // Each call only appends rows and never clears the table first. Storing the
                    // same list twice leaves every entry in the table twice, and every read method
                    // below would then return each entry twice. SQLiteDatabase.insert reports a
                    // failed row by returning -1 rather than throwing, and that result is not
                    // checked here.
                    myDataBase.insert("pku_tyre_cancel_info", null, values);

                }
            }

        } catch (Exception e) {
            // Catching Exception means that a null list or a failure partway through is printed
            // and swallowed. Rows inserted before the failure stay in the table, and the caller
            // gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored tyre cancel reason in the order SQLite yields the rows. No ORDER BY is
     * given, so callers should not rely on insertion order. The result is empty if nothing is
     * stored or the query fails.
     */
    public ArrayList<TyreCancelInfo> getTyreCancelInfo() {
        ArrayList<TyreCancelInfo> aCancelInfoList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pku_tyre_cancel_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    TyreCancelInfo aTyreCancelInfo = new TyreCancelInfo();

                    aTyreCancelInfo.setaTyreCancelId(aCursor.getString
                            (aCursor.getColumnIndex("cancel_id")));
                    aTyreCancelInfo.setaTyreCancelName(aCursor.getString
                            (aCursor.getColumnIndex("cancel_name")));

                    aCancelInfoList.add(aTyreCancelInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aCancelInfoList;
    }

    /**
     * The column names written here must match the names read back in getTyreBrandInfo and
     * getAllTyreBrandInfo. A renamed column would make getColumnIndex return -1 on the read side.
     */
    public void storeTyreBrandInfo(ArrayList<PKUReturnValues
            .TyrePricingInfo> aTyreBrandInfoArrayList) {
        Log.d(TAG, "Store Tyre brand Info in DB");

        try {
            if (aTyreBrandInfoArrayList.size() > 0) {
                for (int i = 0; i < aTyreBrandInfoArrayList.size(); i++) {
                    PKUReturnValues.TyrePricingInfo aTyreCancelInfo =
                            aTyreBrandInfoArrayList.get(i);

                    ContentValues values = new ContentValues();
                    values.put("tyre_id", aTyreCancelInfo.getTyreId());
                    values.put("tyre_name", aTyreCancelInfo.getTyreName());
                    values.put("tyre_brand", aTyreCancelInfo.getTyreBrand());
                    values.put("tyre_inch", aTyreCancelInfo.getTyreInch());
                    values.put("tyre_price", aTyreCancelInfo.getTyrePrice());
                    values.put("tyre_tube_type", aTyreCancelInfo
                            .getTyreTubeType());
                    values.put("tyre_size", aTyreCancelInfo.getTyreSize());
                    values.put("tyre_description",
                            aTyreCancelInfo.getTyreDescription());
                    values.put("tyre_image", aTyreCancelInfo.getTyreImage());
                    values.put("labour_charge", aTyreCancelInfo
                            .getTyreLabourCharge());
                    values.put("tyre_pricing_url", aTyreCancelInfo
                            .getTyrePricingURL());
                    values.put("tyre_mrp_price", aTyreCancelInfo
                            .getTyreMrpPrice());

                    myDataBase.insert("pku_tyre_brand_info", null, values);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored pricing rows for one tyre brand. The row-to-object mapping is the same as
     * in getAllTyreBrandInfo, so a column change must be made in both places.
     */
    public ArrayList<PKUReturnValues.TyrePricingInfo> getTyreBrandInfo
            (String aTyreBrandName) {
        ArrayList<PKUReturnValues.TyrePricingInfo> aTyrePricingInfoArrayList =
                new ArrayList<>();
        Log.d(TAG, "Get Tyre brand Info in DB");

        try {
            // An exact "=" match on tyre_brand, so '%' and '_' in the brand name have no wildcard
            // meaning, unlike the LIKE filter in getCarwashServiceDetails.
            String aQuery = "SELECT * FROM pku_tyre_brand_info" +
                    " WHERE tyre_brand=?";
            // A null brand name binds as the text "null", as in getCarwashServiceDetails.
            Cursor aCursor = myDataBase.rawQuery(aQuery,
                    new String[]{String.valueOf(aTyreBrandName)});
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.TyrePricingInfo aTyreBrandInfo = new
                            PKUReturnValues().getTyrePricingInfoInstance();
                    aTyreBrandInfo.setTyreId(aCursor.getString(aCursor
                            .getColumnIndex("tyre_id")));
                    aTyreBrandInfo.setTyreName(aCursor.getString(aCursor
                            .getColumnIndex("tyre_name")));
                    aTyreBrandInfo.setTyreBrand(aCursor.getString(aCursor
                            .getColumnIndex("tyre_brand")));
                    aTyreBrandInfo.setTyreInch(aCursor.getString(aCursor
                            .getColumnIndex("tyre_inch")));
                    aTyreBrandInfo.setTyrePrice(aCursor.getString(aCursor
                            .getColumnIndex("tyre_price")));
                    aTyreBrandInfo.setTyreTubeType(aCursor.getString(aCursor
                            .getColumnIndex("tyre_tube_type")));
                    aTyreBrandInfo.setTyreSize(aCursor.getString(aCursor
                            .getColumnIndex("tyre_size")));
                    aTyreBrandInfo.setTyreDescription(aCursor.getString
                            (aCursor.getColumnIndex("tyre_description")));
                    aTyreBrandInfo.setTyreImage(aCursor.getString(aCursor
                            .getColumnIndex("tyre_image")));
                    aTyreBrandInfo.setTyreLabourCharge(aCursor.getString
                            (aCursor.getColumnIndex("labour_charge")));
                    aTyreBrandInfo.setTyrePricingURL(aCursor.getString(aCursor
                            .getColumnIndex("tyre_pricing_url")));
                    aTyreBrandInfo.setTyreMrpPrice(aCursor.getString(aCursor
                            .getColumnIndex("tyre_mrp_price")));


                    aTyrePricingInfoArrayList.add(aTyreBrandInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aTyrePricingInfoArrayList;
    }

    /**
     * The same mapping as getTyreBrandInfo but with no brand filter, so every stored tyre pricing
     * row comes back, in no guaranteed order.
     */
    public ArrayList<PKUReturnValues.TyrePricingInfo> getAllTyreBrandInfo() {
        ArrayList<PKUReturnValues.TyrePricingInfo> aTyrePricingInfoArrayList =
                new ArrayList<>();
        Log.d(TAG, "Get Tyre brand Info in DB");

        try {
            String aQuery = "SELECT * FROM pku_tyre_brand_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.TyrePricingInfo aTyreBrandInfo = new
                            PKUReturnValues().getTyrePricingInfoInstance();
                    aTyreBrandInfo.setTyreId(aCursor.getString(aCursor
                            .getColumnIndex("tyre_id")));
                    aTyreBrandInfo.setTyreName(aCursor.getString(aCursor
                            .getColumnIndex("tyre_name")));
                    aTyreBrandInfo.setTyreBrand(aCursor.getString(aCursor
                            .getColumnIndex("tyre_brand")));
                    aTyreBrandInfo.setTyreInch(aCursor.getString(aCursor
                            .getColumnIndex("tyre_inch")));
                    aTyreBrandInfo.setTyrePrice(aCursor.getString(aCursor
                            .getColumnIndex("tyre_price")));
                    aTyreBrandInfo.setTyreTubeType(aCursor.getString(aCursor
                            .getColumnIndex("tyre_tube_type")));
                    aTyreBrandInfo.setTyreSize(aCursor.getString(aCursor
                            .getColumnIndex("tyre_size")));
                    aTyreBrandInfo.setTyreDescription(aCursor.getString
                            (aCursor.getColumnIndex("tyre_description")));
                    aTyreBrandInfo.setTyreImage(aCursor.getString(aCursor
                            .getColumnIndex("tyre_image")));
                    aTyreBrandInfo.setTyreLabourCharge(aCursor.getString
                            (aCursor.getColumnIndex("labour_charge")));
                    aTyreBrandInfo.setTyrePricingURL(aCursor.getString(aCursor
                            .getColumnIndex("tyre_pricing_url")));
                    aTyreBrandInfo.setTyreMrpPrice(aCursor.getString(aCursor
                            .getColumnIndex("tyre_mrp_price")));


                    aTyrePricingInfoArrayList.add(aTyreBrandInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aTyrePricingInfoArrayList;
    }

    /**
     * Copies maintenance cancel reasons into pku_maintenance_cancel_info. It follows the same
     * append-only and swallow-all-exceptions rules as storeTyreCancelInfo.
     */
    public void storeMaintenanceCancelInfo(ArrayList<MaintenanceCancelInfo>
                                                   aMaintenanceCancelInfoArrayList) {
        Log.d(TAG, "Store maintenance cancel Info in DB");

        try {
            if (aMaintenanceCancelInfoArrayList.size() > 0) {
                for (int i = 0; i < aMaintenanceCancelInfoArrayList.size();
                     i++) {
                    MaintenanceCancelInfo aMaintenanceCancelInfo =
                            aMaintenanceCancelInfoArrayList.get(i);

                    ContentValues values = new ContentValues();
                    values.put("cancel_id",
                            aMaintenanceCancelInfo
                                    .getaMaintenanceCancelId());
                    values.put("cancel_name",
                            aMaintenanceCancelInfo
                                    .getaMaintenanceCancelName());

                    myDataBase.insert("pku_maintenance_cancel_info", null,
                            values);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored maintenance cancel reason. The result is empty when the table has no
     * rows or the query throws SQLException.
     */
    public ArrayList<MaintenanceCancelInfo> getMaintenanceCancelInfo() {
        ArrayList<MaintenanceCancelInfo> aCancelInfoList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pku_maintenance_cancel_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    MaintenanceCancelInfo aCancelInfo = new
                            MaintenanceCancelInfo();

                    aCancelInfo.setaMaintenanceCancelId(aCursor.getString
                            (aCursor
                                    .getColumnIndex
                                            ("cancel_id")));
                    aCancelInfo.setaMaintenanceCancelName(aCursor.getString
                            (aCursor
                                    .getColumnIndex
                                            ("cancel_name")));

                    aCancelInfoList.add(aCancelInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aCancelInfoList;
    }

    /**
     * Copies battery cancel reasons into pku_battery_cancel_info, appending one row per entry. It
     * uses the same cancel_id and cancel_name columns as the tyre and maintenance cancel tables.
     */
    public void storeBatteryCancelInfo(ArrayList<BatteryCancelInfo>
                                               aTyreCancelInfoArrayList) {
        Log.d(TAG, "Store Battery cancel Info in DB");

        try {
            if (aTyreCancelInfoArrayList.size() > 0) {
                for (int i = 0; i < aTyreCancelInfoArrayList.size(); i++) {
                    BatteryCancelInfo aBatteryCancelInfo =
                            aTyreCancelInfoArrayList
                            .get(i);

                    ContentValues values = new ContentValues();
                    values.put("cancel_id", aBatteryCancelInfo
                            .getBatteryCancelId());
                    values.put("cancel_name", aBatteryCancelInfo
                            .getBatteryCancelName());

                    myDataBase.insert("pku_battery_cancel_info", null, values);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored battery cancel reason, with the same empty-on-failure rule as the other
     * read methods.
     */
    public ArrayList<BatteryCancelInfo> getBatteryCancelInfo() {
        ArrayList<BatteryCancelInfo> aCancelInfoList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pku_battery_cancel_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    BatteryCancelInfo aTyreCancelInfo = new
                            BatteryCancelInfo();

                    aTyreCancelInfo.setBatteryCancelId(aCursor.getString
                            (aCursor.getColumnIndex("cancel_id")));
                    aTyreCancelInfo.setBatteryBrandName(aCursor.getString
                            (aCursor.getColumnIndex("cancel_name")));

                    aCancelInfoList.add(aTyreCancelInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aCancelInfoList;
    }

    /**
     * Writes one pku_battery_brand_info row per pricing entry. Its labour_charge column name is
     * shared with the tyre brand table, and the read side in getBatteryBrandInfo must use the same
     * names.
     */
    public void storeBatteryBrandInfo(ArrayList<PKUReturnValues
            .BatteryPricingInfo> aTyreBrandInfoArrayList) {
        Log.d(TAG, "Store Battery brand Info in DB");

        try {
            if (aTyreBrandInfoArrayList.size() > 0) {
                for (int i = 0; i < aTyreBrandInfoArrayList.size(); i++) {
                    PKUReturnValues.BatteryPricingInfo aTyreCancelInfo =
                            aTyreBrandInfoArrayList.get(i);

                    ContentValues values = new ContentValues();
                    values.put("battery_id",
                            aTyreCancelInfo.getBatteryId());
                    values.put("battery_name",
                            aTyreCancelInfo.getBatteryName());
                    values.put("battery_brand",
                            aTyreCancelInfo.getBatteryBrand());
                    values.put("battery_inch",
                            aTyreCancelInfo.getBatteryInch());
                    values.put("battery_price",
                            aTyreCancelInfo.getBatteryPrice());
                    values.put("battery_tube_type", aTyreCancelInfo
                            .getBatteryTubeType());
                    values.put("battery_size",
                            aTyreCancelInfo.getBatterySize());
                    values.put("battery_description",
                            aTyreCancelInfo.getBatteryDescription());
                    values.put("battery_image",
                            aTyreCancelInfo.getBatteryImage());
                    values.put("labour_charge", aTyreCancelInfo
                            .getLabourCharge());
                    values.put("battery_pricing_url", aTyreCancelInfo
                            .getBatteryPricingURL());
                    values.put("battery_mrp_price", aTyreCancelInfo
                            .getBatteryMrpPrice());

                    myDataBase.insert("pku_battery_brand_info", null, values);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored battery pricing rows for one brand, or an empty list when none match or
     * the query throws SQLException.
     */
    public ArrayList<PKUReturnValues.BatteryPricingInfo>
    getBatteryBrandInfo(String aBatteryBrandName) {
        ArrayList<PKUReturnValues.BatteryPricingInfo>
                aBatteryPricingInfoArrayList = new ArrayList<>();
        Log.d(TAG, "Get Battery brand Info in DB");

        try {
            // An exact "=" match on battery_brand, so only rows whose stored brand equals the
            // argument are returned.
            String aQuery = "SELECT * FROM pku_battery_brand_info" +
                    " WHERE "
                    + "battery_brand=?";
            // A null brand name binds as the text "null" through String.valueOf.
            Cursor aCursor = myDataBase.rawQuery(aQuery,
                    new String[]{String.valueOf(aBatteryBrandName)});
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.BatteryPricingInfo aBatteryPricingInfo =
                            new
                            PKUReturnValues().getBatteryPricingInfoInstance();
                    aBatteryPricingInfo.setBatteryId(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_id")));
                    aBatteryPricingInfo.setBatteryName(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_name")));
                    aBatteryPricingInfo.setBatteryBrand(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_brand")));
                    aBatteryPricingInfo.setBatteryInch(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_inch")));
                    aBatteryPricingInfo.setBatteryPrice(aCursor.getString
                            (aCursor.getColumnIndex("battery_price")));
                    aBatteryPricingInfo.setBatteryTubeType
                            (aCursor.getString(aCursor
                                    .getColumnIndex
                                            ("battery_tube_type")));
                    aBatteryPricingInfo.setBatterySize(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_size")));
                    aBatteryPricingInfo.setBatteryDescription
                            (aCursor.getString(aCursor
                                    .getColumnIndex
                                            ("battery_description")));
                    aBatteryPricingInfo.setBatteryImage(aCursor.getString
                            (aCursor
                                    .getColumnIndex("battery_image")));
                    aBatteryPricingInfo.setLabourCharge(aCursor.getString
                            (aCursor
                                    .getColumnIndex("labour_charge")));
                    aBatteryPricingInfo.setBatteryPricingURL(aCursor
                            .getString(aCursor.getColumnIndex
                                    ("battery_pricing_url")));
                    aBatteryPricingInfo.setBatteryMrpPrice(aCursor.getString
                            (aCursor.getColumnIndex("battery_mrp_price")));

                    aBatteryPricingInfoArrayList.add(aBatteryPricingInfo);
                    aCursor.moveToNext();
                }
            }

            aCursor.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aBatteryPricingInfoArrayList;
    }


}
