/*
 * Keeps the app's login, device, vehicle and per-service booking state in the app's default
 * SharedPreferences file, with one getter and setter pair per key. The constructor opens the file
 * and one editor, and every method after that goes through those two objects. Setters put a value
 * and commit at once; getters read with a fixed fallback for absent keys. Object values such as
 * LoginInfo, PaymentHash, PKUBOProduct and PKUBOOrder are turned into JSON strings with Gson. All
 * instances open the same default file, so a value committed through one is read by every other,
 * and clear() empties it for all of them.
 */
package com.veldato.user.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.PKUBOOrder;
import com.veldato.user.models.PKUBOProduct;
import com.veldato.user.models.PaymentHash;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Holds no values in memory of its own. Each getter goes back to the preferences handle, so it
 * returns the latest value committed in this process, even one written through another instance.
 */
public class PKUPreference {
    /**
     * Read side of the default preferences file. Every getter queries it directly with a key and a
     * fallback, and nothing is cached in fields of this class.
     */
    private SharedPreferences mySharedPreference;
    /**
     * Key for the Gson JSON form of a LoginInfo. putUserInfo writes it and getUserInfo reads it,
     * and it is the only key here that holds the user object.
     */
    public static String USERDETAILS = "UserDetails";
    /**
     * Single editor shared by every setter of this instance. Each setter follows its put with
     * commit, so no change from one setter is left pending for another to flush. A new setter that
     * skipped commit would leave its value unsaved until some later setter committed.
     */
    private SharedPreferences.Editor mySharedEditor;
    /**
     * The key constants are public, so other classes can read or remove the same entries. A key
     * must always be read with the type it was written with: SharedPreferences throws
     * ClassCastException when, for example, a boolean entry is read with getString.
     */
    public static String LOGIN_STATUS = "LoginStatus";
    /**
     * Read by getNotificationStatus with a fallback of true, so notifications count as enabled
     * until a value is stored. Most other flags here fall back to false.
     */
    public static String NOTIFICATION_STATUS = "Notificationstatus";
    /**
     * Written together with PIN_LENGTH by putpinValidation, so both values land in the same
     * commit.
     */
    public static String PIN_TYPE = "pin_type";
    public static String PIN_LENGTH = "pin_length";
    public static String GCM_REGISTER_ID = "gcm_id";
    public static String FEEDBACK_SUBMITTED = "feedback";
    public static String APPTOUR_SHOWN = "appTour_shown";
    public static String DEVICE_TOKEN = "token";
    public static String NOTIFICATION_INFO = "notification_info";
    public static String OTP_PHONE_NUMBER = "otp_number";
    public static String BRAND_ID = "brand_id";
    public static String BRAND_NAME = "brand_name";
    public static String MODEL_NAME = "model_name";
    public static String LIST_POS = "position";
    public static String MODEl_ID = "model_id";
    /**
     * Shared by two pairs, putALLMastersLastUpdateTime/getALLMastersLastUpdateTime and
     * putLastUpdateTime/getLastUpdateTime. Writing through either setter changes what both getters
     * return.
     */
    public static String LAST_UPDATED_TIME = "last_updated_time";
    public static String CITY_ID = "city_id";
    public static String CITY_NAME = "city_name";
    public static String SERVICE_ID = "service_id";
    public static String BREAKDOWN_REQUEST_ID = "request_id";
    public static String CARWASH_REQUEST_ID = "CarwashRequestId";
    public static String MECHANIC_ID = "mech_id";
    public static String MECHANIC_PHOTO = "mech_photo";
    public static String MECHANIC_LOCATION = "mech_loc";
    public static String MECHANIC_NAME = "mech_name";
    public static String MECHANIC_PHONE = "mech_phone";
    public static String MECHANIC_SERVICE_TYPE = "mech_service_type";
    public static String MECHANIC_VEH_NO = "mech_vehicle_no";
    public static String MECHANIC_VISIT_FEE = "mech_visit_fee";
    public static String MECHANIC_EXTRA_FEE = "mech_extra_fee";
    public static String MECHANIC_COMMENTS = "mech_comments";
    public static String MECHANIC_TOTAL_FEE = "mech_total_fee";
    public static String PAYMENT_MADE_BY = "payment_made_by";
    public static String BREAK_DOWN_ELAPSED = "breakdown_elapsed_time";
    public static String BREAKDOWN_VISIT_FEE = "breakdown_visit_fee";
    public static String BREAKDOWN_SERVICE_FEE = "breakdown_service_fee";
    /**
     * Tow values (flag, description, kilometres, fee) are all stored as Strings, so each one must
     * be read with getString, including this flag.
     */
    public static String BREAKDOWN_IS_TOW = "is_tow";
    public static String BREAKDOWN_IS_TOW_DESC = "is_tow_desc";
    public static String BREAKDOWN_IS_TOW_KMS = "is_tow_kms";
    public static String BREAKDOWN_IS_TOW_FEE = "is_tow_fee";
    public static String USER_VEHICLE_ID = "user_vehicle_id";
    public static String BREAKDOWN_CANCEL_ID = "breakdown_cancel_id";
    public static String BOTTOM_BRAND_ID = "bottom_brand_id";
    public static String INVOICE_DATE_TIME = "invoice_date_time";
    /**
     * Breakdown and chauffeur progress are Strings here, while carwash, tyre, maintenance and
     * battery progress are booleans. A getter for any of these must use the matching type.
     */
    public static String BREAKDOWN_PROGRESS = "breakdown_in_progress";
    public static String BREAKDOWN_STATUS = "breakdown_status";
    public static String WALLET_BALANCE = "wallet_balance";
    public static String REFERAL_POINT = "referal_point";
    public static String CHAUFFEUR_CANCEL_ID = "CHAUFFEUR_CANCEL_ID";
    public static String BREAKDOWN_CITY_NAME = "BREAKDOWN_CITY_NAME";
    public static String CHAUFFEUR_FEE = "CHAUFFEUR_FEE";
    public static String CHAUFFEUR_FEE_DESC = "CHAUFFEUR_FEE_DESC";
    public static String BREAKDOWN_USER_LAT = "BREAKDOWN_USER_LAT";
    public static String BREAKDOWN_USER_LON = "BREAKDOWN_USER_LON";
    public static String CHAUFFEUR_CITY_NAME = "CHAUFFEUR_CITY_NAME";
    public static String CHAUFFEUR_ID = "CHAUFFEUR_ID";
    public static String CHAUFFEUR_NAME = "CHAUFFEUR_NAME";
    public static String CHAUFFEUR_PHONE = "CHAUFFEUR_PHONE";
    public static String CHAUFFEUR_PICKUP_TIME = "CHAUFFEUR_PICKUP_TIME";
    public static String CHAUFFEUR_DROP_TIME = "CHAUFFEUR_DROP_TIME";
    public static String CHAUFFEUR_PICKUP_LOCATION = "CHAUFFEUR_PICKUP_LOCATION";
    public static String CHAUFFEUR_USER_LAT = "CHAUFFEUR_USER_LAT";
    public static String CHAUFFEUR_USER_LON = "CHAUFFEUR_USER_LON";
    public static String CHAUFFEUR_STATUS = "CHAUFFEUR_STATUS";
    public static String CHAUFFEUR_PROGRESS = "CHAUFFEUR_PROGRESS";
    public static String CARWASH_PROGRESS = "CARWASH_PROGRESS";
    public static String CARWASH_SERVICE_FEE = "carwash_service_fee";
    public static String CARWASH_USER_LAT = "CARWASH_USER_LAT";
    public static String CARWASH_USER_LON = "CARWASH_USER_LON";
    public static String CARWASH_CITY_NAME = "CARWASH_CITY_NAME";
    public static String CARWASH_SERVICE_NAME = "CARWASH_SERVICE_NAME";
    public static String CARWASH_SERVICE_IMAGE = "CARWASH_SERVICE_IMAGE";
    public static String CARWASH_SERVICE_COLOR = "CARWASH_SERVICE_COLOR";
    public static String CARWASH_MECHANIC_ID = "carwash_mech_id";
    public static String CARWASH_MECHANIC_PHOTO = "carwash_mech_photo";
    public static String CARWASH_MECHANIC_LOCATION = "carwash_mech_loc";
    public static String CARWASH_MECHANIC_NAME = "carwash_mech_name";
    public static String CARWASH_MECHANIC_PHONE = "carwash_mech_phone";
    public static String RESCHEDULE_CARWASH = "carwash_reschedule";
    public static String CARWASH_VEH_NO = "carwash_veh_no";
    public static String CARWASH_VEH_ID = "carwash_veh_id";
    public static String CARWASH_SERVICE_ID = "carwash_service_id";
    public static String CARWASH_VEH_MODEL_ID = "carwash_model_id";
    public static String CARWASH_VEH_IMG = "carwash_veh_img";
    public static String CARWASH_ACCEPTING_TYPE = "carwash_accepting_type";
    public static String TYRE_SERVICE_ID = "tyre_service_id";
    public static String TYRE_PROGRESS = "TYRE_PROGRESS";
    public static String RESCHEDULE_TYRE = "tyre_reschedule";
    public static String TYRE_FEE = "tyre_fee";
    public static String TYRE_REQUEST_ID = "tyreRequestId";
    public static String TYRE_USER_LAT = "TYRE_USER_LAT";
    public static String TYRE_USER_LON = "TYRE_USER_LON";
    public static String TYRE_MECHANIC_ID = "tyre_mech_id";
    public static String TYRE_MECHANIC_NAME = "tyre_mech_name";
    public static String TYRE_MECHANIC_PHOTO = "tyre_mech_photo";
    public static String TYRE_VEH_NO = "tyre_veh_no";
    public static String TYRE_VEH_ID = "tyre_veh_id";
    public static String TYRE_VEH_MODEL_ID = "tyre_model_id";
    public static String TYRE_VEH_IMG = "tyre_veh_img";
    public static String TYRE_ACCEPTING_TYPE = "tyre_accepting_type";
    public static String TYRE_ID = "tyre_id";
    public static String TYRE_NAME = "tyre_name";
    public static String TYRE_IMAGE = "tyre_image";
    public static String TYRE_BRAND_VALUE = "tyre_brand_value";
    public static String TYRE_CITY_NAME = "TYRE_CITY_NAME";
    /**
     * Backs setPaymentReceivedBoolean and getPaymentReceivedBoolean. This key is separate from the
     * "TYRES_PAYMENT_RECEIVED" literal used by the tyres payment pair, so the two flags never
     * share a value.
     */
    public static String TYRE_PAYMENT_RECEIVED = "TYRE_PAYMENT_RECEIVED";
    /**
     * Boolean key behind isMaintenanceRescheduled and setMaintenanceRescheduled. It is distinct
     * from MAINTENANCE_RESCHEDULE_BOOLEAN below.
     */
    public static String MAINTENANCE_RESCHEDULE = "maintenance_reschedule";
    public static String MAINTENANCE_VEH_ID = "maintenance_veh_id";
    public static String MAINTENANCE_SERVICE_ID = "maintenance_service_id";
    public static String MAINTENANCE_ID = "maintenance_id";
    public static String MAINTENANCE_SERVICE_NAME = "maintenance_service_name";
    public static String MAINTENANCE_MODEL_ID = "maintenance_model_id";
    public static String MAINTENANCE_VEH_NO = "maintenance_veh_no";
    public static String MAINTENANCE_CITY_NAME = "MAINTENANCE_CITY_NAME";
    public static String MAINTENANCE_REQUEST_ID = "MaintenanceRequestId";
    public static String MAINTENANCE_ACCEPTING_TYPE = "maintenance_accepting_type";
    public static String MAINTENANCE_USER_LAT = "MAINTENANCE_USER_LAT";
    public static String MAINTENANCE_USER_LON = "MAINTENANCE_USER_LON";
    public static String MAINTENANCE_SERVICE_FEE = "maintenance_service_fee";
    public static String MAINTENANCE_PROGRESS = "MAINTENANCE_PROGRESS";
    public static String MAINTENANCE_SERVICE_TOTAL_FEE = "maintenance_service_total_fee";
    public static String MAINTENANCE_MECHANIC_ID = "maintenance_mech_id";
    public static String MAINTENANCE_MECHANIC_NAME = "maintenance_mech_name";
    public static String MAINTENANCE_MECHANIC_PHOTO = "maintenance_mech_photo";
    public static String MAINTENANCE_KILOMETERS = "maintenance_kms";
    public static String EXTRA_SERVICE_BOOLEAN = "ExtraServiceBoolean";
    /**
     * Backs getMaintenanceFetchKMS and putMaintenanceFetchKMS, not the reschedule getters, which
     * use MAINTENANCE_RESCHEDULE. Changing this string moves the fetch-kilometres flag only.
     */
    public static String MAINTENANCE_RESCHEDULE_BOOLEAN = "MaintenanceRescheduleBoolean";
    public static String TYRE_MECHANIC_PHONE = "tyre_mech_phone";
    public static String MAINTENANCE_MECHANIC_PHONE = "maintenance_mech_phone";
    public static String MAINTENANCE_PAYMENT_RECEIVED = "MAINTENANCE_PAYMENT_RECEIVED";
    public static String CARWASH_PAYMENT_RECEIVED = "CARWASH_PAYMENT_RECEIVED";
    public static String BATTERY_VEH_NO = "battery_veh_no";
    public static String BATTERY_VEH_ID = "battery_veh_id";
    public static String BATTERY_VEH_MODEL_ID = "battery_model_id";
    public static String BATTERY_PROGRESS = "BATTERY_PROGRESS";
    public static String BATTERY_REQUEST_ID = "BatteryRequestId";
    public static String BATTERY_SERVICE_ID = "battery_service_id";
    public static String BATTERY_ACCEPTING_TYPE = "battery_accepting_type";
    public static String BATTERY_FEE = "battery_fee";
    public static String RESCHEDULE_BATTERY = "battery_reschedule";
    public static String BATTERY_USER_LAT = "BATTERY_USER_LAT";
    public static String BATTERY_USER_LON = "BATTERY_USER_LON";
    public static String BATTERY_MECHANIC_ID = "battery_mech_id";
    public static String BATTERY_MECHANIC_NAME = "battery_mech_name";
    public static String BATTERY_MECHANIC_PHOTO = "battery_mech_photo";
    public static String BATTERY_MECHANIC_PHONE = "battery_mech_phone";
    public static String BATTERY_ID = "battery_id";
    public static String BATTERY_NAME = "battery_name";
    public static String BATTERY_IMAGE = "battery_image";
    public static String BATTERY_VEH_IMG = "battery_veh_img";
    public static String BATTERY_PAYMENT_RECEIVED = "BATTERY__PAYMENT_RECEIVED";
    /**
     * Each BO_*_PDT_DETAILS key holds one PKUBOProduct as JSON, with one key per service. Storing
     * a product for one service leaves the products of the others untouched.
     */
    public static String BO_CARWASH_PDT_DETAILS = "bo_carwash_pdt";
    /**
     * Holds one PKUBOOrder as JSON. It is the only order key in the class, and only the carwash
     * order pair reads or writes it.
     */
    public static String BO_CARWASH_ORDER_DETAILS = "bo_carwash_ord";
    public static String BO_MAINTENANCE_PDT_DETAILS = "bo_maintenance_pdt";
    public static String BO_TYRE_PDT_DETAILS = "bo_tyre_pdt";
    public static String BO_BATTERY_PDT_DETAILS = "bo_battery_pdt";
    public static String BO_CHAUFFEUR_PDT_DETAILS = "bo_chauffeur_pdt";
    public static String BO_BREAKDOWN_PDT_DETAILS = "bo_breakdown_pdt";
    public static String ENGINE_TYPE = "EngineType";
    private Object requestTime;

    /*To save Preference value*/
    public PKUPreference(Context aContext) {
        // getDefaultSharedPreferences resolves to the app-wide default file. Any Context of this
        // app, whether an Activity or the application, therefore reaches the same data.
        mySharedPreference = PreferenceManager.getDefaultSharedPreferences(aContext);
        // Created once and kept for the instance's lifetime. Every setter below puts into this
        // object and commits it.
        mySharedEditor = mySharedPreference.edit();
    }

