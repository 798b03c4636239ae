package com.veldato.user.helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;
import com.veldato.user.models.Category;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.Registration;
import com.veldato.user.models.ServiceInfo;
import com.veldato.user.models.UserInfo;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.webservices.PKUReturnValues;

import java.util.ArrayList;

/**
 * Wraps one SQLiteDatabase and maps rows of its tables to and from model objects. Every method
 * assumes myDataBase is set and open, and the list readers also need myReturnValues to build their
 * items. None of the writers use a transaction, so rows inserted before an exception stay in the
 * table.
 */
public class PKUDBHelper implements PKUCommonValues, PKUConstantsDatabase {
    private String TAG = PKUDBHelper.class.getSimpleName();
    private SQLiteDatabase myDataBase;
    private PKUReturnValues myReturnValues;


    private void setTaskDetails(PKUReturnValues.Booking aBookingInfo) {
        Log.d("db", "Get task Info  from DB");
        String aQuery = "SELECT * FROM pku_breakdown_info WHERE request_id=?";
        Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aBookingInfo.getRequestId())});
        aCursor.moveToFirst();
        if (aCursor.getCount() > 0) {
        }

    }


    /**
     * Acts as an upsert keyed on name. An existing row gets its time updated, otherwise a new row
     * is inserted.
     */
    public void storeLastUpdatedInfo(String aLastUpdatedTime, String aTitle) {
        try {
            Log.d("store", "Store last updated time in DB");
            String aQuery = "SELECT * FROM pikrew_last_updated_info where name=?";
            Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aTitle)});
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                String aInsert = "UPDATE pikrew_last_updated_info SET " + "last_updated_time = ?" + " WHERE name = ?";
                // String.valueOf turns a null argument into the text "null". The update path
                // stores that text, while the insert path below stores a real NULL.
                myDataBase.execSQL(aInsert, new Object[]{String.valueOf(aLastUpdatedTime), String.valueOf(aTitle)});

            } else {
                ContentValues values = new ContentValues();
                values.put("name", aTitle);
                values.put("last_updated_time", aLastUpdatedTime);
                myDataBase.insert("pikrew_last_updated_info", null, values);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty list when the table is empty or the query fails. Rows come back in the
     * order SQLite returns them, since the query has no ORDER BY.
     */
    public ArrayList<PKUReturnValues.NotificationHub> getNotificationHubList() {
        ArrayList<PKUReturnValues.NotificationHub> aNotificationBubList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pitkrew_notification_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            // moveToFirst followed by an isAfterLast loop visits every row once. The getCount
            // check skips the loop when the cursor is empty.
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.NotificationHub aNotificationHub = myReturnValues.getNotificationHubInstance();
                    aNotificationHub.setMessageId(aCursor.getString(aCursor.getColumnIndex("notification_id")));
                    aNotificationHub.setMessageType(aCursor.getString(aCursor.getColumnIndex("notification_type")));
                    aNotificationHub.setDateTime(aCursor.getString(aCursor.getColumnIndex("date_time")));
                    aNotificationHub.setMessage(aCursor.getString(aCursor.getColumnIndex("message")));
                    String aLastUpdatedTimeStr = aCursor.getString(aCursor.getColumnIndex("last_updated_time"));
                    aNotificationHub.setLastUpdatedDate(aLastUpdatedTimeStr);
                    aNotificationBubList.add(aNotificationHub);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return aNotificationBubList;
    }


    /**
     * Column names must match the table exactly as spelled here. getColumnIndex returns -1 for an
     * unknown name, and getString then fails.
     */
    public ArrayList<PKUReturnValues.Offers> getOffers() {
        ArrayList<PKUReturnValues.Offers> aNotificationBubList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pitkrew_offers_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.Offers aNotificationHub = myReturnValues.getOffersInstance();
                    aNotificationHub.setId(aCursor.getString(aCursor.getColumnIndex("offer_id")));
                    aNotificationHub.setTitle(aCursor.getString(aCursor.getColumnIndex("title")));
                    aNotificationHub.setImage(aCursor.getString(aCursor.getColumnIndex("image")));
                    aNotificationHub.setPromoCode(aCursor.getString(aCursor.getColumnIndex("promo_code")));
                    aNotificationHub.setURL(aCursor.getString(aCursor.getColumnIndex("url")));
                    aNotificationHub.setDiscount(aCursor.getString(aCursor.getColumnIndex("discount")));
                    aNotificationHub.setFromDate(aCursor.getString(aCursor.getColumnIndex("from_date")));
                    aNotificationHub.setToDate(aCursor.getString(aCursor.getColumnIndex("to_date")));
                    aNotificationHub.setDesc(aCursor.getString(aCursor.getColumnIndex("discription")));
                    aNotificationBubList.add(aNotificationHub);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return aNotificationBubList;
    }


    /**
     * Returns an empty list, never null, when no cities are stored or the query fails.
     */
    public ArrayList<PKUReturnValues.CityInfo> getCityList() {
        ArrayList<PKUReturnValues.CityInfo> aNotificationBubList = new ArrayList<>();
        try {
            String aQuery = "SELECT * FROM pku_city_info_master";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    PKUReturnValues.CityInfo aNotificationHub = myReturnValues.getCityHubInstance();
                    aNotificationHub.setCityId(aCursor.getString(aCursor.getColumnIndex("city_id")));
                    aNotificationHub.setCityName(aCursor.getString(aCursor.getColumnIndex("city_name")));
                    aNotificationBubList.add(aNotificationHub);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return aNotificationBubList;
    }

    /**
     * DELETE without a WHERE clause empties the table but keeps its schema. The table name is
     * concatenated because SQLite cannot bind identifiers. Only SQLiteException is caught.
     */
    public void truncateDataBase(String aTableName) {
        try {
            Log.d("DB", "Delete Data base of " + aTableName);
            String aQuery = "DELETE  FROM " + aTableName;
            myDataBase.execSQL(aQuery);

        } catch (SQLiteException e) {
            Log.e("DB", e.getMessage().toString());
        }
    }

    public void storeLoginInfo(LoginInfo aLoginInfo) {
        try {
            Log.e(TAG, "Store Login Information in DB");

            ContentValues values = new ContentValues();

            values.put("user_id", aLoginInfo.getUserId());
            values.put("username", aLoginInfo.getUsername());
            values.put("email", aLoginInfo.getEmail());
            values.put("phone_no", aLoginInfo.getPhone_no());
            // insert() reports failure by returning -1 rather than throwing, so the catch below
            // does not see a rejected row. Calling this again without clearing pku_user_info adds
            // a second user row.
            myDataBase.insert("pku_user_info", null, values);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void storeServiceDetails(LoginInfo aLoginInfo) {
        try {
            Log.e(TAG, "Store Service Information in DB");

            // Service Info
            ArrayList<ServiceInfo> aServiceInfoArrayList = aLoginInfo.getMyServiceInfoList();
            // A failure partway through this loop leaves the earlier services' rows in place.
            // Callers that retry should clear pku_service_details first, or they will get
            // duplicate rows.
            for (int i = 0; i < aServiceInfoArrayList.size(); i++) {
                // This one ContentValues is reused for every child and carwash row of this
                // service. Each insert therefore carries the four service columns plus whatever
                // child or carwash columns were put last.
                ContentValues values = new ContentValues();
                ServiceInfo aServiceInfo = aServiceInfoArrayList.get(i);
                values.put("service_id", aServiceInfo.getServiceId());
                values.put("service_display_name", aServiceInfo.getServiceDisplayName());
                values.put("service_tag", aServiceInfo.getServiceTag());
                values.put("service_status", aServiceInfo.getServiceStatus());
                // Child Service Info
                ArrayList<ServiceInfo> bServiceInfoArrayList = aServiceInfo.getChildServiceInfoList();
                if (bServiceInfoArrayList != null && bServiceInfoArrayList.size() > 0) {
                    for (int j = 0; j < bServiceInfoArrayList.size(); j++) {
                        ServiceInfo bServiceInfo = bServiceInfoArrayList.get(j);
                        values.put("child_service_id", bServiceInfo.getChildServiceId());
                        values.put("child_service_display_name", bServiceInfo.getChildServiceDisplayName());
                        // One row is written per child service, with the parent columns repeated.
                        // This is why getServiceDetails reads with DISTINCT.
                        myDataBase.insert("pku_service_details", null, values);
                    }
                }

                // Carwash Info
                ArrayList<CarwashServiceInfo> aCarwashServiceInfoArrayList = aServiceInfo.getCarwashServiceInfoList();
                if (aCarwashServiceInfoArrayList != null && aCarwashServiceInfoArrayList.size() > 0) {
                    for (int k = 0; k < aCarwashServiceInfoArrayList.size(); k++) {
                        CarwashServiceInfo aCarwashServiceInfo = aCarwashServiceInfoArrayList.get(k);
                        // These puts overwrite child_service_id and child_service_display_name
                        // left over from the child loop. The carwash columns also stay in values
                        // until the next service replaces values.
                        values.put("child_service_id", aCarwashServiceInfo.getId());
                        values.put("child_service_display_name", aCarwashServiceInfo.getDisplayName());
                        values.put("child_service_desc", aCarwashServiceInfo.getDescription());
                        values.put("child_service_subscribed", aCarwashServiceInfo.getSubscribed());
                        values.put("image", aCarwashServiceInfo.getImage());
                        values.put("color", aCarwashServiceInfo.getColor());
                        values.put("service_price", aCarwashServiceInfo.getServicePrice());
                        values.put("transaction_id", aCarwashServiceInfo.getTransactionId());
                        values.put("subscription_id", aCarwashServiceInfo.getSubscriptionId());
                        values.put("description", aCarwashServiceInfo.getSubscriptionDescription());
                        values.put("subscribed_on", aCarwashServiceInfo.getSubscribedOn());
                        values.put("expiry_date", aCarwashServiceInfo.getExpiryDate());
                        values.put("total_service", aCarwashServiceInfo.getTotalService());
                        values.put("remaining_service", aCarwashServiceInfo.getRemainingService());
                        values.put("price", aCarwashServiceInfo.getPrice());

                        myDataBase.insert("pku_service_details", null, values);

                    }
                }


                // A parent-only row is written only when both lists are non-null and empty. If a
                // list is null and the other is empty or null, this service gets no row at all.
                if (bServiceInfoArrayList != null && aCarwashServiceInfoArrayList != null && bServiceInfoArrayList.size() == 0 && aCarwashServiceInfoArrayList.size() == 0) {
                    myDataBase.insert("pku_service_details", null, values);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Every category row is stamped with the login's user id. An empty category list inserts
     * nothing.
     */
    public void storeCategoryInfo(LoginInfo aLoginInfo) {
        try {
            Log.d(TAG, "Store Category Info in DB");

            for (int i = 0; i < aLoginInfo.getCategoryInfo().size(); i++) {

                ContentValues values = new ContentValues();
                values.put("user_id", aLoginInfo.getUserId());
                // getCategoryInfo() elements are cast to Category, so any other element type
                // throws ClassCastException. That exception is not caught here.
                values.put("category_id", ((Category) aLoginInfo.getCategoryInfo().get(i)).getCategory_id());
                values.put("category_name", ((Category) aLoginInfo.getCategoryInfo().get(i)).getCategory_name());
                values.put("category_icon", ((Category) aLoginInfo.getCategoryInfo().get(i)).getCategory_icon());
                values.put("last_updated_time", ((Category) aLoginInfo.getCategoryInfo().get(i)).getLast_updated_time());
                myDataBase.insert("esi_category_info", null, values);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rows are appended without checking for existing city ids. Clearing pku_city_info_master
     * first avoids duplicates in getCityList and getCityInfoList.
     */
    public void storeCityInformation(ArrayList<Registration> aRegistrationArrayList) {
        try {
            Log.e(TAG, "Store City Information in DB");

            for (int i = 0; i < aRegistrationArrayList.size(); i++) {
                ContentValues values = new ContentValues();
                Registration aRegistration = aRegistrationArrayList.get(i);
                values.put("city_id", aRegistration.getCityId());
                values.put("city_name", aRegistration.getCityName());

                myDataBase.insert("pku_city_info_master", null, values);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the same table as getCityList but builds Registration objects instead of CityInfo. The
     * result is empty, not null, when there are no rows or the query fails.
     */
    public ArrayList<Registration> getCityInfoList() {
        ArrayList<Registration> aCityInfoList = new ArrayList<>();

        try {
            String aQuery = "SELECT * FROM pku_city_info_master";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    Registration aRegistration = new Registration();
                    aRegistration.setCityId(aCursor.getString(aCursor.getColumnIndex("city_id")));
                    aRegistration.setCityName(aCursor.getString(aCursor.getColumnIndex("city_name")));
                    aCityInfoList.add(aRegistration);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aCityInfoList;
    }


    /**
     * Returns "" when the table is empty or the query fails. With several rows, the loop keeps the
     * last one read.
     */
    public String getUserId() {
        String aUserId = "";
        try {
            String aQuery = "SELECT user_id FROM pku_user_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    aUserId = aCursor.getString(aCursor.getColumnIndex("user_id"));
                    aCursor.moveToNext();

                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aUserId;
    }


    /**
     * Same statement as truncateDataBase, logged under TAG instead of "DB".
     */
    public void truncateTable(String aTableName) {

        try {
            String aQuery = "DELETE  FROM " + aTableName;
            myDataBase.execSQL(aQuery);
        } catch (SQLiteException e) {
            Log.e(TAG, e.getMessage().toString());
        }
    }


    /**
     * Matches on auto_id. An id that matches no row changes nothing and raises no error.
     */
    public void updateAppointmentTime(String aId, String aDate, String aTime) {
        try {

            String aInsert = "UPDATE esi_appointment_info SET " + "appt_date = ? , "
                    + " appt_time = ? WHERE auto_id = ?";

            myDataBase.execSQL(aInsert, new Object[]{String.valueOf(aDate), String.valueOf(aTime), String.valueOf(aId)});

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public String getModuleLastUpdatedTime(String aName) {
        // This fixed value is returned when no row matches, when the stored time is empty, or when
        // the query throws. Callers always get a non-empty string.
        String aLastUpdatedTime = "0000-00-00 00:00:00";
        try {
            Log.d(TAG, "get Last update time in DB");
            String aQuery = "SELECT * FROM pikrew_last_updated_info" + " WHERE name = ?";
            Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aName)});
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                // Only the first matching row is read. storeLastUpdatedInfo keeps one row per
                // name.
                String aTime = aCursor.getString(aCursor.getColumnIndex("last_updated_time"));
                aCursor.moveToNext();
                if (!aTime.equals("")) {
                    aLastUpdatedTime = aTime;
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            aLastUpdatedTime = "0000-00-00 00:00:00";
            e.printStackTrace();
        }
        return aLastUpdatedTime;

    }


    public void updateUserInfo(String aUserId, LoginInfo aLoginInfo) {
        try {
            Log.d(TAG, "Update info DB pku_user_info");
            String aInsert = "UPDATE pku_user_info SET "
                    + "profile_image = ? , "
                    + " profile_blur_image = ? , "
                    + " gender = ? , "
                    + " dob = ? , "
                    + " username = ? , "
                    + " phone_no = ? WHERE user_id = ?";

            // Each getter result goes through String.valueOf, so a null field is written as the
            // text "null", not as NULL. Rows whose user_id differs are left untouched.
            myDataBase.execSQL(aInsert, new Object[]{
                    String.valueOf(aLoginInfo.getProfileImage()),
                    String.valueOf(aLoginInfo.getProfileBlurImage()),
                    String.valueOf(aLoginInfo.getGender()),
                    String.valueOf(aLoginInfo.getDob()),
                    String.valueOf(aLoginInfo.getUsername()),
                    String.valueOf(aLoginInfo.getPhone_no()),
                    String.valueOf(aUserId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty LoginInfo, never null, when there is no row or the query fails. Only the
     * first row is read.
     */
    public LoginInfo getUserInfo() {
        LoginInfo aLoginInfo = new LoginInfo();
        try {
            String aQuery = "SELECT * FROM pku_user_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                aLoginInfo = new LoginInfo();
                aLoginInfo.setUserId(aCursor.getString(aCursor.getColumnIndex("user_id")));
                aLoginInfo.setUsername(aCursor.getString(aCursor.getColumnIndex("username")));
                aLoginInfo.setPhone_no(aCursor.getString(aCursor.getColumnIndex("phone_no")));
                aLoginInfo.setDob(aCursor.getString(aCursor.getColumnIndex("dob")));
                aLoginInfo.setPassword(aCursor.getString(aCursor.getColumnIndex("password")));
                aLoginInfo.setGender(aCursor.getString(aCursor.getColumnIndex("gender")));
                aLoginInfo.setProfileImage(aCursor.getString(aCursor.getColumnIndex("profile_image")));
                aLoginInfo.setEmail(aCursor.getString(aCursor.getColumnIndex("email")));
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aLoginInfo;
    }

    /**
     * Unlike getUserInfo, this returns null when the table is empty or the query fails. With
     * several rows, the last row read wins.
     */
    public UserInfo getUserDetail() {
        UserInfo aUserInfo = null;
        try {
            String aQuery = "SELECT * FROM pku_user_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    aUserInfo = new UserInfo();
                    aUserInfo.setName(aCursor.getString(aCursor.getColumnIndex("username")));
                    aUserInfo.setUserId(aCursor.getString(aCursor.getColumnIndex("user_id")));
                    aUserInfo.setPhoneNo(aCursor.getString(aCursor.getColumnIndex("phone_no")));
                    aUserInfo.setProfileImage(aCursor.getString(aCursor.getColumnIndex("profile_image")));
                    aUserInfo.setEmailId(aCursor.getString(aCursor.getColumnIndex("email")));
                    aUserInfo.setReferalCode(aCursor.getString(aCursor.getColumnIndex("referal_code")));
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return aUserInfo;
    }

    public ArrayList<ServiceInfo> getServiceDetails() {
        ArrayList<ServiceInfo> serviceInfoArrayList = new ArrayList<>();

        try {
            // DISTINCT folds the per-child and per-carwash duplicates from storeServiceDetails
            // back to one row per service. The id is concatenated rather than bound, so no
            // argument array is passed.
            String aQuery = "SELECT DISTINCT service_id,service_display_name," +
                    "service_tag,service_status  FROM pku_service_details WHERE "
                    + "service_id" + " <> " + 1;

            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    ServiceInfo aServiceInfo = new ServiceInfo();
                    aServiceInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("service_id")));
                    aServiceInfo.setServiceDisplayName(aCursor.getString(aCursor.getColumnIndex("service_display_name")));
                    aServiceInfo.setServiceTag(aCursor.getString(aCursor.getColumnIndex("service_tag")));
                    aServiceInfo.setServiceStatus(aCursor.getString(aCursor.getColumnIndex("service_status")));
                    serviceInfoArrayList.add(aServiceInfo);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return serviceInfoArrayList;
    }


    public ArrayList<ServiceInfo> getRoadsideServiceDetails(String aServiceId) {
        ArrayList<ServiceInfo> serviceInfoArrayList = new ArrayList<>();

        try {
            // LIKE with a bound value and no wildcards works as an equality test, case-insensitive
            // for ASCII in SQLite. A "%" or "_" inside aServiceId would still act as a wildcard.
            String aQuery = "SELECT " + "DISTINCT service_id,child_service_id,child_service_display_name" +
                    "  FROM pku_service_details WHERE " + "service_id" + " LIKE ? ORDER BY child_service_id DESC";

            Cursor aCursor = myDataBase.rawQuery(aQuery, new String[]{String.valueOf(aServiceId)});
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    ServiceInfo aServiceInfo = new ServiceInfo();
                    aServiceInfo.setServiceId(aCursor.getString(aCursor.getColumnIndex("service_id")));
                    aServiceInfo.setChildServiceId(aCursor.getString(aCursor.getColumnIndex("child_service_id")));
                    aServiceInfo.setChildServiceDisplayName(aCursor.getString(aCursor.getColumnIndex("child_service_display_name")));
                    serviceInfoArrayList.add(aServiceInfo);
                    aCursor.moveToNext();
                }
            }
            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return serviceInfoArrayList;
    }

    /**
     * Returns null when the table is empty. Otherwise it returns the last row read, so earlier
     * categories are not returned.
     */
    public Category getCategoryInfo() {
        Category aCategoryInfo = null;
        try {
            String aQuery = "SELECT * FROM esi_category_info";
            Cursor aCursor = myDataBase.rawQuery(aQuery, null);
            aCursor.moveToFirst();
            if (aCursor.getCount() > 0) {
                while (!aCursor.isAfterLast()) {
                    aCategoryInfo = new Category();
                    aCategoryInfo.setCategory_id(aCursor.getString(aCursor.getColumnIndex("category_id")));
                    aCategoryInfo.setCategory_name(aCursor.getString(aCursor.getColumnIndex("category_name")));
                    aCategoryInfo.setCategory_name(aCursor.getString(aCursor.getColumnIndex("category_icon")));
                    aCursor.moveToNext();
                }
            }

            aCursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return aCategoryInfo;
    }

    /**
     * This catches Exception, not only SQLException. Any failure stops the loop, and models
     * inserted before it remain in pku_vehicle_service_models_master.
     */
    public void storeGarageServiceModel(ArrayList<VehicleServiceModels> aServiceModelList) {

        Log.e(TAG, "Store Vehicle Service Model Master Info in DB");
        try {
            for (int i = 0; i < aServiceModelList.size(); i++) {
                VehicleServiceModels aServiceInfo = aServiceModelList.get(i);
                ContentValues values = new ContentValues();
                values.put("brand_id", aServiceInfo.getBrandId());
                values.put("brand_name", aServiceInfo.getBrandName());
                values.put("brand_model_id", aServiceInfo.getBrandModelId());
                values.put("brand_model_name", aServiceInfo.getBrandModelName());
                values.put("brand_logo", aServiceInfo.getBrandLogo());
                // The model logo goes to the column model_logo, not brand_model_logo.
                values.put("model_logo", aServiceInfo.getBrandModelLogo());

                myDataBase.insert("pku_vehicle_service_models_master", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
