/*
 * Mutable holder for three push-related timestamps and a video-notification support flag. It is
 * round-tripped through JSON by toJson and loadFromJson, which use the same four key names.
 */
package com.branoza.sdk.app;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTimestamps {

    /**
     * The timestamps are 0 until set or loaded.
     */
    private long lastPushTimeStamp = 0;

    private long lastClickPushTimestamp = 0;

    private long lastDemandPushTimeStamp = 0;

    /**
     * Starts as true, so a new instance assumes video notifications are supported.
     */
    private boolean supportsVideoNotification = true;

    public PushTimestamps() {
    }

    public long getLastPushTimeStamp() {
        return lastPushTimeStamp;
    }

    public void setLastPushTimeStamp(long lastPushTimeStamp) {
        this.lastPushTimeStamp = lastPushTimeStamp;
    }

    /**
     * Fields are assigned in key order. If a later key is missing or malformed, JSONException is
     * thrown after the earlier fields have already been overwritten, leaving the object partly
     * updated.
     */
    public void loadFromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.lastPushTimeStamp = jsonObject.getInt("lastPushTimeStamp");
        this.lastClickPushTimestamp = jsonObject.getInt("lastClickPushTimestamp");
        this.lastDemandPushTimeStamp = jsonObject.getInt("lastDemandPushTimeStamp");
        this.supportsVideoNotification = jsonObject.getBoolean("supportsVideoNotification");
    }

    public void setSupportsVideoNotification(boolean supportsVideoNotification) {
        this.supportsVideoNotification = supportsVideoNotification;
    }

    public long getLastClickPushTimestamp() {
        return lastClickPushTimestamp;
    }

    public void setLastClickPushTimestamp(long lastClickPushTimestamp) {
        this.lastClickPushTimestamp = lastClickPushTimestamp;
    }

    public long getLastDemandPushTimeStamp() {
        return lastDemandPushTimeStamp;
    }

    public void setLastDemandPushTimeStamp(long lastDemandPushTimeStamp) {
        this.lastDemandPushTimeStamp = lastDemandPushTimeStamp;
    }

    public boolean isSupportsVideoNotification() {
        return supportsVideoNotification;
    }

    /**
     * Writes the same four keys that loadFromJson expects, so the output of toJson can be fed
     * straight back into it.
     */
    public String toJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lastPushTimeStamp", this.lastPushTimeStamp);
        jsonObject.put("lastClickPushTimestamp", this.lastClickPushTimestamp);
        jsonObject.put("lastDemandPushTimeStamp", this.lastDemandPushTimeStamp);
        jsonObject.put("supportsVideoNotification", this.supportsVideoNotification);
        return jsonObject.toString();
    }


}