    /**
     * commit blocks the calling thread until the write finishes. Its boolean result is dropped, as
     * in every setter here, so a caller gets no signal if the write fails. Passing null to
     * putString removes the key, so the getter then returns its fallback.
     */
    public void putOTPPhoneNumber(String aNumber) {
        mySharedEditor.putString(OTP_PHONE_NUMBER, aNumber);
        mySharedEditor.commit();
    }

    /**
     * Returns the empty-string fallback when no number is stored. A null put removes the key
     * rather than storing null, so this result is never null.
     */
    public String getOTPPhoneNumber() {
        return mySharedPreference.getString(OTP_PHONE_NUMBER, "");
    }

    /**
     * The parameter is a Boolean object but putBoolean takes a primitive. Passing null unboxes
     * into a NullPointerException before anything is written.
     */
    public void putLoginStatus(Boolean aStatus) {
        mySharedEditor.putBoolean(LOGIN_STATUS, aStatus);
        mySharedEditor.commit();
    }

    /**
     * Falls back to false, so a fresh install or a store emptied by clear() reads as logged out.
     * The primitive result is boxed, so the returned Boolean is never null.
     */
    public Boolean getLoginStatus() {
        return mySharedPreference.getBoolean(LOGIN_STATUS, false);
    }

    public void putNotificationStatus(Boolean aStatus) {
        mySharedEditor.putBoolean(NOTIFICATION_STATUS, aStatus);
        mySharedEditor.commit();
    }

    /**
     * Falls back to true, the opposite of the login flag. Until putNotificationStatus is called,
     * notifications read as on.
     */
    public boolean getNotificationStatus() {
        return mySharedPreference.getBoolean(NOTIFICATION_STATUS, true);
    }

    /**
     * Writes both PIN settings through the shared editor and commits once. A reader therefore sees
     * either both old values or both new ones from this call.
     */
    public void putpinValidation(int apinType, int aLength) {
        mySharedEditor.putInt(PIN_TYPE, apinType);
        mySharedEditor.putInt(PIN_LENGTH, aLength);
        mySharedEditor.commit();
    }

    /**
     * Falls back to 1 when nothing is stored. The length getter falls back to 0, so an unset pair
     * reads as type 1 with length 0.
     */
    public int getpinType() {
        return mySharedPreference.getInt(PIN_TYPE, 1);
    }

    public int getpinLength() {
        return mySharedPreference.getInt(PIN_LENGTH, 0);
    }

    /**
     * There is a single slot, so each call replaces the previous registration id.
     */
    public void putGCMRegisterId(String registrationId) {
        mySharedEditor.putString(GCM_REGISTER_ID, registrationId);
        mySharedEditor.commit();
    }

    public String getGcmRegisterId() {
        return mySharedPreference.getString(GCM_REGISTER_ID, "");
    }

    public void putAppTourShown(boolean aBool) {
        mySharedEditor.putBoolean(APPTOUR_SHOWN, aBool);
        mySharedEditor.commit();
    }

    /**
     * Falls back to false, so with nothing stored the tour counts as not yet shown.
     */
    public boolean isApptourShown() {
        return mySharedPreference.getBoolean(APPTOUR_SHOWN, false);
    }

    public void putFeedBackSubmitted(boolean aBool) {
        mySharedEditor.putBoolean(FEEDBACK_SUBMITTED, aBool);
        mySharedEditor.commit();
    }

    /**
     * Falls back to false until putFeedBackSubmitted(true) is called.
     */
    public boolean isFeedBackSubmitted() {
        return mySharedPreference.getBoolean(FEEDBACK_SUBMITTED, false);
    }

    /**
     * The key is a string literal rather than one of the constants, as with many pairs below.
     * getImageURI must spell "Image_uri" the same way, or it reads a different, empty entry.
     */
    public void putImageURI(String aUri) {
        mySharedEditor.putString("Image_uri", aUri);
        mySharedEditor.commit();
    }

    public String getImageURI() {
        return mySharedPreference.getString("Image_uri", "");
    }

    /**
     * Stores under the literal "User_id", the key getUserId reads further down.
     */
    public void putUserId(String aId) {
        mySharedEditor.putString("User_id", aId);
        mySharedEditor.commit();
    }
    /**
     * Reads the literal "RefferalId", which is the key putReferalId writes, so the two methods
     * share one entry.
     */
    public String getRefferalId() {
        return mySharedPreference.getString("RefferalId", "");
    }

    public void putReferalId(String aId) {
        mySharedEditor.putString("RefferalId", aId);
        mySharedEditor.commit();
    }

    public String getUserId() {
        return mySharedPreference.getString("User_id", "");
    }

    /**
     * Serialises the whole LoginInfo to JSON and stores it as one string. To change one field, a
     * caller reads the object, edits it and writes it back. A null argument becomes the JSON text
     * null, which getUserInfo turns back into null.
     */
    public void putUserInfo(LoginInfo aUserInfo) {
        Gson aGson = new Gson();
        String aUserDetailJson = aGson.toJson(aUserInfo);
        mySharedEditor.putString(USERDETAILS, aUserDetailJson);
        mySharedEditor.commit();
    }

    /**
     * Starts from a new LoginInfo and replaces it only when a stored string exists, so a missing
     * entry yields a blank object rather than null. Example: after clear() the lookup returns
     * null, the branch is skipped and the fresh object is returned.
     */
    public LoginInfo getUserInfo() {
        LoginInfo aUserInfo = new LoginInfo();
        // The fallback here is null, not an empty string, which lets the check below tell an
        // absent entry from a stored one.
        String aUserInfoJSON = mySharedPreference.getString(USERDETAILS, null);
        if (aUserInfoJSON != null) {
            Gson aGson = new Gson();
            // Stored text that is not valid JSON for LoginInfo makes Gson throw
            // JsonSyntaxException, which leaves this getter uncaught.
            aUserInfo = aGson.fromJson(aUserInfoJSON, LoginInfo.class);
        }
        return aUserInfo;
    }

    /**
     * Pairs with getSaveBack through the literal key "Save". Any string is accepted and kept
     * unchanged.
     */
    public void putSaveBack(String aUri) {
        mySharedEditor.putString("Save", aUri);
        mySharedEditor.commit();
    }

    /**
     * Stores the given string under "TimerTime" with no format check. getTimerTime returns it
     * exactly as written.
     */
    public void putTimerTime(String aEventName) {
        mySharedEditor.putString("TimerTime", aEventName);
        mySharedEditor.commit();
    }

    public String getTimerTime() {
        return mySharedPreference.getString("TimerTime", "");
    }

    public String getSaveBack() {
        return mySharedPreference.getString("Save", "");
    }

    public void putDeviceToken(String aToken) {
        mySharedEditor.putString(DEVICE_TOKEN, aToken);
        mySharedEditor.commit();
    }

    public String getDeviceToken() {
        return mySharedPreference.getString(DEVICE_TOKEN, "");
    }

    /**
     * BRAND_ID is a separate entry from BOTTOM_BRAND_ID, so setting the brand here leaves the
     * bottom-sheet brand as it was.
     */
    public void putBrandId(String aBrandId) {
        mySharedEditor.putString(BRAND_ID, aBrandId);
        mySharedEditor.commit();
    }

    public String getBrandId() {
        return mySharedPreference.getString(BRAND_ID, "");
    }

    public void putBrandName(String aBrandId) {
        mySharedEditor.putString(BRAND_NAME, aBrandId);
        mySharedEditor.commit();
    }

    public String getBrandName() {
        return mySharedPreference.getString(BRAND_NAME, "");
    }

    public void putModelName(String aModelName) {
        mySharedEditor.putString(MODEL_NAME, aModelName);
        mySharedEditor.commit();
    }

    public String getModelName() {
        return mySharedPreference.getString(MODEL_NAME, "");
    }

    /**
     * Reads MODEl_ID, the same key setModelId writes below. The two methods are listed getter
     * first but share one entry.
     */
    public String getModelId() {
        return mySharedPreference.getString(MODEl_ID, "");
    }

    public void setModelId(String aModelId) {
        mySharedEditor.putString(MODEl_ID, aModelId);
        mySharedEditor.commit();
    }

    /**
     * The list position is kept as a String, so no range or number check happens here.
     */
    public void putPosition(String aPosition) {
        mySharedEditor.putString(LIST_POS, aPosition);
        mySharedEditor.commit();
    }

    public String getPosition() {
        return mySharedPreference.getString(LIST_POS, "");
    }

    /**
     * Writes LAST_UPDATED_TIME, the same key putLastUpdateTime writes, so the last call to either
     * setter wins.
     */
    public void putALLMastersLastUpdateTime(String aTime) {
        mySharedEditor.putString(LAST_UPDATED_TIME, aTime);
        mySharedEditor.commit();
    }

    /**
     * When nothing is stored, falls back to an all-zero string laid out like a stored timestamp
     * rather than to empty text. Callers that split or parse that layout still get the expected
     * shape.
     */
    public String getALLMastersLastUpdateTime() {
        return mySharedPreference.getString(LAST_UPDATED_TIME, "0000-00-00 00:00:00");
    }

    /**
     * Removes every entry in the default preferences file, not only the keys declared here. That
     * includes login status, tokens, payment hashes and all service state, and any other code
     * using the default file loses its entries too. After this, every getter returns its fallback.
     */
    public void clear() {
        mySharedEditor.clear();
        mySharedEditor.commit();
    }

    /**
     * Same key as putALLMastersLastUpdateTime, so the two setters overwrite each other.
     */
    public void putLastUpdateTime(String aTime) {
        mySharedEditor.putString(LAST_UPDATED_TIME, aTime);
        mySharedEditor.commit();
    }

    /**
     * Same key and fallback as getALLMastersLastUpdateTime. Both getters return whatever either
     * setter wrote last.
     */
    public String getLastUpdateTime() {
        return mySharedPreference.getString(LAST_UPDATED_TIME, "0000-00-00 00:00:00");
    }

    /**
     * City id and city name sit under separate keys and are set by separate calls, so nothing here
     * keeps them matched.
     */
    public void putCityId(String aCityId) {
        mySharedEditor.putString(CITY_ID, aCityId);
        mySharedEditor.commit();
    }

    public String getCityId() {
        return mySharedPreference.getString(CITY_ID, "");
    }

    public void putCityName(String aCityId) {
        mySharedEditor.putString(CITY_NAME, aCityId);
        mySharedEditor.commit();
    }

    public String getCityName() {
        return mySharedPreference.getString(CITY_NAME, "");
    }

    /**
     * SERVICE_ID is a general slot. The roadside id ("RoadSideServiceId"), the carwash id
     * ("CarwashServiceId") and CARWASH_SERVICE_ID are three further entries, and setting one
     * leaves the rest unchanged.
     */
    public String getServiceId() {
        return mySharedPreference.getString(SERVICE_ID, "");
    }

    public void setRoadSideServiceId(String aServiceId) {
        mySharedEditor.putString("RoadSideServiceId", aServiceId);
        mySharedEditor.commit();
    }
    public String getRoadSideServiceId() {
        return mySharedPreference.getString("RoadSideServiceId", "");
    }

    /**
     * Writes "CarwashServiceId", which is not the key setCWServiceId uses (CARWASH_SERVICE_ID).
     * The two carwash service ids are separate values.
     */
    public void setCarwashServiceId(String aServiceId) {
        mySharedEditor.putString("CarwashServiceId", aServiceId);
        mySharedEditor.commit();
    }
    public String getCarwashServiceId() {
        return mySharedPreference.getString("CarwashServiceId", "");
    }

    public void setServiceId(String aServiceId) {
        mySharedEditor.putString(SERVICE_ID, aServiceId);
        mySharedEditor.commit();
    }

    /**
     * Falls back to the empty string when no breakdown request has been stored or after clear().
     */
    public String getBreakdownRequestId() {
        return mySharedPreference.getString(BREAKDOWN_REQUEST_ID, "");
    }

    public void setBreakdownRequestId(String aBreakdownRequestId) {
        mySharedEditor.putString(BREAKDOWN_REQUEST_ID, aBreakdownRequestId);
        mySharedEditor.commit();
    }
    /**
     * The discount amount is stored as text, so no numeric check or rounding happens here. Any
     * string is kept as given.
     */
    public void setBreakdownDiscountAmt(String aStatus){
        mySharedEditor.putString("BreakdownDiscountAmt", aStatus);
        mySharedEditor.commit();
    }
    public String getBreakdownDiscountAmt(){
        return mySharedPreference.getString("BreakdownDiscountAmt", "");
    }
    /**
     * The chauffeur request id uses the literal "ChauffeurRequestId" rather than a constant.
     * getChauffeurRequestId reads the same literal.
     */
    public void setChauffeurRequestId(String aBreakdownRequestId) {
        mySharedEditor.putString("ChauffeurRequestId", aBreakdownRequestId);
        mySharedEditor.commit();
    }

    public String getChauffeurRequestId() {
        return mySharedPreference.getString("ChauffeurRequestId", "");
    }

    public String getCarwashRequestId() {
        return mySharedPreference.getString(CARWASH_REQUEST_ID, "");
    }

    public void setCarwashRequestId(String aCarwashRequestId) {
        mySharedEditor.putString(CARWASH_REQUEST_ID, aCarwashRequestId);
        mySharedEditor.commit();
    }

    /**
     * The unprefixed MECHANIC_* keys form one set, and carwash, tyre, maintenance and battery each
     * have their own prefixed mechanic keys. Setting a mechanic for one service does not change
     * another's.
     */
    public String getMechanicId() {
        return mySharedPreference.getString(MECHANIC_ID, "");
    }

    public void setMechanicId(String aMechanicId) {
        mySharedEditor.putString(MECHANIC_ID, aMechanicId);
        mySharedEditor.commit();
    }

    public String getMechanicPhoto() {
        return mySharedPreference.getString(MECHANIC_PHOTO, "");
    }

    public void setMechanicPhoto(String aMechanicPhoto) {
        mySharedEditor.putString(MECHANIC_PHOTO, aMechanicPhoto);
        mySharedEditor.commit();
    }

    public String getMechanicName() {
        return mySharedPreference.getString(MECHANIC_NAME, "");
    }

    public void setMechanicName(String aMechanicName) {
        mySharedEditor.putString(MECHANIC_NAME, aMechanicName);
        mySharedEditor.commit();
    }

    public String getMechanicPhone() {
        return mySharedPreference.getString(MECHANIC_PHONE, "");
    }

    public void setMechanicPhone(String aMechanicPhone) {
        mySharedEditor.putString(MECHANIC_PHONE, aMechanicPhone);
        mySharedEditor.commit();
    }

    public String getMechanicServiceType() {
        return mySharedPreference.getString(MECHANIC_SERVICE_TYPE, "");
    }

    public void setMechanicServiceType(String aMechanicServiceType) {
        mySharedEditor.putString(MECHANIC_SERVICE_TYPE, aMechanicServiceType);
        mySharedEditor.commit();
    }

    public String getMechanicVehicleNo() {
        return mySharedPreference.getString(MECHANIC_VEH_NO, "");
    }

    public void setMechanicVehicleNo(String aMechanicVehicleNo) {
        mySharedEditor.putString(MECHANIC_VEH_NO, aMechanicVehicleNo);
        mySharedEditor.commit();
    }

    /**
     * Visit, extra and total fees are independent strings. Nothing here derives the total from the
     * other two, so a caller that changes one fee must store an updated total itself.
     */
    public String getMechanicVisitFee() {
        return mySharedPreference.getString(MECHANIC_VISIT_FEE, "");
    }

    public void setMechanicVisitFee(String aMechanicVisitFee) {
        mySharedEditor.putString(MECHANIC_VISIT_FEE, aMechanicVisitFee);
        mySharedEditor.commit();
    }

    public String getMechanicExtraFee() {
        return mySharedPreference.getString(MECHANIC_EXTRA_FEE, "");
    }

    public void setMechanicExtraFee(String aMechanicExtraFee) {
        mySharedEditor.putString(MECHANIC_EXTRA_FEE, aMechanicExtraFee);
        mySharedEditor.commit();
    }

    public String getMechanicComments() {
        return mySharedPreference.getString(MECHANIC_COMMENTS, "");
    }

