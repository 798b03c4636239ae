/*
 * Holds the SDK configuration as one shared instance. init checks the API key, project ID and
 * sender ID, builds an instance and stores it in the static slot that getConfig returns.
 * deserialize rebuilds an instance from the JSON that serialize writes. It goes through init, so
 * the restored object also becomes the shared one, then overwrites the customer fields, delays and
 * flags. Timing values are in milliseconds. debug is not written to the JSON, so a restored config
 * starts with debug false.
 */
package com.branoza.sdk.app;

import com.branoza.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BranoZaConfig {

    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes.
     */
    public static final int ALARM_TRIGGER_RESTART = 10 * 60 * 1000;
    /**
     * 15000 ms. It is returned by getInAppDefaultClose, has no setter and is not serialized.
     */
    private static final int IN_APP_DEFAULT_CLOSE = 15 * 1000;
    private static final  int LANDING_PAGE_WAIT = 10 * 1000;
    private static final int INAPP_INITIAL_DELAY = 2 * 1000;
    private static final int INAPP_NEXT_DELAY = 5 * 1000;
    /**
     * Null until init succeeds, then replaced by each later successful init or deserialize.
     */
    private static BranoZaConfig config = null;

    private final String projectId;
    private final String senderId;
    private final String apiKey;
    private boolean isFCM = false;
    /**
     * Defaults to 0 and is round-tripped under the key "FCMState".
     */
    private int FCMState = 0;


    private boolean forceVideoStatusBarOpen = true;

    /**
     * These three start from the constants above and are changed only by deserialize.
     */
    private int landingPageWaitTime = LANDING_PAGE_WAIT;
    private int inAppInitialDelay = INAPP_INITIAL_DELAY;
    private int inAppNextDelay = INAPP_NEXT_DELAY;

    /**
     * Empty strings until set or restored, so getters return "" rather than null on a fresh
     * instance.
     */
    private String customerID = "";
    private String customerEmail = "";
    private String customerPhone = "";
    private String accessToken = "";
    private String deviceId = "";
    private boolean debug = false;

    /**
     * Private, so instances are created only through init.
     */
    private BranoZaConfig(String apiKey, String projectId, String senderId, boolean isFCM) {
        this.apiKey = apiKey;
        this.projectId = projectId;
        this.senderId = senderId;
        this.isFCM = isFCM;
    }

    /**
     * Every key except accessToken is read with a get method, which throws JSONException when the
     * key is missing or has the wrong type.
     */
    public static BranoZaConfig deserialize(String json) throws JSONException {
        JSONObject object = new JSONObject(json);

        // Calling init here replaces the shared config with the restored one.
        BranoZaConfig result = BranoZaConfig.init(object.getString("apiKey"), object.getString("projectId"), object.getString("senderId"),
                object.getBoolean("isFCM"));
        result.customerID = object.getString("customerID");
        result.customerEmail = object.getString("customerEmail");
        result.customerPhone = object.getString("customerPhone");
        // optString yields "" when the key is absent, which matches serialize leaving the key out
        // for a null token.
        result.accessToken = object.optString("accessToken");
        result.deviceId = object.getString("deviceId");
        result.landingPageWaitTime = object.getInt("landingPageWaitTime");
        result.inAppInitialDelay = object.getInt("inAppInitialDelay");
        result.inAppNextDelay = object.getInt("inAppNextDelay");
        result.FCMState = object.getInt("FCMState");
        // The short key "fvsbo" must match the one written in serialize.
        result.forceVideoStatusBarOpen = object.getBoolean("fvsbo");


        return result;
    }

    public static BranoZaConfig getConfig() {
        return config;
    }

    /**
     * If apiKey or projectId is null or empty, this logs and returns null, and the previously
     * stored config stays in place. senderId is rejected only for being empty: init("k", "p", "",
     * false) logs the sender message and returns null.
     */
    public static BranoZaConfig init(String apiKey, String projectId, String senderId, boolean isFCM) {

        if (apiKey == null || apiKey.length() == 0 || projectId == null || projectId.length() == 0) {
            Logger.logError("BranoZaConfig : Please provide non null and non empty values for API KEY, PROJECT ID, SENDER ID");
        } else if (senderId.length() <= 0) {
            Logger.logError("BranoZaConfig : Please provide non null and non empty values for SENDER ID");
        } else {
            config = new BranoZaConfig(apiKey, projectId, senderId, isFCM);
            return config;
        }
        return null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getFCMState() {
        return FCMState;
    }

    public int getInAppDefaultClose() {
        return IN_APP_DEFAULT_CLOSE;
    }

    public int getInAppInitialDelay() {
        return inAppInitialDelay;
    }

    public int getInAppNextDelay() {
        return inAppNextDelay;
    }

    public boolean getIsFCM() {
        return isFCM;
    }

    public int getLandingPageWaitTime() {
        return landingPageWaitTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSenderId() {
        return senderId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isForceVideoStatusBarOpen() {
        return forceVideoStatusBarOpen;
    }

    /**
     * Writes every field that deserialize reads, under the same keys. putOpt skips a null
     * accessToken, so the key is then absent, and deserialize turns it back into "".
     */
    public String serialize() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("customerID", customerID);
        object.put("customerEmail", customerEmail);
        object.put("customerPhone", customerPhone);
        object.putOpt("accessToken", accessToken);
        object.put("deviceId", deviceId);
        object.put("landingPageWaitTime", landingPageWaitTime);
        object.put("inAppInitialDelay", inAppInitialDelay);
        object.put("inAppNextDelay", inAppNextDelay);
        object.put("projectId", projectId);
        object.put("senderId", senderId);
        object.put("apiKey", apiKey);
        object.put("isFCM", isFCM);
        object.put("FCMState",FCMState);
        object.put("fvsbo", forceVideoStatusBarOpen);
        return object.toString();
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail.trim();
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID.trim();
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone.trim();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFCMState(int state) {
        this.FCMState = state;
    }

    public void setForceVideoStatusBarOpen(boolean forceVideoStatusBarOpen) {
        this.forceVideoStatusBarOpen = forceVideoStatusBarOpen;
    }

    public void setIsFCM(boolean isFCM) {
        this.isFCM = isFCM;
    }
}