    public void setMechanicComments(String aMechanicComments) {
        mySharedEditor.putString(MECHANIC_COMMENTS, aMechanicComments);
        mySharedEditor.commit();
    }

    /**
     * Returns the stored total exactly as set by setMechanicTotalFee. It is not recomputed from
     * the visit and extra fees.
     */
    public String getMechanicTotalFee() {
        return mySharedPreference.getString(MECHANIC_TOTAL_FEE, "");
    }

    public void setMechanicTotalFee(String aMechanicTotalFee) {
        mySharedEditor.putString(MECHANIC_TOTAL_FEE, aMechanicTotalFee);
        mySharedEditor.commit();
    }

    /**
     * The chauffeur total fee uses the literal "chauffeur_tot_fee", which is separate from
     * MECHANIC_TOTAL_FEE.
     */
    public String getChauffeurTotalFee() {
        return mySharedPreference.getString("chauffeur_tot_fee", "");
    }

    public void setChauffeurTotalFee(String aMechanicTotalFee) {
        mySharedEditor.putString("chauffeur_tot_fee", aMechanicTotalFee);
        mySharedEditor.commit();
    }

    /**
     * Reads the literal "ChauffeurDetailss", the key putChauffeurDetails writes. Both methods must
     * keep that exact spelling to share the entry.
     */
    public String getChaufferDetails() {
        return mySharedPreference.getString("ChauffeurDetailss", "");
    }

    public void putChauffeurDetails(String aMechanicTotalFee) {
        mySharedEditor.putString("ChauffeurDetailss", aMechanicTotalFee);
        mySharedEditor.commit();
    }

    /**
     * PAYMENT_MADE_BY holds one value for the whole app, not one per service, so a later
     * setPaymentBy replaces it for every reader.
     */
    public String getPaymentBy() {
        return mySharedPreference.getString(PAYMENT_MADE_BY, "");
    }

    public void setPaymentBy(String aPaymentBy) {
        mySharedEditor.putString(PAYMENT_MADE_BY, aPaymentBy);
        mySharedEditor.commit();
    }

    /**
     * The elapsed time is stored as text. Any unit or format is whatever the caller supplied.
     */
    public String getBreakdownElapsedTime() {
        return mySharedPreference.getString(BREAK_DOWN_ELAPSED, "");
    }

    public void setBreakdownElapsedTime(String aBreakdownElapsedTime) {
        mySharedEditor.putString(BREAK_DOWN_ELAPSED, aBreakdownElapsedTime);
        mySharedEditor.commit();
    }

    public String getBreakdownVisitFee() {
        return mySharedPreference.getString(BREAKDOWN_VISIT_FEE, "");
    }

    public void setBreakdownVisitFee(String aVisitFee) {
        mySharedEditor.putString(BREAKDOWN_VISIT_FEE, aVisitFee);
        mySharedEditor.commit();
    }

    public String getBreakdownServiceFee() {
        return mySharedPreference.getString(BREAKDOWN_SERVICE_FEE, "");
    }

    public void setBreakdownServiceFee(String aServiceFee) {
        mySharedEditor.putString(BREAKDOWN_SERVICE_FEE, aServiceFee);
        mySharedEditor.commit();
    }

    public String getCarwashServiceFee() {
        return mySharedPreference.getString(CARWASH_SERVICE_FEE, "");
    }

    public void setCarwashServiceFee(String aServiceFee) {
        mySharedEditor.putString(CARWASH_SERVICE_FEE, aServiceFee);
        mySharedEditor.commit();
    }

    /**
     * Tow state is a String, so a caller tests the text it stored rather than a boolean.
     */
    public String getIsTow() {
        return mySharedPreference.getString(BREAKDOWN_IS_TOW, "");
    }

    public void setIsTow(String aIsTow) {
        mySharedEditor.putString(BREAKDOWN_IS_TOW, aIsTow);
        mySharedEditor.commit();
    }

    public String getTowDesc() {
        return mySharedPreference.getString(BREAKDOWN_IS_TOW_DESC, "");
    }

    public void setTowDesc(String aTowDesc) {
        mySharedEditor.putString(BREAKDOWN_IS_TOW_DESC, aTowDesc);
        mySharedEditor.commit();
    }

    public String getTowKms() {
        return mySharedPreference.getString(BREAKDOWN_IS_TOW_KMS, "");
    }

    /**
     * The tow distance is stored as text, so a value such as "12.5" comes back as the same string,
     * with no parsing or rounding here.
     */
    public void setTowKms(String aTowKms) {
        mySharedEditor.putString(BREAKDOWN_IS_TOW_KMS, aTowKms);
        mySharedEditor.commit();
    }

    public String getTowFee() {
        return mySharedPreference.getString(BREAKDOWN_IS_TOW_FEE, "");
    }

    public void setTowFee(String aTowFee) {
        mySharedEditor.putString(BREAKDOWN_IS_TOW_FEE, aTowFee);
        mySharedEditor.commit();
    }

    /**
     * The chosen vehicle id, its model id ("UserModelId") and its info ("UserVehicleInfo") are
     * three separate entries set by separate calls.
     */
    public String getChosenUserVehicleId() {
        return mySharedPreference.getString(USER_VEHICLE_ID, "");
    }

    public void setChosenUserVehicleId(String aServiceId) {
        mySharedEditor.putString(USER_VEHICLE_ID, aServiceId);
        mySharedEditor.commit();
    }

    public String getChosenUserModelId() {
        return mySharedPreference.getString("UserModelId", "");
    }

    public void setChosenUserModelId(String aServiceId) {
        mySharedEditor.putString("UserModelId", aServiceId);
        mySharedEditor.commit();
    }

    public String getChosenUserVehicleInfo() {
        return mySharedPreference.getString("UserVehicleInfo", "");
    }

    public void setChosenUserVehicleInfo(String aServiceId) {
        mySharedEditor.putString("UserVehicleInfo", aServiceId);
        mySharedEditor.commit();
    }

    /**
     * The default vehicle ("UserDefaultVehicleInfo") is stored apart from the chosen vehicle info,
     * so choosing a vehicle does not change the default, and setting the default does not change
     * the choice.
     */
    public String getChosenDefaultUserVehicleInfo() {
        return mySharedPreference.getString("UserDefaultVehicleInfo", "");
    }

    public void setChosenDefaultUserVehicleInfo(String aVehicleStr) {
        mySharedEditor.putString("UserDefaultVehicleInfo", aVehicleStr);
        mySharedEditor.commit();
    }

    /**
     * Breakdown and chauffeur cancel ids use separate keys, so cancelling one kind of request
     * leaves the other's stored id as it was.
     */
    public String getBreakdownCancelId() {
        return mySharedPreference.getString(BREAKDOWN_CANCEL_ID, "");
    }

    public void setBreakdownCancelId(String aCancelId) {
        mySharedEditor.putString(BREAKDOWN_CANCEL_ID, aCancelId);
        mySharedEditor.commit();
    }

    public String getChauffeurCancelId() {
        return mySharedPreference.getString(CHAUFFEUR_CANCEL_ID, "");
    }

    public void setChauffeurCancelId(String aCancelId) {
        mySharedEditor.putString(CHAUFFEUR_CANCEL_ID, aCancelId);
        mySharedEditor.commit();
    }

    /**
     * Writes BOTTOM_BRAND_ID, which is separate from BRAND_ID, so getBrandId is unaffected.
     */
    public void putBottomSheetBrandId(String aBrandId) {
        mySharedEditor.putString(BOTTOM_BRAND_ID, aBrandId);
        mySharedEditor.commit();
    }

    public String getBottomSheetBrandId() {
        return mySharedPreference.getString(BOTTOM_BRAND_ID, "");
    }

    /**
     * The invoice time is kept as text, with no format check.
     */
    public void putInvoiceDateTime(String aInvoiceTime) {
        mySharedEditor.putString(INVOICE_DATE_TIME, aInvoiceTime);
        mySharedEditor.commit();
    }

    public String getInvoiceDateTime() {
        return mySharedPreference.getString(INVOICE_DATE_TIME, "");
    }


    /**
     * Stores breakdown progress as a String. isBreakDownProgress returns this text, falling back
     * to the empty string, not a boolean.
     */
    public void setBreakDownProgress(String aProgress) {
        mySharedEditor.putString(BREAKDOWN_PROGRESS, aProgress);
        mySharedEditor.commit();
    }

    public String isBreakDownProgress() {
        return mySharedPreference.getString(BREAKDOWN_PROGRESS, "");
    }

    /**
     * Carwash progress is a boolean, unlike breakdown progress, so it is read with
     * isCarwashProgress, which falls back to false.
     */
    public void setCarwashProgress(boolean aProgress) {
        mySharedEditor.putBoolean(CARWASH_PROGRESS, aProgress);
        mySharedEditor.commit();
    }

    public boolean isCarwashProgress() {
        return mySharedPreference.getBoolean(CARWASH_PROGRESS, false);
    }

    /**
     * The accepting type is stored as text. Carwash, tyre, maintenance and battery each keep their
     * own accepting-type key.
     */
    public String getCarwashAcceptingType() {
        return mySharedPreference.getString(CARWASH_ACCEPTING_TYPE, "");
    }

    public void setCarwashAcceptingType(String aType) {
        mySharedEditor.putString(CARWASH_ACCEPTING_TYPE, aType);
        mySharedEditor.commit();
    }

    /**
     * BREAKDOWN_STATUS is separate from "CurrentBreakDownStatus". This one falls back to the empty
     * string, the other to "1".
     */
    public void setBreakDownStatus(String aStatus) {
        mySharedEditor.putString(BREAKDOWN_STATUS, aStatus);
        mySharedEditor.commit();
    }

    public String getBreakDownStatus() {
        return mySharedPreference.getString(BREAKDOWN_STATUS, "");
    }

    public String getMechanicLocation() {
        return mySharedPreference.getString(MECHANIC_LOCATION, "");
    }

    public void setMechanicLocation(String aMechanicLocation) {
        mySharedEditor.putString(MECHANIC_LOCATION, aMechanicLocation);
        mySharedEditor.commit();
    }

    /**
     * The wallet balance is stored as text. Any arithmetic on it happens outside this class after
     * parsing.
     */
    public String getWalletBalance() {
        return mySharedPreference.getString(WALLET_BALANCE, "");
    }

    public void setWalletBalance(String aWalletBalance) {
        mySharedEditor.putString(WALLET_BALANCE, aWalletBalance);
        mySharedEditor.commit();
    }
    /**
     * Referral points are stored as text under REFERAL_POINT.
     */
    public String getReferalPoint() {
        return mySharedPreference.getString(REFERAL_POINT, "");
    }

    public void setReferalPoint(String aReferalPoint) {
        mySharedEditor.putString(REFERAL_POINT, aReferalPoint);
        mySharedEditor.commit();
    }

    public String getBreakdownCityName() {
        return mySharedPreference.getString(BREAKDOWN_CITY_NAME, "");
    }

    public void setBreakdownCityName(String aBreakdownCityName) {
        mySharedEditor.putString(BREAKDOWN_CITY_NAME, aBreakdownCityName);
        mySharedEditor.commit();
    }

    public String getCarwashCityName() {
        return mySharedPreference.getString(CARWASH_CITY_NAME, "");
    }

    public void setCarwashCityName(String aCityName) {
        mySharedEditor.putString(CARWASH_CITY_NAME, aCityName);
        mySharedEditor.commit();
    }

    public String getCarwashServiceName() {
        return mySharedPreference.getString(CARWASH_SERVICE_NAME, "");
    }

    public void setCarwashServiceName(String aCityName) {
        mySharedEditor.putString(CARWASH_SERVICE_NAME, aCityName);
        mySharedEditor.commit();
    }

    public String getCarwashServiceImage() {
        return mySharedPreference.getString(CARWASH_SERVICE_IMAGE, "");
    }

    public void setCarwashServiceImage(String aCityName) {
        mySharedEditor.putString(CARWASH_SERVICE_IMAGE, aCityName);
        mySharedEditor.commit();
    }
    /**
     * Stored as an int with putInt, so it must not be read with getString. It falls back to 0 when
     * unset.
     */
    public int getCarwashServiceColor() {
        return mySharedPreference.getInt(CARWASH_SERVICE_COLOR, 0);
    }
    public void setCarwashServiceColor(int aColor) {
        mySharedEditor.putInt(CARWASH_SERVICE_COLOR, aColor);
        mySharedEditor.commit();
    }

    public String getChauffeurCityName() {
        return mySharedPreference.getString(CHAUFFEUR_CITY_NAME, "");
    }

    public void setChauffeurCityName(String aChauffeurCityName) {
        mySharedEditor.putString(CHAUFFEUR_CITY_NAME, aChauffeurCityName);
        mySharedEditor.commit();
    }

    /**
     * Coordinates are strings, so the stored text is returned unchanged with no parsing or
     * rounding. The breakdown pair is separate from the carwash, chauffeur, tyre, maintenance and
     * battery pairs.
     */
    public String getBreakdownUserCurrentLat(){
        return mySharedPreference.getString(BREAKDOWN_USER_LAT, "");
    }
    public void setBreakdownUserCurrentLat(String aCurrentLat) {
        mySharedEditor.putString(BREAKDOWN_USER_LAT, aCurrentLat);
        mySharedEditor.commit();
    }
    public String getBreakdownUserCurrentLon() {
        return mySharedPreference.getString(BREAKDOWN_USER_LON, "");
    }

    public void setBreakdownUserCurrentLon(String aCurrentLon) {
        mySharedEditor.putString(BREAKDOWN_USER_LON, aCurrentLon);
        mySharedEditor.commit();
    }
    public String getCarwashUserCurrentLat(){
        return mySharedPreference.getString(CARWASH_USER_LAT, "");
    }
    public void setCarwashUserCurrentLat(String aCurrentLat) {
        mySharedEditor.putString(CARWASH_USER_LAT, aCurrentLat);
        mySharedEditor.commit();
    }
    public String getCarwashUserCurrentLon() {
        return mySharedPreference.getString(CARWASH_USER_LON, "");
    }

    public void setCarwashUserCurrentLon(String aCurrentLon) {
        mySharedEditor.putString(CARWASH_USER_LON, aCurrentLon);
        mySharedEditor.commit();
    }

    public String getChauffeurFee(){
        return mySharedPreference.getString(CHAUFFEUR_FEE, "");
    }
    public void setChauffeurFee(String aChauffeurFee) {
        mySharedEditor.putString(CHAUFFEUR_FEE, aChauffeurFee);
        mySharedEditor.commit();
    }
    /**
     * The help phone number sits under the literal "HelpPhoneNumber" and falls back to the empty
     * string.
     */
    public String getHelpPhoneNumber(){
        return mySharedPreference.getString("HelpPhoneNumber", "");
    }
    public void setHelpPhoneNumber(String aChauffeurFee) {
        mySharedEditor.putString("HelpPhoneNumber", aChauffeurFee);
        mySharedEditor.commit();
    }
    /**
     * Falls back to false, so service details stay hidden until setShowServcieDetail(true) is
     * called.
     */
    public boolean getShowServcieDetail(){
        return mySharedPreference.getBoolean("ShowServcieDetail", false);
    }
    public void setShowServcieDetail(boolean aChauffeurFee) {
        mySharedEditor.putBoolean("ShowServcieDetail", aChauffeurFee);
        mySharedEditor.commit();
    }
    /**
     * Falls back to true, so breakdown counts as shown until a value is stored.
     */
    public boolean getShowBreakDown(){
        return mySharedPreference.getBoolean("ShowBreakDown", true);
    }
    public void setShowBreakDown(boolean aChauffeurFee) {
        mySharedEditor.putBoolean("ShowBreakDown", aChauffeurFee);
        mySharedEditor.commit();
    }
    /**
     * Only a stored flag. Reading it does not query the system's permission state, so it can
     * differ from what the OS currently grants until setLocationPermission updates it.
     */
    public boolean getLocationPermission(){
        return mySharedPreference.getBoolean("LocationPermission", false);
    }
    public void setLocationPermission(boolean aChauffeurFee) {
        mySharedEditor.putBoolean("LocationPermission", aChauffeurFee);
        mySharedEditor.commit();
    }
    /**
     * Like the location flag, a stored boolean that falls back to false and is not checked against
     * the system.
     */
    public boolean getPhoneState(){
        return mySharedPreference.getBoolean("PhoneState", false);
    }
    public void setPhoneState(boolean aChauffeurFee) {
        mySharedEditor.putBoolean("PhoneState", aChauffeurFee);
        mySharedEditor.commit();
    }

    /**
     * Falls back to "1" rather than empty. This entry is distinct from BREAKDOWN_STATUS, which
     * falls back to the empty string.
     */
    public String getCurrentBreakDownStatus() {
        return mySharedPreference.getString("CurrentBreakDownStatus", "1");
    }
    public void setCurrentBreakDownStatus(String aChauffeurFee) {
        mySharedEditor.putString("CurrentBreakDownStatus", aChauffeurFee);
        mySharedEditor.commit();
    }

    /**
     * Carwash status also falls back to "1" when unset, matching the breakdown, tyre, maintenance
     * and battery status getters.
     */
    public String getCurrentCarwashStatus() {
        return mySharedPreference.getString("CurrentCarwashStatus", "1");
    }
    public void setCurrentCarwashStatus(String aStatus) {
        mySharedEditor.putString("CurrentCarwashStatus", aStatus);
        mySharedEditor.commit();
    }


    /**
     * Vehicle details per service are free text under separate keys, so changing the breakdown
     * vehicle leaves the chauffeur and carwash details as they were.
     */
    public String getCurrentBreakDownVehicleDetails() {
        return mySharedPreference.getString("CurrentBreakDownVehicleDetails", "");
    }
    public void setCurrentBreakDownVehicleDetails(String aChauffeurFee) {
        mySharedEditor.putString("CurrentBreakDownVehicleDetails", aChauffeurFee);
        mySharedEditor.commit();
    }

    public String getCurrentChauffeurVehicleDetails() {
        return mySharedPreference.getString("CurrentChauffeurVehicleDetails", "");
    }
    public void setCurrentChauffeurVehicleDetails(String aChauffeurFee) {
        mySharedEditor.putString("CurrentChauffeurVehicleDetails", aChauffeurFee);
        mySharedEditor.commit();
    }


    public String getCurrentCarwashVehicleDetails() {
        return mySharedPreference.getString("CurrentCarwashVehicleDetails", "");
    }
    public void setCurrentCarwashVehicleDetails(String aDetails) {
        mySharedEditor.putString("CurrentCarwashVehicleDetails", aDetails);
        mySharedEditor.commit();
    }


    /**
     * Falls back to "0", while the breakdown, carwash, tyre, maintenance and battery status
     * getters fall back to "1". Code that treats an unset status the same for every service must
     * allow for this.
     */
    public String getCurrentChauffeurStatus() {
        return mySharedPreference.getString("CurrentChauffeurStatus", "0");
    }
    public void setCurrentChauffeurStatus(String aChauffeurFee) {
        mySharedEditor.putString("CurrentChauffeurStatus", aChauffeurFee);
        mySharedEditor.commit();
    }

    /**
     * The fee description is separate from the fee amount under CHAUFFEUR_FEE, and each is set by
     * its own call.
     */
    public String getChauffeurFeeDesc(){
        return mySharedPreference.getString(CHAUFFEUR_FEE_DESC, "");
    }
    public void setChauffeurFeeDesc(String aChauffeurFeeDesc) {
        mySharedEditor.putString(CHAUFFEUR_FEE_DESC, aChauffeurFeeDesc);
        mySharedEditor.commit();
    }

    public String getChauffeurId() {
        return mySharedPreference.getString(CHAUFFEUR_ID, "");
    }

    public void setChauffeurId(String aChauffeurId) {
        mySharedEditor.putString(CHAUFFEUR_ID, aChauffeurId);
        mySharedEditor.commit();
    }

    public String getChauffeurName() {
        return mySharedPreference.getString(CHAUFFEUR_NAME, "");
    }

    public void setChauffeurName(String aChauffeurName) {
        mySharedEditor.putString(CHAUFFEUR_NAME, aChauffeurName);
        mySharedEditor.commit();
    }

    public String getChauffeurPhone() {
        return mySharedPreference.getString(CHAUFFEUR_PHONE, "");
    }

    public void setChauffeurPhone(String aChauffeurPhone) {
        mySharedEditor.putString(CHAUFFEUR_PHONE, aChauffeurPhone);
        mySharedEditor.commit();
    }

    /**
     * Pickup and drop times are stored as text under their own keys. Nothing here checks that drop
     * comes after pickup.
     */
    public String getChauffeurPickupTime() {
        return mySharedPreference.getString(CHAUFFEUR_PICKUP_TIME, "");
    }

    public void setChauffeurPickupTime(String aChauffeurPhone) {
        mySharedEditor.putString(CHAUFFEUR_PICKUP_TIME, aChauffeurPhone);
        mySharedEditor.commit();
    }

    public String getChauffeurDropTime() {
        return mySharedPreference.getString(CHAUFFEUR_DROP_TIME, "");
    }

    public void setChauffeurDropTime(String aChauffeurPhone) {
        mySharedEditor.putString(CHAUFFEUR_DROP_TIME, aChauffeurPhone);
        mySharedEditor.commit();
    }

    public String getChauffeurPickupLocation() {
        return mySharedPreference.getString(CHAUFFEUR_PICKUP_LOCATION, "");
    }

    public void setChauffeurPickupLocation(String aChauffeurPhone) {
        mySharedEditor.putString(CHAUFFEUR_PICKUP_LOCATION, aChauffeurPhone);
        mySharedEditor.commit();
    }

    public String getChauffeurUserCurrentLat() {
        return mySharedPreference.getString(CHAUFFEUR_USER_LAT, "");
    }

    public void setChauffeurUserCurrentLat(String aCurrentLat) {
        mySharedEditor.putString(CHAUFFEUR_USER_LAT, aCurrentLat);
        mySharedEditor.commit();
    }
    public String getChauffeurUserCurrentLon() {
        return mySharedPreference.getString(CHAUFFEUR_USER_LON, "");
    }

    public void setChauffeurUserCurrentLon(String aCurrentLon) {
        mySharedEditor.putString(CHAUFFEUR_USER_LON, aCurrentLon);
        mySharedEditor.commit();
    }

    /**
     * Chauffeur progress is a String, like breakdown progress, and isChauffeurProgress returns it
     * as text.
     */
    public void setChauffeurProgress(String aProgress) {
        mySharedEditor.putString(CHAUFFEUR_PROGRESS, aProgress);
        mySharedEditor.commit();
    }

    public String isChauffeurProgress() {
        return mySharedPreference.getString(CHAUFFEUR_PROGRESS, "");
    }

    /**
     * CHAUFFEUR_STATUS is separate from "CurrentChauffeurStatus". This one falls back to the empty
     * string, the other to "0".
     */
    public void setChauffeurStatus(String aStatus){
        mySharedEditor.putString(CHAUFFEUR_STATUS, aStatus);
        mySharedEditor.commit();
    }
    public String getChauffeurStatus(){
        return mySharedPreference.getString(CHAUFFEUR_STATUS, "");
    }

    /**
     * "ChauffeurRequestProgress" is a third chauffeur state entry, separate from both
     * CHAUFFEUR_PROGRESS and CHAUFFEUR_STATUS.
     */
    public void setChauffeurRequestProgress(String aProgress) {
        mySharedEditor.putString("ChauffeurRequestProgress", aProgress);
        mySharedEditor.commit();
    }

    public String isChauffeurRequestProgress() {
        return mySharedPreference.getString("ChauffeurRequestProgress", "");
    }

    /**
     * The request time is stored as text under a literal key. Carwash, tyre, maintenance and
     * battery request times each have their own literal key.
     */
    public void setBreakdownRequestTime(String aStatus){
        mySharedEditor.putString("BreakdownRequestTime", aStatus);
        mySharedEditor.commit();
    }
    public String getBreakdownRequestTime(){
        return mySharedPreference.getString("BreakdownRequestTime", "");
    }

    public void setCarwashRequestTime(String aStatus){
        mySharedEditor.putString("CarwashRequestTime", aStatus);
        mySharedEditor.commit();
    }
    public String getCarwashRequestTime(){
        return mySharedPreference.getString("CarwashRequestTime", "");
    }

    /**
     * The carwash pickup time and request time are separate entries, so setting one does not fill
     * the other.
     */
    public void setCarwashPickupTime(String aStatus){
        mySharedEditor.putString("CarwashPickupTime", aStatus);
        mySharedEditor.commit();
    }
    public String getCarwashPickupTime(){
        return mySharedPreference.getString("CarwashPickupTime", "");
    }

    public void setCarwashRequestAddress(String aStatus){
        mySharedEditor.putString("CarwashRequestAddress", aStatus);
        mySharedEditor.commit();
    }
    public String getCarwashRequestAddress(){
        return mySharedPreference.getString("CarwashRequestAddress", "");
    }

    /**
     * The current breakdown details are free text. The carwash, tyre, maintenance and battery
     * details are parallel entries.
     */
    public void setCurrentBreakdownDetails(String aStatus) {
        mySharedEditor.putString("CurrentBreakdownDetails", aStatus);
        mySharedEditor.commit();
    }
    public String getCurrentBreakdownDetails(){
        return mySharedPreference.getString("CurrentBreakdownDetails", "");
    }
    public void setCurrentCarwashDetails(String aStatus) {
        mySharedEditor.putString("CurrentCarwashDetails", aStatus);
        mySharedEditor.commit();
    }
    public String getCurrentCarwashDetails(){
        return mySharedPreference.getString("CurrentCarwashDetails", "");
    }


    public void setCurrentBatteryLevel(String aStatus) {
        mySharedEditor.putString("CurrentBatteryLevel", aStatus);
        mySharedEditor.commit();
    }
    /**
     * Falls back to the string "35" when nothing is stored, not to an empty string.
     */
    public String getCurrentBatteryLevel(){
        return mySharedPreference.getString("CurrentBatteryLevel", "35");
    }

    /**
     * setIsReady and getReady share the literal key "IsReady".
     */
    public void setIsReady(String aStatus) {
        mySharedEditor.putString("IsReady", aStatus);
        mySharedEditor.commit();
    }
    public String getReady(){
        return mySharedPreference.getString("IsReady", "");
    }

    public void setChaVehicleNo(String aStatus) {
        mySharedEditor.putString("ChaVehicleNo", aStatus);
        mySharedEditor.commit();
    }
    /**
     * Like the two getters after it, falls back to "35" when unset, so an unset chauffeur vehicle
     * number reads as that text rather than empty.
     */
    public String getChaVehicleNo(){
        return mySharedPreference.getString("ChaVehicleNo", "35");
    }

    public void setChaVehicleID(String aStatus) {
        mySharedEditor.putString("ChaVehicleID", aStatus);
        mySharedEditor.commit();
    }
    public String getChaVehicleID(){
        return mySharedPreference.getString("ChaVehicleID", "35");
    }

    public void setChaModelId(String aStatus) {
        mySharedEditor.putString("ChaModelId", aStatus);
        mySharedEditor.commit();
    }
    public String getChaModelId(){
        return mySharedPreference.getString("ChaModelId", "35");
    }

    /**
     * Overloaded by parameter: this no-argument form reads the flag, falling back to false, and
     * the boolean form below writes it under the same literal key.
     */
    public boolean enableMakePaymentChauffeur(){
        return mySharedPreference.getBoolean("enableMakePaymentChauffeur", false);
    }
    public void enableMakePaymentChauffeur(boolean aStatus){
        mySharedEditor.putBoolean("enableMakePaymentChauffeur", aStatus);
        mySharedEditor.commit();
    }
    /**
     * Same overload pattern as the chauffeur payment flag, with its own key, so enabling payment
     * for breakdown does not enable it for chauffeur.
     */
    public boolean enableMakePaymentBreakdown(){
        return mySharedPreference.getBoolean("enableMakePaymentBreakdown", false);
    }
    public void enableMakePaymentBreakdown(boolean aStatus){
        mySharedEditor.putBoolean("enableMakePaymentBreakdown", aStatus);
        mySharedEditor.commit();
    }

    /**
     * The carwash mechanic fields (id, photo, name, phone) are separate from the unprefixed
     * MECHANIC_* set.
     */
    public String getCarwashMechanicId() {
        return mySharedPreference.getString(CARWASH_MECHANIC_ID, "");
    }

    public void setCarwashMechanicId(String aMechanicId) {
        mySharedEditor.putString(CARWASH_MECHANIC_ID, aMechanicId);
        mySharedEditor.commit();
    }

    public String getCarwashMechanicPhoto() {
        return mySharedPreference.getString(CARWASH_MECHANIC_PHOTO, "");
    }

    public void setCarwashMechanicPhoto(String aMechanicPhoto) {
        mySharedEditor.putString(CARWASH_MECHANIC_PHOTO, aMechanicPhoto);
        mySharedEditor.commit();
    }

    public String getCarwashMechanicName() {
        return mySharedPreference.getString(CARWASH_MECHANIC_NAME, "");
    }

    public void setCarwashMechanicName(String aMechanicName) {
        mySharedEditor.putString(CARWASH_MECHANIC_NAME, aMechanicName);
        mySharedEditor.commit();
    }

    public String getCarwashMechanicPhone() {
        return mySharedPreference.getString(CARWASH_MECHANIC_PHONE, "");
    }

    public void setCarwashMechanicPhone(String aMechanicPhone) {
        mySharedEditor.putString(CARWASH_MECHANIC_PHONE, aMechanicPhone);
        mySharedEditor.commit();
    }
    /**
     * Falls back to false, so a carwash counts as not rescheduled until
     * setCarwashRescheduled(true) is called.
     */
    public boolean isCarwashRescheduled() {
        return mySharedPreference.getBoolean(RESCHEDULE_CARWASH, false);
    }

    public void setCarwashRescheduled(boolean aRescheduled) {
        mySharedEditor.putBoolean(RESCHEDULE_CARWASH, aRescheduled);
        mySharedEditor.commit();
    }

    public String getCarwashVehicleNo() {
        return mySharedPreference.getString(CARWASH_VEH_NO, "");
    }

    public void setCarwashVehicleNo(String aCarwashVehicleNo) {
        mySharedEditor.putString(CARWASH_VEH_NO, aCarwashVehicleNo);
        mySharedEditor.commit();
    }
    public String getCarwashVehicleId() {
        return mySharedPreference.getString(CARWASH_VEH_ID, "");
    }

    public void setCarwashVehicleId(String aCarwashVehicleId) {
        mySharedEditor.putString(CARWASH_VEH_ID, aCarwashVehicleId);
        mySharedEditor.commit();
    }

    /**
     * Reads CARWASH_SERVICE_ID ("carwash_service_id"), not the "CarwashServiceId" entry behind
     * getCarwashServiceId.
     */
    public String getCWServiceId() {
        return mySharedPreference.getString(CARWASH_SERVICE_ID, "");
    }

    public void setCWServiceId(String aCarwashServId) {
        mySharedEditor.putString(CARWASH_SERVICE_ID, aCarwashServId);
        mySharedEditor.commit();
    }


    public String getCarwashModelId() {
        return mySharedPreference.getString(CARWASH_VEH_MODEL_ID, "");
    }

    public void setCarwashModelId(String aCarwashModelId) {
        mySharedEditor.putString(CARWASH_VEH_MODEL_ID, aCarwashModelId);
        mySharedEditor.commit();
    }

    /**
     * The vehicle image is stored as a string under CARWASH_VEH_IMG. Tyre and battery keep their
     * own vehicle image keys.
     */
    public String getCarwashVehicleIMG() {
        return mySharedPreference.getString(CARWASH_VEH_IMG, "");
    }

    public void setCarwashVehicleIMG(String aCarwashVehicleIMG) {
        mySharedEditor.putString(CARWASH_VEH_IMG, aCarwashVehicleIMG);
        mySharedEditor.commit();
    }

        /**
         * The chosen subscription pack and the subscription id are separate strings, each set by
         * its own call.
         */
        public String getChosenSubscriptionPack() {
        return mySharedPreference.getString("SubscriptionPack", "");
    }

    public void setChosenSubscriptionPack(String aServiceId) {
        mySharedEditor.putString("SubscriptionPack", aServiceId);
        mySharedEditor.commit();
    }

    public String getSubscriptionId() {
        return mySharedPreference.getString("SubscriptionId", "");
    }

    public void setSubscriptionId(String aId) {
        mySharedEditor.putString("SubscriptionId", aId);
        mySharedEditor.commit();
    }

    /**
     * The subscribed state is a String, not a boolean, so it must be read with getString.
     */
    public String getCarwashServiceSubscribed() {
        return mySharedPreference.getString("CarwashServiceSubscribed", "");
    }

    public void setCarwashServiceSubscribed(String isSubscribed) {
        mySharedEditor.putString("CarwashServiceSubscribed", isSubscribed);
        mySharedEditor.commit();
    }
    /**
     * Reads the literal "CarwashSubscribedWash", the same key setCarwashSubscribedWashes writes.
     */
    public String getCarwashSubscribedWashes() {
        return mySharedPreference.getString("CarwashSubscribedWash", "");
    }
    public void setCarwashSubscribedWashes(String aValue) {
        mySharedEditor.putString("CarwashSubscribedWash", aValue);
        mySharedEditor.commit();
    }
    public String getCarwashSubscribedSave() {
        return mySharedPreference.getString("CarwashSubscribedSave", "");
    }
    public void setCarwashSubscribedSave(String aValue) {
        mySharedEditor.putString("CarwashSubscribedSave", aValue);
        mySharedEditor.commit();
    }

    /**
     * The subscribed amount, washes and savings are three independent strings. Nothing here
     * derives one from the others.
     */
    public String getCarwashSubscribedAmt() {
        return mySharedPreference.getString("CarwashSubscribedAmt", "");
    }
    public void setCarwashSubscribedAmt(String aValue) {
        mySharedEditor.putString("CarwashSubscribedAmt", aValue);
        mySharedEditor.commit();
    }
    /**
     * Falls back to false. The primitive result is boxed, so the Boolean returned is never null.
     */
    public Boolean isFromSubscriptionScreen() {
        return mySharedPreference.getBoolean("FromSubscriptionScreen", false);
    }

    public void setFromSubscriptionScreen(boolean aValue) {
        mySharedEditor.putBoolean("FromSubscriptionScreen", aValue);
        mySharedEditor.commit();
    }
    /**
     * The support email is stored as given under "SupportEmail" and falls back to the empty
     * string.
     */
    public String getSupportEmail() {
        return mySharedPreference.getString("SupportEmail", "");
    }

    public void setSupportEmail(String aValue) {
        mySharedEditor.putString("SupportEmail", aValue);
        mySharedEditor.commit();
    }
    /**
     * The carwash discount ("CarwashDiscount") is separate from the carwash promo discount and
     * promo code entries.
     */
    public String getCarwashDiscount() {
        return mySharedPreference.getString("CarwashDiscount", "");
    }

    public void setCarwashDiscount(String aValue) {
        mySharedEditor.putString("CarwashDiscount", aValue);
        mySharedEditor.commit();
    }

    public String getMaintenanceCityName() {
        return mySharedPreference.getString(MAINTENANCE_CITY_NAME, "");
    }

    public void setMaintenanceCityName(String aCityName) {
        mySharedEditor.putString(MAINTENANCE_CITY_NAME, aCityName);
        mySharedEditor.commit();
    }

    /**
     * Tyre status falls back to "1" when unset, like the other non-chauffeur status getters.
     */
    public String getCurrentTyreStatus() {
        return mySharedPreference.getString("CurrentTyreStatus", "1");
    }
    public void setCurrentTyreStatus(String aStatus) {
        mySharedEditor.putString("CurrentTyreStatus", aStatus);
        mySharedEditor.commit();
    }
    public void setCurrentTyreDetails(String aStatus) {
        mySharedEditor.putString("CurrentTyreDetails", aStatus);
        mySharedEditor.commit();
    }
    public String getCurrentTyreDetails(){
        return mySharedPreference.getString("CurrentTyreDetails", "");
    }


    /**
     * The tyre pickup and request times are separate literal keys, both stored as text.
     */
    public void setTyrePickupTime(String aStatus){
        mySharedEditor.putString("TyrePickupTime", aStatus);
        mySharedEditor.commit();
    }
    public String getTyrePickupTime(){
        return mySharedPreference.getString("TyrePickupTime", "");
    }

    public void setTyreRequestTime(String aStatus){
        mySharedEditor.putString("TyreRequestTime", aStatus);
        mySharedEditor.commit();
    }
    public String getTyreRequestTime(){
        return mySharedPreference.getString("TyreRequestTime", "");
    }

    /**
     * TYRE_USER_LAT and TYRE_USER_LON form one tyre coordinate pair. The
     * "Tyre_latitude"/"Tyre_logitude" pair further down is a second, separate one.
     */
    public String getTyreUserCurrentLat(){
        return mySharedPreference.getString(TYRE_USER_LAT, "");
    }
    public void setTyreUserCurrentLat(String aCurrentLat) {
        mySharedEditor.putString(TYRE_USER_LAT, aCurrentLat);
        mySharedEditor.commit();
    }
    public String getTyreUserCurrentLon() {
        return mySharedPreference.getString(TYRE_USER_LON, "");
    }

    public void setTyreUserCurrentLon(String aCurrentLon) {
        mySharedEditor.putString(TYRE_USER_LON, aCurrentLon);
        mySharedEditor.commit();
    }
    public String getTyreMechanicId() {
        return mySharedPreference.getString(TYRE_MECHANIC_ID, "");
    }

    public void setTyreMechanicId(String aTyreMechanicId) {
        mySharedEditor.putString(TYRE_MECHANIC_ID, aTyreMechanicId);
        mySharedEditor.commit();
    }
    /**
     * The tyre vehicle details, number, id and model id are stored separately. Nothing keeps them
     * consistent with each other.
     */
    public String getTyreCurrentVehicleDetails() {
        return mySharedPreference.getString("TyreCurrentVehicleDetails", "");
    }
    public void setTyreCurrentVehicleDetails(String aDetails) {
        mySharedEditor.putString("TyreCurrentVehicleDetails", aDetails);
        mySharedEditor.commit();
    }
    public String getTyreVehicleNo() {
        return mySharedPreference.getString(TYRE_VEH_NO, "");
    }
    public void setTyreVehicleNo(String aCarwashVehicleNo) {
        mySharedEditor.putString(TYRE_VEH_NO, aCarwashVehicleNo);
        mySharedEditor.commit();
    }

    public String getTyreVehicleId() {
        return mySharedPreference.getString(TYRE_VEH_ID, "");
    }

    public void setTyreVehicleId(String aCarwashVehicleId) {
        mySharedEditor.putString(TYRE_VEH_ID, aCarwashVehicleId);
        mySharedEditor.commit();
    }
    public String getTyreModelId() {
        return mySharedPreference.getString(TYRE_VEH_MODEL_ID, "");
    }

    public void setTyreModelId(String aCarwashModelId) {
        mySharedEditor.putString(TYRE_VEH_MODEL_ID, aCarwashModelId);
        mySharedEditor.commit();
    }

    public void setTyreRequestAddress(String aTyreRequestAddress){
        mySharedEditor.putString("TyreRequestAddress", aTyreRequestAddress);
        mySharedEditor.commit();
    }
    public String getTyreRequestAddress(){
        return mySharedPreference.getString("TyreRequestAddress", "");
    }

    /**
     * TYRE_ID is separate from "UserTyreId" behind getChoosedTyreId, so the two tyre ids can hold
     * different values.
     */
    public String getTyreId(){
        return mySharedPreference.getString(TYRE_ID, "");
    }
    public void setTyreId(String aTyreId){
        mySharedEditor.putString(TYRE_ID, aTyreId);
        mySharedEditor.commit();
    }

    public void setTyreName(String aMaintenanceServiceName) {
        mySharedEditor.putString(TYRE_NAME, aMaintenanceServiceName);
        mySharedEditor.commit();
    }
    public String getTyreName() {
        return mySharedPreference.getString(TYRE_NAME, "");
    }


    public String getTyreImage(){
        return mySharedPreference.getString(TYRE_IMAGE, "");
    }
    public void setTyreImage(String aCityName){
        mySharedEditor.putString(TYRE_IMAGE, aCityName);
        mySharedEditor.commit();
    }

    /**
     * Falls back to false. The setter below takes a Boolean object, so passing null throws
     * NullPointerException on unboxing.
     */
    public boolean getTyreClearBoolean() {
        return mySharedPreference.getBoolean("TyreClearBoolean", false);
    }
    public void putTyreClearBoolean(Boolean aTyreClearBoolean) {
        mySharedEditor.putBoolean("TyreClearBoolean", aTyreClearBoolean);
        mySharedEditor.commit();
    }


    public String getBatteryCurrentVehicleDetails() {
        return mySharedPreference.getString("BatteryCurrentVehicleDetails", "");
    }
    public void setBatteryCurrentVehicleDetails(String aDetails) {
        mySharedEditor.putString("BatteryCurrentVehicleDetails", aDetails);
        mySharedEditor.commit();
    }
    public String getBatteryVehicleNo() {
        return mySharedPreference.getString(BATTERY_VEH_NO, "");
    }
    public void setBatteryVehicleNo(String aCarwashVehicleNo) {
        mySharedEditor.putString(BATTERY_VEH_NO, aCarwashVehicleNo);
        mySharedEditor.commit();
    }

    public String getBatteryVehicleId() {
        return mySharedPreference.getString(BATTERY_VEH_ID, "");
    }

    public void setBatteryVehicleId(String aCarwashVehicleId) {
        mySharedEditor.putString(BATTERY_VEH_ID, aCarwashVehicleId);
        mySharedEditor.commit();
    }
    public String getBatteryModelId() {
        return mySharedPreference.getString(BATTERY_VEH_MODEL_ID, "");
    }

    public void setBatteryModelId(String aCarwashModelId) {
        mySharedEditor.putString(BATTERY_VEH_MODEL_ID, aCarwashModelId);
        mySharedEditor.commit();
    }

    /**
     * "MaintenanceRequestKMBoolean" is separate from MAINTENANCE_RESCHEDULE_BOOLEAN, which the
     * fetch-kilometres pair uses.
     */
    public boolean getMaintenanceRequestKMBoolean() {
        return mySharedPreference.getBoolean("MaintenanceRequestKMBoolean", false);
    }
    public void setMaintenanceRequestKMBoolean(Boolean aMaintenanceRequestKMBoolean) {
        mySharedEditor.putBoolean("MaintenanceRequestKMBoolean", aMaintenanceRequestKMBoolean);
        mySharedEditor.commit();
    }

    /**
     * A general "AllOptionBoolean" flag that falls back to false. It is not tied to any one
     * service key.
     */
    public boolean getAllOptionBoolean() {
        return mySharedPreference.getBoolean("AllOptionBoolean", false);
    }
    public void setAllOptionBoolean(Boolean aAllOptionBoolean) {
        mySharedEditor.putBoolean("AllOptionBoolean", aAllOptionBoolean);
        mySharedEditor.commit();
    }

    /**
     * The tyre filter flag falls back to false until setTyreFilterBoolean stores a value.
     */
    public boolean getTyreFilterBoolean() {
        return mySharedPreference.getBoolean("TyreFilterBoolean", false);
    }
    public void setTyreFilterBoolean(Boolean aTyreFilterBoolean) {
        mySharedEditor.putBoolean("TyreFilterBoolean", aTyreFilterBoolean);
        mySharedEditor.commit();
    }

    public String getTyreRequestId() {
        return mySharedPreference.getString(TYRE_REQUEST_ID, "");
    }
    public void setTyreRequestId(String aTyreRequestId) {
        mySharedEditor.putString(TYRE_REQUEST_ID, aTyreRequestId);
        mySharedEditor.commit();
    }

    /**
     * Tyre reschedule falls back to false. The carwash, maintenance and battery reschedule flags
     * are separate keys.
     */
    public boolean isTyreRescheduled() {
        return mySharedPreference.getBoolean(RESCHEDULE_TYRE, false);
    }

    public void setTyreRescheduled(boolean aRescheduled) {
        mySharedEditor.putBoolean(RESCHEDULE_TYRE, aRescheduled);
        mySharedEditor.commit();
    }
    public void setTyreServiceId(String aTyreServiceId) {
        mySharedEditor.putString(TYRE_SERVICE_ID, aTyreServiceId);
        mySharedEditor.commit();
    }

    public String getTyreServiceId() {
        return mySharedPreference.getString(TYRE_SERVICE_ID, "");
    }

    public String getTyreAcceptingType() {
        return mySharedPreference.getString(TYRE_ACCEPTING_TYPE, "");
    }

    public void setTyreAcceptingType(String aType) {
        mySharedEditor.putString(TYRE_ACCEPTING_TYPE, aType);
        mySharedEditor.commit();
    }

    public String getTyreFee() {
        return mySharedPreference.getString(TYRE_FEE, "");
    }

    public void setTyreFee(String aTyreFee) {
        mySharedEditor.putString(TYRE_FEE, aTyreFee);
        mySharedEditor.commit();
    }

    /**
     * Tyre progress is a boolean under TYRE_PROGRESS and is read back with isTyreServiceProgress.
     */
    public void setTyreServiceProgress(boolean aProgress) {
        mySharedEditor.putBoolean(TYRE_PROGRESS, aProgress);
        mySharedEditor.commit();
    }

    public boolean isTyreServiceProgress() {
        return mySharedPreference.getBoolean(TYRE_PROGRESS, false);
    }

    public String getTyreBrandValue() {
        return mySharedPreference.getString(TYRE_BRAND_VALUE, "");
    }

    public void setTyreBrandValue(String aTyreFee) {
        mySharedEditor.putString(TYRE_BRAND_VALUE, aTyreFee);
        mySharedEditor.commit();
    }

    /**
     * The quantity is stored as text under "tyreQTY", so no number check is made.
     */
    public String getTyreQTY() {
        return mySharedPreference.getString("tyreQTY", "");
    }

    public void setTyreQTY(String aTyreId) {
        mySharedEditor.putString("tyreQTY", aTyreId);
        mySharedEditor.commit();
    }

    /**
     * Car-change flags are kept per service ("TyreCarChanged", "MaintenanceCarChanged",
     * "BatteryCarChanged"), so setting one leaves the others as they were.
     */
    public void setTyreCarChangeService(boolean aProgress){
        mySharedEditor.putBoolean("TyreCarChanged", aProgress);
        mySharedEditor.commit();
    }
    public boolean isTyreCarChangeService(){
        return mySharedPreference.getBoolean("TyreCarChanged", false);
    }

    /**
     * Back-press flags are also per service and fall back to false.
     */
    public void setTyreBackPressBoolean(boolean aProgress){
        mySharedEditor.putBoolean("TyreBackPress", aProgress);
        mySharedEditor.commit();
    }
    public boolean getTyreBackPressBoolean(){
        return mySharedPreference.getBoolean("TyreBackPress", false);
    }
    public void setMaintenanceCarChangeService(boolean aProgress){
        mySharedEditor.putBoolean("MaintenanceCarChanged", aProgress);
        mySharedEditor.commit();
    }
    public boolean isMaintenanceCarChangeService(){
        return mySharedPreference.getBoolean("MaintenanceCarChanged", false);
    }

    public boolean getMaintenanceBackPressBoolean(){
        return mySharedPreference.getBoolean("MaintenanceBackPress", false);
    }

    public void setMaintenanceBackPressBoolean(boolean aProgress){
        mySharedEditor.putBoolean("MaintenanceBackPress", aProgress);
        mySharedEditor.commit();
    }


    /**
     * Reads "UserTyreId", which is separate from TYRE_ID.
     */
    public String getChoosedTyreId() {
        return mySharedPreference.getString("UserTyreId", "");
    }

    public void setChoosedTyreId(String aChoosedTyreId) {
        mySharedEditor.putString("UserTyreId", aChoosedTyreId);
        mySharedEditor.commit();
    }

    public String getTyreCityName() {
        return mySharedPreference.getString(TYRE_CITY_NAME, "");
    }

    public void setTyreCityName(String aCityName) {
        mySharedEditor.putString(TYRE_CITY_NAME, aCityName);
        mySharedEditor.commit();
    }

    /**
     * Reads "Tyre_latitude", which setTyreLatitude writes. This pair is separate from
     * TYRE_USER_LAT and TYRE_USER_LON.
     */
    public String getTyreLatitue(){
        return mySharedPreference.getString("Tyre_latitude", "");
    }
    public void setTyreLatitude(String aCityName){
        mySharedEditor.putString("Tyre_latitude", aCityName);
        mySharedEditor.commit();
    }
    /**
     * Reads the literal "Tyre_logitude", which setTyreLongitude writes under the same spelling.
     * Both must stay identical for the pair to match.
     */
    public String getTyreLongitude(){
        return mySharedPreference.getString("Tyre_logitude", "");
    }
    public void setTyreLongitude(String aCityName){
        mySharedEditor.putString("Tyre_logitude", aCityName);
        mySharedEditor.commit();
    }

    /**
     * The battery "Battery_latitude"/"Battery_logitude" pair is separate from BATTERY_USER_LAT and
     * BATTERY_USER_LON.
     */
    public String getBatteryLatitue(){
        return mySharedPreference.getString("Battery_latitude", "");
    }
    public void setBatteryLatitude(String aCityName){
        mySharedEditor.putString("Battery_latitude", aCityName);
        mySharedEditor.commit();
    }
    public String getBatteryLongitude(){
        return mySharedPreference.getString("Battery_logitude", "");
    }
    public void setBatteryLongitude(String aCityName){
        mySharedEditor.putString("Battery_logitude", aCityName);
        mySharedEditor.commit();
    }

    /**
     * Writes TYRE_PAYMENT_RECEIVED, not the "TYRES_PAYMENT_RECEIVED" entry set by
     * setTyresPaymentReceivedBoolean.
     */
    public void setPaymentReceivedBoolean(boolean aPaymentReceivedBoolean) {
        mySharedEditor.putBoolean(TYRE_PAYMENT_RECEIVED, aPaymentReceivedBoolean);
        mySharedEditor.commit();
    }

    public boolean getPaymentReceivedBoolean() {
        return mySharedPreference.getBoolean(TYRE_PAYMENT_RECEIVED, false);
    }

    public boolean isMaintenanceRescheduled() {
        return mySharedPreference.getBoolean(MAINTENANCE_RESCHEDULE, false);
    }

    public void setMaintenanceRescheduled(boolean aRescheduled) {
        mySharedEditor.putBoolean(MAINTENANCE_RESCHEDULE, aRescheduled);
        mySharedEditor.commit();
    }

    /**
     * The maintenance request id falls back to the empty string when unset or after clear().
     */
    public String getMaintenanceRequestId() {
        return mySharedPreference.getString(MAINTENANCE_REQUEST_ID, "");
    }
    public void setMaintenanceRequestId(String aMaintenanceRequestId) {
        mySharedEditor.putString(MAINTENANCE_REQUEST_ID, aMaintenanceRequestId);
        mySharedEditor.commit();
    }

    public void setMaintenanceRequestTime(String aStatus){
        mySharedEditor.putString("MaintenanceRequestTime", aStatus);
        mySharedEditor.commit();
    }
    public String getMaintenanceRequestTime(){
        return mySharedPreference.getString("MaintenanceRequestTime", "");
    }

    public void setMaintenancePickupTime(String aStatus){
        mySharedEditor.putString("MaintenancePickupTime", aStatus);
        mySharedEditor.commit();
    }
    public String getMaintenancePickupTime(){
        return mySharedPreference.getString("MaintenancePickupTime", "");
    }

    public String getMaintenanceVehicleId(){
        return mySharedPreference.getString(MAINTENANCE_VEH_ID, "");
    }
    public void setMaintenanceVehicleId(String aMaintenanceVehicleId){
        mySharedEditor.putString(MAINTENANCE_VEH_ID, aMaintenanceVehicleId);
        mySharedEditor.commit();
    }
    /**
     * MAINTENANCE_ID and MAINTENANCE_SERVICE_ID are two separate entries, each set by its own
     * method.
     */
    public void setMaintenanceId(String aMaintenanceServiceId){
        mySharedEditor.putString(MAINTENANCE_ID, aMaintenanceServiceId);
        mySharedEditor.commit();
    }
    public String getMaintenanceId(){
        return mySharedPreference.getString(MAINTENANCE_ID, "");
    }

    public void setMaintenanceServiceId(String aMaintenanceServiceId){
        mySharedEditor.putString(MAINTENANCE_SERVICE_ID, aMaintenanceServiceId);
        mySharedEditor.commit();
    }
    public String getMaintenanceServiceId(){
        return mySharedPreference.getString(MAINTENANCE_SERVICE_ID, "");
    }

    public void setMaintenanceServiceName(String aMaintenanceServiceName){
        mySharedEditor.putString(MAINTENANCE_SERVICE_NAME, aMaintenanceServiceName);
        mySharedEditor.commit();
    }
    public String getMaintenanceServiceName(){
        return mySharedPreference.getString(MAINTENANCE_SERVICE_NAME, "");
    }
    public String getMaintenanceModelId(){
        return mySharedPreference.getString(MAINTENANCE_MODEL_ID, "");
    }
    public void setMaintenanceModelId(String aMaintenanceModelId){
        mySharedEditor.putString(MAINTENANCE_MODEL_ID, aMaintenanceModelId);
        mySharedEditor.commit();
    }
    /**
     * The maintenance vehicle number is separate from the carwash, tyre and battery vehicle
     * numbers.
     */
    public String getMaintenanceVehicleNo() {
        return mySharedPreference.getString(MAINTENANCE_VEH_NO, "");
    }
    public void setMaintenanceVehicleNo(String aCarwashVehicleNo) {
        mySharedEditor.putString(MAINTENANCE_VEH_NO, aCarwashVehicleNo);
        mySharedEditor.commit();
    }


    /**
     * The engine type is a single app-wide entry, not one per service.
     */
    public String getEngineType() {
        return mySharedPreference.getString(ENGINE_TYPE, "");
    }
    public void setEngineType(String aEngineType) {
        mySharedEditor.putString(ENGINE_TYPE, aEngineType);
        mySharedEditor.commit();
    }
    /**
     * The maintenance accepting type falls back to the empty string when unset.
     */
    public String getMaintenanceAcceptingType(){
        return mySharedPreference.getString(MAINTENANCE_ACCEPTING_TYPE, "");
    }
    public void setMaintenanceAcceptingType(String aType){
       mySharedEditor.putString(MAINTENANCE_ACCEPTING_TYPE, aType);
        mySharedEditor.commit();
    }

    /**
     * Reads MAINTENANCE_RESCHEDULE_BOOLEAN, falling back to false. It is not linked to
     * isMaintenanceRescheduled, which reads MAINTENANCE_RESCHEDULE.
     */
    public boolean getMaintenanceFetchKMS(){
        return mySharedPreference.getBoolean(MAINTENANCE_RESCHEDULE_BOOLEAN, false);
    }

    /**
     * The Boolean parameter is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public void putMaintenanceFetchKMS(Boolean aMaintenanceBoolean) {
        mySharedEditor.putBoolean(MAINTENANCE_RESCHEDULE_BOOLEAN, aMaintenanceBoolean);
        mySharedEditor.commit();
    }
    /**
     * Uses the plain literal "ClearBoolean". The tyre and battery clear flags use their own
     * prefixed keys.
     */
    public boolean getMaintenanceClearBoolean(){
        return mySharedPreference.getBoolean("ClearBoolean", false);
    }

    public void putMaintenanceClearBoolean(Boolean aMaintenanceBoolean){
        mySharedEditor.putBoolean("ClearBoolean", aMaintenanceBoolean);
        mySharedEditor.commit();
    }


    /**
     * The maintenance request address is free text under its own literal key.
     */
    public void setMaintenanceRequestAddress(String aStatus){
        mySharedEditor.putString("MaintenanceRequestAddress", aStatus);
        mySharedEditor.commit();
    }
    public String getMaintenanceRequestAddress(){
        return mySharedPreference.getString("MaintenanceRequestAddress", "");
    }
    public String getMaintenanceCurrentVehicleDetails() {
        return mySharedPreference.getString("MaintenanceCurrentVehicleDetails", "");
    }
    public void setMaintenanceCurrentVehicleDetails(String aDetails) {
        mySharedEditor.putString("MaintenanceCurrentVehicleDetails", aDetails);
        mySharedEditor.commit();
    }


    public String getMaintenanceUserCurrentLat(){
        return mySharedPreference.getString(MAINTENANCE_USER_LAT, "");
    }
    public void setMaintenanceUserCurrentLat(String aCurrentLat) {
        mySharedEditor.putString(MAINTENANCE_USER_LAT, aCurrentLat);
        mySharedEditor.commit();
    }
    public String getMaintenanceUserCurrentLon() {
        return mySharedPreference.getString(MAINTENANCE_USER_LON, "");
    }

    public void setMaintenanceUserCurrentLon(String aCurrentLon) {
        mySharedEditor.putString(MAINTENANCE_USER_LON, aCurrentLon);
        mySharedEditor.commit();
    }
    /**
     * The service fee and the total fee are separate strings. Neither is computed from the other,
     * and labour and part costs live under further keys.
     */
    public String getMaintenanceServiceFee() {
        return mySharedPreference.getString(MAINTENANCE_SERVICE_FEE, "");
    }

    public void setMaintenanceServiceFee(String aServiceFee) {
        mySharedEditor.putString(MAINTENANCE_SERVICE_FEE, aServiceFee);
        mySharedEditor.commit();
    }

    public String getMaintenanceServiceTotalFee() {
        return mySharedPreference.getString(MAINTENANCE_SERVICE_TOTAL_FEE, "");
    }

    public void setMaintenanceServiceTotalFee(String aServiceTotalFee) {
        mySharedEditor.putString(MAINTENANCE_SERVICE_TOTAL_FEE, aServiceTotalFee);
        mySharedEditor.commit();
    }

    /**
     * Falls back to "1" when no maintenance status is stored.
     */
    public String getCurrentMaintenanceStatus() {
        return mySharedPreference.getString("CurrentMaintenanceStatus", "1");
    }
    public void setCurrentMaintenanceStatus(String aStatus) {
        mySharedEditor.putString("CurrentMaintenanceStatus", aStatus);
        mySharedEditor.commit();
    }
    /**
     * Kilometres are stored as text, so a value like "15000" comes back as the same string.
     */
    public String getMaintenanceKilometers() {
        return mySharedPreference.getString(MAINTENANCE_KILOMETERS, "");
    }

    public void setMaintenanceKilometers(String aMaintenanceKilometers) {
        mySharedEditor.putString(MAINTENANCE_KILOMETERS, aMaintenanceKilometers);
        mySharedEditor.commit();
    }
    /**
     * Writes the details text that getCurrentMaintenanceDetails reads further down.
     */
    public void setCurrentMaintenanceDetails(String aStatus){
        mySharedEditor.putString("CurrentMaintenanceDetails", aStatus);
        mySharedEditor.commit();
    }

    /**
     * Reads the promo code that setMaintenancePromoCode stores. The setter appears after the
     * discount pair.
     */
    public String getMaintenancePromoCode() {
        return mySharedPreference.getString("MaintenancePromoCode", "");
    }
    /**
     * The maintenance discount is text with an empty-string fallback, separate from the promo
     * code.
     */
    public void setMaintenanceDiscount(String aStatus){
        mySharedEditor.putString("MaintenanceDiscount", aStatus);
        mySharedEditor.commit();
    }
    public String getMaintenanceDiscount(){
        return mySharedPreference.getString("MaintenanceDiscount", "");
    }




    public void setMaintenancePromoCode(String aStatus){
        mySharedEditor.putString("MaintenancePromoCode", aStatus);
        mySharedEditor.commit();
    }
    public String getCurrentMaintenanceDetails() {
        return mySharedPreference.getString("CurrentMaintenanceDetails", "");
    }
    /**
     * MAINTENANCE_PROGRESS is one of three maintenance progress flags, with
     * "MaintenanceServiceBoolean" and "Scheduled_progress". Each is set and read independently.
     */
    public void setMaintenanceProgress(boolean aProgress) {
        mySharedEditor.putBoolean(MAINTENANCE_PROGRESS, aProgress);
        mySharedEditor.commit();
    }

    public boolean isMaintenanceProgress() {
        return mySharedPreference.getBoolean(MAINTENANCE_PROGRESS, false);
    }

    public String getMaintenanceMechanicId(){
        return mySharedPreference.getString(MAINTENANCE_MECHANIC_ID, "");
    }
    public void setMaintenanceMechanicId(String aMechanicId){
        mySharedEditor.putString(MAINTENANCE_MECHANIC_ID, aMechanicId);
        mySharedEditor.commit();
    }

    /**
     * Falls back to true when unset, so extra services count as on until a value is stored.
     */
    public boolean getExtraServiceBoolean(){
        return mySharedPreference.getBoolean(EXTRA_SERVICE_BOOLEAN, true);
    }

    /**
     * The Boolean parameter must be non-null, because putBoolean unboxes it.
     */
    public void putExtraServiceBoolean(Boolean aExtraBoolean){
        mySharedEditor.putBoolean(EXTRA_SERVICE_BOOLEAN, aExtraBoolean);
        mySharedEditor.commit();
    }

    public String getMaintenanceMechanicName(){
        return mySharedPreference.getString(MAINTENANCE_MECHANIC_NAME, "");
    }
    public void setMaintenanceMechanicName(String aMaintenanceMechanicName){
        mySharedEditor.putString(MAINTENANCE_MECHANIC_NAME, aMaintenanceMechanicName);
        mySharedEditor.commit();
    }

    public String getMaintenanceMechanicPhoto(){
        return mySharedPreference.getString(MAINTENANCE_MECHANIC_PHOTO, "");
    }
    public void setMaintenanceMechanicPhoto(String aMaintenanceMechanicPhoto){
        mySharedEditor.putString(MAINTENANCE_MECHANIC_PHOTO, aMaintenanceMechanicPhoto);
        mySharedEditor.commit();
    }
    public String getTyreMechanicPhone(){
        return mySharedPreference.getString(TYRE_MECHANIC_PHONE, "");
    }
    public void setTyreMechanicPhone(String aMechanicPhone) {
        mySharedEditor.putString(TYRE_MECHANIC_PHONE, aMechanicPhone);
        mySharedEditor.commit();
    }
    public String getMaintenanceMechanicPhone(){
        return mySharedPreference.getString(MAINTENANCE_MECHANIC_PHONE, "");
    }
    public void setMaintenanceMechanicPhone(String aMechanicPhone) {
        mySharedEditor.putString(MAINTENANCE_MECHANIC_PHONE, aMechanicPhone);
        mySharedEditor.commit();
    }
    /**
     * "MaintenanceServiceBoolean" is separate from MAINTENANCE_PROGRESS, so setting this flag does
     * not change isMaintenanceProgress.
     */
    public void setMaintenanceServiceProgress(boolean aProgress){
        mySharedEditor.putBoolean("MaintenanceServiceBoolean", aProgress);
        mySharedEditor.commit();
    }
    public boolean isMaintenancServiceeProgress(){
        return mySharedPreference.getBoolean("MaintenanceServiceBoolean", false);
    }
    /**
     * Labour and part costs are stored under separate literal keys as text. No total is computed
     * here.
     */
    public String getMaintenanceLabourCost(){
        return mySharedPreference.getString("MaintenaceLabourcost", "");
    }
    public void setMaintenanceLabourCost(String aMaintenanceLabourCost){
        mySharedEditor.putString("MaintenaceLabourcost", aMaintenanceLabourCost);
        mySharedEditor.commit();
    }
    public String getMaintenancePartCost(){
        return mySharedPreference.getString("MaintenacePartcost", "");
    }
    public void setMaintenancePartCost(String aMaintenancePartCost){
        mySharedEditor.putString("MaintenacePartcost", aMaintenancePartCost);
        mySharedEditor.commit();
    }

    /**
     * Battery progress is a boolean under BATTERY_PROGRESS and falls back to false.
     */
    public void setBatteryServiceProgress(boolean aProgress) {
        mySharedEditor.putBoolean(BATTERY_PROGRESS, aProgress);
        mySharedEditor.commit();
    }

    public boolean isBatteryServiceProgress() {
        return mySharedPreference.getBoolean(BATTERY_PROGRESS, false);
    }
    public String getBatteryRequestId(){
        return mySharedPreference.getString(BATTERY_REQUEST_ID, "");
    }
    public void setBatteryRequestId(String aTyreRequestId){
        mySharedEditor.putString(BATTERY_REQUEST_ID, aTyreRequestId);
        mySharedEditor.commit();
    }

    public void setBatteryCarChangeService(boolean aBatteryCarChangeService){
        mySharedEditor.putBoolean("BatteryCarChanged", aBatteryCarChangeService);
        mySharedEditor.commit();
    }
    public boolean isBatteryCarChangeService(){
        return mySharedPreference.getBoolean("BatteryCarChanged", false);
    }


    /**
     * Battery status falls back to "1" when unset.
     */
    public String getCurrentBatteryStatus() {
        return mySharedPreference.getString("CurrentBatteryStatus", "1");
    }
    public void setCurrentBatteryStatus(String aStatus) {
        mySharedEditor.putString("CurrentBatteryStatus", aStatus);
        mySharedEditor.commit();
    }

    public void setBatteryBackPressBoolean(boolean aProgress){
        mySharedEditor.putBoolean("BatteryBackPress", aProgress);
        mySharedEditor.commit();
    }
    public boolean getBatteryBackPressBoolean(){
        return mySharedPreference.getBoolean("BatteryBackPress", false);
    }

    /**
     * The battery clear flag falls back to false. Its setter takes a Boolean, so null throws on
     * unboxing.
     */
    public boolean getBatteryClearBoolean(){
        return mySharedPreference.getBoolean("BatteryClearBoolean", false);
    }

    public void putBatteryClearBoolean(Boolean aTyreClearBoolean){
        mySharedEditor.putBoolean("BatteryClearBoolean", aTyreClearBoolean);
        mySharedEditor.commit();
    }

    public void setBatteryServiceId(String aTyreServiceId) {
        mySharedEditor.putString(BATTERY_SERVICE_ID, aTyreServiceId);
        mySharedEditor.commit();
    }

    public String getBatteryServiceId() {
        return mySharedPreference.getString(BATTERY_SERVICE_ID, "");
    }

    public String getBatteryAcceptingType() {
        return mySharedPreference.getString(BATTERY_ACCEPTING_TYPE, "");
    }

    public void setBatteryAcceptingType(String aType) {
        mySharedEditor.putString(BATTERY_ACCEPTING_TYPE, aType);
        mySharedEditor.commit();
    }

    /**
     * BATTERY_FEE is separate from "Batteries_price" behind getBatteriesServiceFee.
     */
    public String getBatteryFee() {
        return mySharedPreference.getString(BATTERY_FEE, "");
    }

    public void setBatteryFee(String aTyreFee) {
        mySharedEditor.putString(BATTERY_FEE, aTyreFee);
        mySharedEditor.commit();
    }

    public boolean isBatteryRescheduled() {
        return mySharedPreference.getBoolean(RESCHEDULE_BATTERY, false);
    }

    public void setBatteryRescheduled(boolean aRescheduled) {
        mySharedEditor.putBoolean(RESCHEDULE_BATTERY, aRescheduled);
        mySharedEditor.commit();
    }

    /**
     * BATTERY_USER_LAT and BATTERY_USER_LON form one coordinate pair, separate from
     * "Battery_latitude" and "Battery_logitude".
     */
    public String getBatteryUserCurrentLat(){
        return mySharedPreference.getString(BATTERY_USER_LAT, "");
    }
    public void setBatteryUserCurrentLat(String aCurrentLat) {
        mySharedEditor.putString(BATTERY_USER_LAT, aCurrentLat);
        mySharedEditor.commit();
    }

    public String getBatteryUserCurrentLon() {
        return mySharedPreference.getString(BATTERY_USER_LON, "");
    }

    public void setBatteryUserCurrentLon(String aCurrentLon) {
        mySharedEditor.putString(BATTERY_USER_LON, aCurrentLon);
        mySharedEditor.commit();
    }

    /**
     * The battery mechanic id, name, photo and phone are independent entries, each set by its own
     * call.
     */
    public String getBatteryMechanicId() {
        return mySharedPreference.getString(BATTERY_MECHANIC_ID, "");
    }

    public void setBatteryMechanicId(String aTyreMechanicId) {
        mySharedEditor.putString(BATTERY_MECHANIC_ID, aTyreMechanicId);
        mySharedEditor.commit();
    }


    public String getBatteryMechanicName() {
        return mySharedPreference.getString(BATTERY_MECHANIC_NAME, "");
    }

    public void setBatteryMechanicName(String aMechanicName) {
        mySharedEditor.putString(BATTERY_MECHANIC_NAME, aMechanicName);
        mySharedEditor.commit();
    }
    public String getBatteryMechanicPhoto() {
        return mySharedPreference.getString(BATTERY_MECHANIC_PHOTO, "");
    }
    public void setBatteryMechanicPhoto(String aMechanicPhoto) {
        mySharedEditor.putString(BATTERY_MECHANIC_PHOTO, aMechanicPhoto);
        mySharedEditor.commit();
    }
    public String getBatteryMechanicPhone() {
        return mySharedPreference.getString(BATTERY_MECHANIC_PHONE, "");
    }
    public void setBatteryMechanicPhone(String aMechanicPhone) {
        mySharedEditor.putString(BATTERY_MECHANIC_PHONE, aMechanicPhone);
        mySharedEditor.commit();
    }
    public void setBatteryRequestAddress(String aTyreRequestAddress){
        mySharedEditor.putString("BatteryRequestAddress", aTyreRequestAddress);
        mySharedEditor.commit();
    }
    public String getBatteryRequestAddress(){
        return mySharedPreference.getString("BatteryRequestAddress", "");
    }

    /**
     * The battery id, name and image are separate strings. Nothing here keeps them describing the
     * same item.
     */
    public String getBatteryId(){
        return mySharedPreference.getString(BATTERY_ID, "");
    }
    public void setBatteryId(String aTyreId){
        mySharedEditor.putString(BATTERY_ID, aTyreId);
        mySharedEditor.commit();
    }

    public void setBatteryName(String aMaintenanceServiceName) {
        mySharedEditor.putString(BATTERY_NAME, aMaintenanceServiceName);
        mySharedEditor.commit();
    }
    public String getBatteryName() {
        return mySharedPreference.getString(BATTERY_NAME, "");
    }


    public String getBatteryImage(){
        return mySharedPreference.getString(BATTERY_IMAGE, "");
    }
    public void setBatteryImage(String aCityName){
        mySharedEditor.putString(BATTERY_IMAGE, aCityName);
        mySharedEditor.commit();
    }
    public void setBatteryPickupTime(String aStatus){
        mySharedEditor.putString("BatteryPickupTime", aStatus);
        mySharedEditor.commit();
    }
    public String getBatteryPickupTime(){
        return mySharedPreference.getString("BatteryPickupTime", "");
    }

    public void setBatteryRequestTime(String aStatus){
        mySharedEditor.putString("BatteryRequestTime", aStatus);
        mySharedEditor.commit();
    }
    public String getBatteryRequestTime(){
        return mySharedPreference.getString("BatteryRequestTime", "");
    }

    public String getBatteryVehicleIMG() {
        return mySharedPreference.getString(BATTERY_VEH_IMG, "");
    }

    public void setBatteryVehicleIMG(String aCarwashVehicleIMG) {
        mySharedEditor.putString(BATTERY_VEH_IMG, aCarwashVehicleIMG);
        mySharedEditor.commit();
    }

    /**
     * The current battery details are free text read back by getCurrentBatteryDetails.
     */
    public void setCurrentBatteryDetails(String aStatus){
        mySharedEditor.putString("CurrentBatteryDetails", aStatus);
        mySharedEditor.commit();
    }
    public String getCurrentBatteryDetails(){
        return mySharedPreference.getString("CurrentBatteryDetails", "");
    }

    /**
     * Serialises the PaymentHash to JSON and stores it as one string under "BreakdownHash". The
     * other five hash pairs follow the same steps under their own keys, so each service keeps its
     * own hash.
     */
    public void setBreakDownHashDetails(PaymentHash aPaymentHash){
        Gson aGson = new Gson();
        String sJson = aGson.toJson(aPaymentHash);
        mySharedEditor.putString("BreakdownHash", sJson);
        mySharedEditor.commit();
    }

    /**
     * With nothing stored, the empty-string fallback is passed to Gson, which returns null for
     * empty input. Callers must therefore handle a null result, unlike getUserInfo, which falls
     * back to a new object.
     */
    public PaymentHash getBreakDownHashDetails(){
        String aDetailStr =  mySharedPreference.getString("BreakdownHash", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures PaymentHash as the target type. For this
        // non-generic class it gives the same result as passing PaymentHash.class.
        PaymentHash aPaymentHash = gson.fromJson(aDetailStr, new TypeToken<PaymentHash>() {
        }.getType());
        return aPaymentHash;
    }

    /**
     * Writes the carwash hash under "CarwashHash". It does not touch the breakdown hash.
     */
    public void setCarwashHashDetails(PaymentHash aPaymentHash){
        Gson aGson = new Gson();
        String sJson = aGson.toJson(aPaymentHash);
        mySharedEditor.putString("CarwashHash", sJson);
        mySharedEditor.commit();
    }

    /**
     * Returns null when "CarwashHash" is absent, by the same Gson empty-input rule as the
     * breakdown getter.
     */
    public PaymentHash getCarwashHashDetails(){
        String aDetailStr =  mySharedPreference.getString("CarwashHash", "");
        Gson gson = new Gson();
        PaymentHash aPaymentHash = gson.fromJson(aDetailStr, new TypeToken<PaymentHash>() {
        }.getType());
        return aPaymentHash;
    }

    /**
     * The chauffeur hash is stored under "ChauffeurHash".
     */
    public void setChauffeurHashDetails(PaymentHash aPaymentHash){
        Gson aGson = new Gson();
        String sJson = aGson.toJson(aPaymentHash);
        mySharedEditor.putString("ChauffeurHash", sJson);
        mySharedEditor.commit();
    }

    /**
     * Returns null if no chauffeur hash was stored, or if a null PaymentHash was stored as the
     * JSON text null.
     */
    public PaymentHash getChauffeurHashDetails(){
        String aDetailStr =  mySharedPreference.getString("ChauffeurHash", "");
        Gson gson = new Gson();
        PaymentHash aPaymentHash = gson.fromJson(aDetailStr, new TypeToken<PaymentHash>() {
        }.getType());
        return aPaymentHash;
    }

    /**
     * Stored under the literal "VMSHash".
     */
    public void setVMSHashDetails(PaymentHash aPaymentHash){
        Gson aGson = new Gson();
        String sJson = aGson.toJson(aPaymentHash);
        mySharedEditor.putString("VMSHash", sJson);
        mySharedEditor.commit();
    }

    /**
     * Same null-on-absent behaviour as the other hash getters.
     */
    public PaymentHash getVMSHashDetails(){
        String aDetailStr =  mySharedPreference.getString("VMSHash", "");
        Gson gson = new Gson();
        PaymentHash aPaymentHash = gson.fromJson(aDetailStr, new TypeToken<PaymentHash>() {
        }.getType());
        return aPaymentHash;
    }

    /**
     * The tyres hash is stored under "TyresHash".
     */
    public void setTyresHashDetails(PaymentHash aPaymentHash){
        Gson aGson = new Gson();
        String sJson = aGson.toJson(aPaymentHash);
        mySharedEditor.putString("TyresHash", sJson);
        mySharedEditor.commit();
    }

    public PaymentHash getTyresHashDetails(){
        String aDetailStr =  mySharedPreference.getString("TyresHash", "");
        Gson gson = new Gson();
        PaymentHash aPaymentHash = gson.fromJson(aDetailStr, new TypeToken<PaymentHash>() {
        }.getType());
        return aPaymentHash;
    }

    /**
     * The batteries hash is stored under "BatteriesHash".
     */
    public void setBatteriesHashDetails(PaymentHash aPaymentHash){
        Gson aGson = new Gson();
        String sJson = aGson.toJson(aPaymentHash);
        mySharedEditor.putString("BatteriesHash", sJson);
        mySharedEditor.commit();
    }

    /**
     * Returns null when "BatteriesHash" has not been written.
     */
    public PaymentHash getBatteriesHashDetails(){
        String aDetailStr =  mySharedPreference.getString("BatteriesHash", "");
        Gson gson = new Gson();
        PaymentHash aPaymentHash = gson.fromJson(aDetailStr, new TypeToken<PaymentHash>() {
        }.getType());
        return aPaymentHash;
    }

    /**
     * "CarwashSixStatus" and "CarwashFourStatus" are two independent booleans, both falling back
     * to false.
     */
    public void setCarwashSixStatus(boolean aPaymentReceivedBoolean) {
        mySharedEditor.putBoolean("CarwashSixStatus", aPaymentReceivedBoolean);
        mySharedEditor.commit();
    }

    public boolean getCarwashSixStatus() {
        return mySharedPreference.getBoolean("CarwashSixStatus", false);
    }


    public void setCarwashFourStatus(boolean aPaymentReceivedBoolean) {
        mySharedEditor.putBoolean("CarwashFourStatus", aPaymentReceivedBoolean);
        mySharedEditor.commit();
    }

    public boolean getCarwashFourStatus() {
        return mySharedPreference.getBoolean("CarwashFourStatus", false);
    }
    /**
     * Falls back to false. The setter below takes a Boolean, which must be non-null.
     */
    public boolean isCarwashVehicleChanged(){
        return mySharedPreference.getBoolean("CarwashVehicleChanged", false);
    }

    public void putCarwashVehicleChanged(Boolean aVehicleBoolean){
        mySharedEditor.putBoolean("CarwashVehicleChanged", aVehicleBoolean);
        mySharedEditor.commit();
    }


    /**
     * Writes CARWASH_PAYMENT_RECEIVED, one of the per-service payment-received flags.
     */
    public void setCarwashPaymentReceivedBoolean(boolean aPaymentReceivedBoolean) {
        mySharedEditor.putBoolean(CARWASH_PAYMENT_RECEIVED, aPaymentReceivedBoolean);
        mySharedEditor.commit();
    }
    public boolean getCarwashPaymentReceivedBoolean() {
        return mySharedPreference.getBoolean(CARWASH_PAYMENT_RECEIVED, false);
    }

    /**
     * The VMS payment flag uses the literal "VMS_PAYMENT_RECEIVED" and falls back to false.
     */
    public void setVMSPaymentReceivedBoolean(boolean aPaymentReceivedBoolean) {
        mySharedEditor.putBoolean("VMS_PAYMENT_RECEIVED", aPaymentReceivedBoolean);
        mySharedEditor.commit();
    }
    public boolean getVMSPaymentReceivedBoolean() {
        return mySharedPreference.getBoolean("VMS_PAYMENT_RECEIVED", false);
    }


    /**
     * Writes "TYRES_PAYMENT_RECEIVED", separate from TYRE_PAYMENT_RECEIVED behind
     * setPaymentReceivedBoolean.
     */
    public void setTyresPaymentReceivedBoolean(boolean aPaymentReceivedBoolean) {
        mySharedEditor.putBoolean("TYRES_PAYMENT_RECEIVED", aPaymentReceivedBoolean);
        mySharedEditor.commit();
    }
    public boolean getTyresPaymentReceivedBoolean() {
        return mySharedPreference.getBoolean("TYRES_PAYMENT_RECEIVED", false);
    }

    /**
     * "tyres_price" is separate from TYRE_FEE, so the two tyre amounts are set independently.
     */
    public String getTyresServiceFee(){
        return mySharedPreference.getString("tyres_price", "");
    }

    public void setTyresServiceFee(String aServiceFee){
        mySharedEditor.putString("tyres_price", aServiceFee);
        mySharedEditor.commit();
    }

    /**
     * Writes the literal "BATTERIES_PAYMENT_RECEIVED", not the string held by the
     * BATTERY_PAYMENT_RECEIVED constant.
     */
    public void setBatteriesPaymentReceivedBoolean(boolean aPaymentReceivedBoolean) {
        mySharedEditor.putBoolean("BATTERIES_PAYMENT_RECEIVED", aPaymentReceivedBoolean);
        mySharedEditor.commit();
    }
    public boolean getBatteriesPaymentReceivedBoolean() {
        return mySharedPreference.getBoolean("BATTERIES_PAYMENT_RECEIVED", false);
    }

    public String getBatteriesServiceFee(){
        return mySharedPreference.getString("Batteries_price", "");
    }

    public void setBatteriesServiceFee(String aServiceFee){
        mySharedEditor.putString("Batteries_price", aServiceFee);
        mySharedEditor.commit();
    }

    /**
     * "Scheduled_progress" falls back to false and is independent of the other maintenance
     * progress flags.
     */
    public void setScheduledMaintenanceProgress(boolean aProgress) {
        mySharedEditor.putBoolean("Scheduled_progress", aProgress);
        mySharedEditor.commit();
    }

    public boolean isScheduledMaintenanceProgress() {
        return mySharedPreference.getBoolean("Scheduled_progress", false);
    }

    /**
     * Reads the literal "Maintenance_PriceID", so the price id is a single entry for maintenance.
     */
    public String getPriceId() {
        return mySharedPreference.getString("Maintenance_PriceID", "");
    }

    public void setPriceId(String aServiceFee) {
        mySharedEditor.putString("Maintenance_PriceID", aServiceFee);
        mySharedEditor.commit();
    }

    /**
     * The OTP value is stored under "otpvalue", apart from the phone number under
     * OTP_PHONE_NUMBER.
     */
    public String getOTP() {
        return mySharedPreference.getString("otpvalue", "");
    }

    public void setOTP(String aValue) {
        mySharedEditor.putString("otpvalue", aValue);
        mySharedEditor.commit();
    }

    /**
     * The payment alias key is text with an empty-string fallback.
     */
    public String getPaymentAliasKey(){
        return mySharedPreference.getString("PaymentAliasKey", "");
    }

    public void setPaymentAliasKey(String aValue) {
        mySharedEditor.putString("PaymentAliasKey", aValue);
        mySharedEditor.commit();
    }


    /**
     * Promo-applied flags are kept per service (breakdown, Cha, carwash, maintenance, tyre and
     * battery) under separate keys, all falling back to false.
     */
    public void setBreakdownPromoStatus(boolean aStatus) {
        mySharedEditor.putBoolean("BreakdownPromoStatus", aStatus);
        mySharedEditor.commit();
    }

    public boolean getBreakdownPromoStatus() {
        return mySharedPreference.getBoolean("BreakdownPromoStatus", false);
    }

    public void setChaPromoStatus(boolean aStatus) {
        mySharedEditor.putBoolean("ChaPromoStatus", aStatus);
        mySharedEditor.commit();
    }
    public boolean getChaPromoStatus() {
        return mySharedPreference.getBoolean("ChaPromoStatus", false);
    }

    public void setCarwashPromoStatus(boolean aStatus) {
        mySharedEditor.putBoolean("CarwashPromoStatus", aStatus);
        mySharedEditor.commit();
    }
    public boolean getCarwashPromoStatus() {
        return mySharedPreference.getBoolean("CarwashPromoStatus", false);
    }


    /**
     * setMaintancePromoStatus and getMaintancPromoStatus both use the literal
     * "MaintancPromoStatus", so the two methods share one entry.
     */
    public void setMaintancePromoStatus(boolean aStatus) {
        mySharedEditor.putBoolean("MaintancPromoStatus", aStatus);
        mySharedEditor.commit();
    }
    public boolean getMaintancPromoStatus() {
        return mySharedPreference.getBoolean("MaintancPromoStatus", false);
    }

    /**
     * setTyerPromoStatus and getTyerPromoStatus share the literal "TyerPromoStatus".
     */
    public void setTyerPromoStatus(boolean aStatus) {
        mySharedEditor.putBoolean("TyerPromoStatus", aStatus);
        mySharedEditor.commit();
    }
    public boolean getTyerPromoStatus() {
        return mySharedPreference.getBoolean("TyerPromoStatus", false);
    }


    public void setBatteryPromoStatus(boolean aStatus) {
        mySharedEditor.putBoolean("BatteryPromoStatus", aStatus);
        mySharedEditor.commit();
    }
    public boolean getBatteryPromoStatus() {
        return mySharedPreference.getBoolean("BatteryPromoStatus", false);
    }

    /**
     * The car promo discount is stored as text under "CarPromoDiscount".
     */
    public void setCarPromoDiscount(String aStatus) {
        mySharedEditor.putString("CarPromoDiscount", aStatus);
        mySharedEditor.commit();
    }
    /**
     * Falls back to "0.0" rather than to empty text. An unset value can go straight to
     * Double.parseDouble and give 0.0, whereas the battery and tyre discount fallbacks of empty
     * text would make that call throw NumberFormatException.
     */
    public String getCarPromoDiscount() {
        return mySharedPreference.getString("CarPromoDiscount", "0.0");
    }

    public void setBatteryPromoDiscount(String aStatus) {
        mySharedEditor.putString("BatteryPromoDiscount", aStatus);
        mySharedEditor.commit();
    }
    public String getBatteryPromoDiscount() {
        return mySharedPreference.getString("BatteryPromoDiscount", "");
    }

    public void setTyerPromoDiscount(String aStatus) {
        mySharedEditor.putString("TyerPromoDiscount", aStatus);
        mySharedEditor.commit();
    }
    public String getTyerPromoDiscount() {
        return mySharedPreference.getString("TyerPromoDiscount", "");
    }

    /**
     * Promo codes per service sit under separate literal keys, so applying a tyre code does not
     * change the battery or carwash code.
     */
    public void setTyerPromoCode(String aStatus) {
        mySharedEditor.putString("TyerPromoCode", aStatus);
        mySharedEditor.commit();
    }
    public String getTyerPromoCode() {
        return mySharedPreference.getString("TyerPromoCode", "");
    }


    public void setBatteryPromoCode(String aStatus) {
        mySharedEditor.putString("BatteryPromoCode", aStatus);
        mySharedEditor.commit();
    }
    public String getBatteryPromoCode() {
        return mySharedPreference.getString("BatteryPromoCode", "");
    }


    public void setCarwashPromoCode(String aStatus) {
        mySharedEditor.putString("CarwashPromoCode", aStatus);
        mySharedEditor.commit();
    }
    public String getCarwashPromoCode() {
        return mySharedPreference.getString("CarwashPromoCode", "");
    }

    /**
     * Wallet amounts are kept per service as text. The maintenance entry uses the key
     * "MaintanceWalletAmount", while the others end in "WalletAmt".
     */
    public void setBreakDownWalletAmt(String aStatus) {
        mySharedEditor.putString("BreakDownWalletAmt", aStatus);
        mySharedEditor.commit();
    }

    public String getBreakDownWalletAmt() {
        return mySharedPreference.getString("BreakDownWalletAmt", "");
    }

    public void setChauffeurWalletAmt(String aStatus) {
        mySharedEditor.putString("ChauffeurWalletAmt", aStatus);
        mySharedEditor.commit();
    }

    public String getChauffeurWalletAmt() {
        return mySharedPreference.getString("ChauffeurWalletAmt", "");
    }

    /**
     * Writes "MaintanceWalletAmount", the key getMaintanceWalletAmt reads.
     */
    public void setMaintanceWalletAmt(String aStatus) {
        mySharedEditor.putString("MaintanceWalletAmount", aStatus);
        mySharedEditor.commit();
    }

    public String getMaintanceWalletAmt() {
        return mySharedPreference.getString("MaintanceWalletAmount", "");
    }

    public void setTyerWalletAmt(String aStatus) {
        mySharedEditor.putString("TyerWalletAmt", aStatus);
        mySharedEditor.commit();
    }

    public String getTyerWalletAmt() {
        return mySharedPreference.getString("TyerWalletAmt", "");
    }

    public void setBatteryWalletAmt(String aStatus) {
        mySharedEditor.putString("BatteryWalletAmt", aStatus);
        mySharedEditor.commit();
    }

    public String getBatteryWalletAmt() {
        return mySharedPreference.getString("BatteryWalletAmt", "");
    }

    public void setCarwashWalletAmt(String aStatus) {
        mySharedEditor.putString("CarwashWalletAmt", aStatus);
        mySharedEditor.commit();
    }

    public String getCarwashWalletAmt() {
        return mySharedPreference.getString("CarwashWalletAmt", "");
    }

    /**
     * The chauffeur discount amount is separate from the breakdown discount amount under
     * "BreakdownDiscountAmt".
     */
    public void setChauffeurDiscountAmt(String aStatus) {
        mySharedEditor.putString("ChauffeurDiscountAmt", aStatus);
        mySharedEditor.commit();
    }

    public String getChauffeurDiscountAmt() {
        return mySharedPreference.getString("ChauffeurDiscountAmt", "");
    }

    /**
     * Stores the given token string under "AuthToken". clear() removes it along with everything
     * else.
     */
    public void putAuthToken(String aChapterStatus) {
        mySharedEditor.putString("AuthToken", aChapterStatus);
        mySharedEditor.commit();
    }

    public String getAuthToken() {
        return mySharedPreference.getString("AuthToken", "");
    }

    /**
     * Serialises the PKUBOProduct to JSON under BO_CARWASH_PDT_DETAILS. A null argument is stored
     * as the text null.
     */
    public void putBOCarWashProductInfo(PKUBOProduct aProductInfo) {
        Gson aGson = new Gson();
        String aProductDetailJson = aGson.toJson(aProductInfo);
        mySharedEditor.putString(BO_CARWASH_PDT_DETAILS, aProductDetailJson);
        mySharedEditor.commit();
    }

    /**
     * Returns a new PKUBOProduct when the key is absent, so the result is non-null unless the JSON
     * text null was stored. Malformed JSON makes Gson throw.
     */
    public PKUBOProduct getBOCarWashProductInfo() {
        PKUBOProduct aProductInfo = new PKUBOProduct();
        String aProductInfoJSON = mySharedPreference.getString(BO_CARWASH_PDT_DETAILS, null);
        if (aProductInfoJSON != null) {
            Gson aGson = new Gson();
            aProductInfo = aGson.fromJson(aProductInfoJSON, PKUBOProduct.class);
        }
        return aProductInfo;
    }

    /**
     * Stores the carwash order as JSON under BO_CARWASH_ORDER_DETAILS, the only order key here.
     */
    public void putBOCarWashOrderInfo(PKUBOOrder aOrderInfo) {
        Gson aGson = new Gson();
        String aOrderDetailJson = aGson.toJson(aOrderInfo);
        mySharedEditor.putString(BO_CARWASH_ORDER_DETAILS, aOrderDetailJson);
        mySharedEditor.commit();
    }

    /**
     * Follows the same null check as the product getters: an absent key yields a new PKUBOOrder
     * rather than null.
     */
    public PKUBOOrder getBOCarWashOrderInfo() {
        PKUBOOrder aOrderInfo = new PKUBOOrder();
        String aOrderInfoJSON = mySharedPreference.getString(BO_CARWASH_ORDER_DETAILS, null);
        if (aOrderInfoJSON != null) {
            Gson aGson = new Gson();
            aOrderInfo = aGson.fromJson(aOrderInfoJSON, PKUBOOrder.class);
        }
        return aOrderInfo;
    }

    /**
     * The maintenance product is kept under its own key, so storing it leaves the carwash product
     * intact.
     */
    public void putBOMaintenanceProductInfo(PKUBOProduct aProductInfo) {
        Gson aGson = new Gson();
        String aProductDetailJson = aGson.toJson(aProductInfo);
        mySharedEditor.putString(BO_MAINTENANCE_PDT_DETAILS, aProductDetailJson);
        mySharedEditor.commit();
    }

    /**
     * A new PKUBOProduct is returned when no maintenance product is stored.
     */
    public PKUBOProduct getBOMaintenanceProductInfo() {
        PKUBOProduct aProductInfo = new PKUBOProduct();
        String aProductInfoJSON = mySharedPreference.getString(BO_MAINTENANCE_PDT_DETAILS, null);
        if (aProductInfoJSON != null) {
            Gson aGson = new Gson();
            aProductInfo = aGson.fromJson(aProductInfoJSON, PKUBOProduct.class);
        }
        return aProductInfo;
    }

    /**
     * The tyre product is stored as JSON under BO_TYRE_PDT_DETAILS.
     */
    public void putBOTyreProductInfo(PKUBOProduct aProductInfo) {
        Gson aGson = new Gson();
        String aProductDetailJson = aGson.toJson(aProductInfo);
        mySharedEditor.putString(BO_TYRE_PDT_DETAILS, aProductDetailJson);
        mySharedEditor.commit();
    }

    /**
     * Returns a blank product when the tyre key is absent.
     */
    public PKUBOProduct getBOTyreProductInfo() {
        PKUBOProduct aProductInfo = new PKUBOProduct();
        String aProductInfoJSON = mySharedPreference.getString(BO_TYRE_PDT_DETAILS, null);
        if (aProductInfoJSON != null) {
            Gson aGson = new Gson();
            aProductInfo = aGson.fromJson(aProductInfoJSON, PKUBOProduct.class);
        }
        return aProductInfo;
    }

    /**
     * The battery product is stored as JSON under BO_BATTERY_PDT_DETAILS.
     */
    public void putBOBatteryProductInfo(PKUBOProduct aProductInfo) {
        Gson aGson = new Gson();
        String aProductDetailJson = aGson.toJson(aProductInfo);
        mySharedEditor.putString(BO_BATTERY_PDT_DETAILS, aProductDetailJson);
        mySharedEditor.commit();
    }

    /**
     * Returns a blank product when the battery key is absent.
     */
    public PKUBOProduct getBOBatteryProductInfo() {
        PKUBOProduct aProductInfo = new PKUBOProduct();
        String aProductInfoJSON = mySharedPreference.getString(BO_BATTERY_PDT_DETAILS, null);
        if (aProductInfoJSON != null) {
            Gson aGson = new Gson();
            aProductInfo = aGson.fromJson(aProductInfoJSON, PKUBOProduct.class);
        }
        return aProductInfo;
    }


    /**
     * The chauffeur product is stored as JSON under BO_CHAUFFEUR_PDT_DETAILS.
     */
    public void putBOChauffeurProductInfo(PKUBOProduct aProductInfo) {
        Gson aGson = new Gson();
        String aProductDetailJson = aGson.toJson(aProductInfo);
        mySharedEditor.putString(BO_CHAUFFEUR_PDT_DETAILS, aProductDetailJson);
        mySharedEditor.commit();
    }

    /**
     * Returns a blank product when the chauffeur key is absent.
     */
    public PKUBOProduct getBOChauffeurProductInfo() {
        PKUBOProduct aProductInfo = new PKUBOProduct();
        String aProductInfoJSON = mySharedPreference.getString(BO_CHAUFFEUR_PDT_DETAILS, null);
        if (aProductInfoJSON != null) {
            Gson aGson = new Gson();
            aProductInfo = aGson.fromJson(aProductInfoJSON, PKUBOProduct.class);
        }
        return aProductInfo;
    }


    /**
     * The breakdown product is stored as JSON under BO_BREAKDOWN_PDT_DETAILS.
     */
    public void putBOBreakdownProductInfo(PKUBOProduct aProductInfo) {
        Gson aGson = new Gson();
        String aProductDetailJson = aGson.toJson(aProductInfo);
        mySharedEditor.putString(BO_BREAKDOWN_PDT_DETAILS, aProductDetailJson);
        mySharedEditor.commit();
    }

    /**
     * Returns a new PKUBOProduct when nothing is stored, and the parsed object otherwise.
     */
    public PKUBOProduct getBOBreakdownProductInfo() {
        PKUBOProduct aProductInfo = new PKUBOProduct();
        String aProductInfoJSON = mySharedPreference.getString(BO_BREAKDOWN_PDT_DETAILS, null);
        if (aProductInfoJSON != null) {
            Gson aGson = new Gson();
            aProductInfo = aGson.fromJson(aProductInfoJSON, PKUBOProduct.class);
        }
        return aProductInfo;
    }

}
