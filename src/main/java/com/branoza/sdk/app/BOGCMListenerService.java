/*
 * Handles incoming GCM data messages for the SDK. It first checks the process thread count and may
 * send a gzipped error report. It then decodes the "push" extra (Base64, then gzip, then JSON) and
 * drops messages whose nid is already in history. "demand" requests and in-app-only messages are
 * handled separately; other messages are checked for type, image and grid rules. Each accepted
 * notification is stored in the content provider, and PushMessageService or BranozaGeoPushService
 * is started when isDeliveryAllowed and the system notification setting permit. onCreate must run
 * first, because onMessageReceived relies on the stores it creates.
 */
package com.branoza.sdk.app;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Base64;
import android.util.Log;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.params.ParamConfigStore;
import com.branoza.sdk.db.storage.EventStore;
import com.branoza.sdk.db.storage.HistoryDao;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.push.BranozaGeoPushService;
import com.branoza.sdk.push.PushMessageService;
import com.branoza.sdk.push.PushNotification;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.DeliveryStatus;
import com.branoza.sdk.util.DeviceProperties;
import com.branoza.sdk.util.ErrorType;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;
import com.branoza.sdk.util.NotificationStyle;
import com.branoza.sdk.util.ReportSender;
import com.google.android.gms.gcm.GcmListenerService;

import java.io.IOException;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link GcmListenerService} that listens for GCM messages
 */
public class BOGCMListenerService extends GcmListenerService {
    /**
     * Base URL for both the reachability lookup and the error-report endpoint "/v2/report/error".
     * It can be overridden through the JVM system property "pku.server".
     */
    static final String SERVER = System.getProperty("pku.server", "https://m-api.pushsdk.example");

    /**
     * Battery percentages used by isDeliveryAllowed. The high threshold applies when it is called
     * with false (non-basic, non-group pushes); the low threshold applies when it is called with
     * true (pushes with group items).
     */
    public static int highBatteryThreshold=10;
    public static int lowBatteryThreshold=5;

    /**
     * Switches read only by isDeliveryAllowed. With all three false, that method returns true
     * whatever the battery or memory state.
     */
    public static boolean unpluggedOnly=false;
    public static boolean batteryCheckEnabled=false;
    public static boolean lowMemoryCheckEnabled=false;

    /**
     * Parses "dd-MM-yyyy HH:mm:ss" in the default time zone, then adds that zone's offset, so the
     * wall-clock text is read as if it were UTC. For example, in a UTC+2 zone, "…10:00:00" parses
     * to 08:00 UTC and returns the millis of 10:00 UTC. If parsing fails, d stays null and the
     * return line throws NullPointerException, which onMessageReceived's outer catch logs.
     */
    public static long parseDateToMillis(String date) {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        // The offset is taken at the current instant, not at the parsed date, so across a
        // daylight-saving change the result differs by that shift.
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date d = null;
        try {
            d = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return offsetInMillis+d.getTime();
    }

    /**
     * Only resolves the host of SERVER through DNS; no connection is opened. It returns true when
     * an address string comes back, and false on any exception, including an unknown or unparsable
     * host. The lookup runs on the calling thread.
     */
    public boolean isServerReachable(){
        try {
            String hostname = android.net.Uri.parse(SERVER).getHost();
            InetAddress addr = InetAddress.getByName(hostname);
            String ipaddr = addr.getHostAddress();
            if (!ipaddr.equals("")) {
                return true;
            }else{
                return false;
            }
        } catch (Exception E){
            return false;
        }
    }

    /**
     * Reads battery and memory state and applies the static switches. With notFree false, every
     * enabled check must pass, and battery is compared with highBatteryThreshold. With notFree
     * true, only the battery check applies, against lowBatteryThreshold; otherwise it returns
     * true.
     */
    public boolean isDeliveryAllowed(boolean notFree){

        boolean isCharging = false;

        // A null receiver makes registerReceiver return the current sticky ACTION_BATTERY_CHANGED
        // intent without registering anything.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // A missing extra yields -1, which matches no plug constant, so the device counts as not
        // charging.
        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        isCharging = usbCharge || acCharge;

        // BATTERY_PLUGGED_WIRELESS exists from API 17, and SDK_INT > JELLY_BEAN (16) means 17 or
        // later.
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)  {
            isCharging = isCharging || chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        }

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Float division gives a fraction, e.g. level 45 and scale 100 give 0.45, so 45%. If both
        // extras are missing, -1/-1 gives 1.0, so 100%, and battery checks pass.
        float currentPercent = (float) level / (float) scale;
        float batteryChargePercentage = currentPercent*100;

        // The else-if chain tests the widest switch combination first, so each set of enabled
        // checks lands in exactly one branch. Example: battery and unplugged enabled, device
        // unplugged at 8% with the default threshold 10 gives false.
        if(!notFree){

            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            boolean lowMemory = memoryInfo.lowMemory;

            if(batteryCheckEnabled && lowMemoryCheckEnabled && unpluggedOnly){

                if(!isCharging && batteryChargePercentage>=highBatteryThreshold&&!lowMemory){
                    return true;

                }else{
                    return false;
                }
            }

            else if(batteryCheckEnabled && unpluggedOnly){

                if(!isCharging&&batteryChargePercentage>=highBatteryThreshold){
                    return true;

                }else{
                    return false;
                }
            }

            else if(batteryCheckEnabled && lowMemoryCheckEnabled){

                if(!lowMemory&&batteryChargePercentage>=highBatteryThreshold){

                    return true;
                }else{
                    return false;
                }
            }
            else if(unpluggedOnly && lowMemoryCheckEnabled){

                if(!isCharging&&!lowMemory){
                    return true;
                }else{
                    return false;
                }
            }

            else if(batteryCheckEnabled){

                if(batteryChargePercentage>=highBatteryThreshold)
                    return true;

                else
                    return false;
            }
            else if(unpluggedOnly){
                if(!isCharging){

                    return true;
                }else{
                    return false;
                }
            }
            else if(lowMemoryCheckEnabled){

                if(!lowMemory)
                    return true;
                else
                    return false;
            }
            else{

                // No switch is enabled, so delivery is always allowed.
                return true;
            }
        }

        else {

            // Example: battery check on, 7% charge and the default low threshold 5 gives true.
            // With the battery check off, control falls through to the final return true.
            if(batteryCheckEnabled) {
                if (batteryChargePercentage >= lowBatteryThreshold) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * Both are created in onCreate. payloadQueue is null-checked before each use in
     * onMessageReceived, since the factory result is not assumed to be non-null.
     */
    private EventStore inAppStore=null;
    private PayloadStore payloadQueue=null;

    @Override
    public void onCreate() {
        super.onCreate();
        inAppStore=new EventStore(getApplicationContext());
        payloadQueue= PayloadStoreFactory.getStore(this);
    }



    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Its history keys are compared with notification ids to drop duplicates, and it is capped
        // at ten entries further down.
        HistoryDao historyDao=new HistoryDao(this);

        // Thread.activeCount counts live threads in the current thread group. Above 100, an
        // EXCESSIVE_THREAD_COUNT report is sent and stopSelf is requested, but the message is
        // still handled below.
        if(Thread.activeCount()>100) {

            byte[] report;
            try {

                // Report keys: e is the message, d the device properties, s a fixed 1, t a
                // colon-joined label, ts seconds, sid only when a BranoZa instance exists, and pid
                // the project id. The pretty-printed JSON is gzipped.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("e", "Thread Count = " + Thread.activeCount());
                jsonObject.put("d",
                        new DeviceProperties(this).getDeviceProperties(true));
                jsonObject.put("s", 1);
                jsonObject.put("t", AppUtils.getAppLabel(this) + ":" +
                        ErrorType.EXCESSIVE_THREAD_COUNT + ":" + ConfigStore.getInstance(this).loadConfig().
                        getProjectId() + ":Threads=" + Thread.activeCount());
                jsonObject.put("ts", AppUtils.currentTimeSeconds());
                if (BranoZa.getInstance() != null)
                    jsonObject.put("sid", BranoZa.getInstance().getSessionId(true));
                jsonObject.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
                Logger.logDebug(jsonObject.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
                report = AppUtils.gzip(jsonObject.toString(2));

            } catch (JSONException e) {
                Log.e("" + getPackageName(), "JSON Exception");
                report = null;
            } catch (IOException io) {
                Logger.logError(io.toString());
                report = null;
            }

            if (isServerReachable()) {
                ReportSender.sendReport(SERVER + "/v2/report/error", report, new HashMap<String, String>(), this);
            }

            stopSelf();
        }
        else if(Thread.activeCount()>=50){

            // From 50 to 100 threads, the same report is built with the WARNING error type, and
            // the service is not stopped.
            byte[] report;
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("e", "Thread Count = " + Thread.activeCount());
                jsonObject.put("d",
                        new DeviceProperties(this).getDeviceProperties(true));
                jsonObject.put("s", 1);
                jsonObject.put("t", AppUtils.getAppLabel(this) + ":" +
                        ErrorType.EXCESSIVE_THREAD_COUNT_WARNING + ":" + ConfigStore.getInstance(this).loadConfig().
                        getProjectId() + ":Threads=" + Thread.activeCount());
                jsonObject.put("ts", AppUtils.currentTimeSeconds());
                if (BranoZa.getInstance() != null)
                    jsonObject.put("sid", BranoZa.getInstance().getSessionId(true));
                jsonObject.put("pid", ConfigStore.getInstance(this).loadConfig().getProjectId());
                Logger.logDebug(jsonObject.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
                report = AppUtils.gzip(jsonObject.toString(2));

            } catch (JSONException e) {
                Log.e("" + getPackageName(), "JSON Exception");
                report = null;
            } catch (IOException io) {
                Logger.logError(io.toString());
                report = null;
            }

            if (isServerReachable()) {
                ReportSender.sendReport(SERVER + "/v2/report/error", report, new HashMap<String, String>(), this);
            }
        }

        // A message without a "push" extra is not an SDK push. The whole bundle is rebroadcast
        // under "com.branoza.push.receiver.<projectId>" for other receivers, and nothing else is
        // done.
        String message = data.getString("push");

        if (message == null||message.length()==0) {

            Intent intent=new Intent(new StringBuilder().append("com.branoza.push.receiver.").append(ConfigStore.getInstance(this).
                    loadConfig().getProjectId()).toString());
            intent.putExtras(data);
            sendBroadcast(intent);

            return;
        }

        Logger.logDebug("Message: " + message,ConfigStore.getInstance(this).
                loadConfig().isDebug());
        
        try {

            // Decoding order is Base64, then gunzip, then JSON. A failure at any step reaches the
            // outer catch and is only logged.
            String payloadJson=AppUtils.gunzip(android.util.Base64.decode(message, Base64.DEFAULT));
            JSONObject jsonObject = new JSONObject(payloadJson);

            HashMap<String,String> history=historyDao.getHistory();


            // A message is a duplicate when its nid, from in_app or from the top level, is already
            // a history key. Duplicates are dropped without any event.
            if((jsonObject.has("in_app") && history.containsKey(jsonObject.getJSONObject("in_app").optString("nid")))||
                    (jsonObject.has("nid") && history.containsKey(jsonObject.optString("nid")))) {

                return;
            }
            else if(jsonObject.has("demand")){

                // demand 1 sends the access token plus device properties; any other non-zero value
                // sends properties without a token; 0 sends an empty object. The message is never
                // shown, and the method returns even when payloadQueue is null.
                if(payloadQueue!=null){

                    String accessToken=null;
                    BranoZaConfig branoZaConfig= ConfigStore.getInstance(this).loadConfig();
                    if(branoZaConfig!=null&& jsonObject.optInt("demand")==1)
                        accessToken=branoZaConfig.getAccessToken();

                    JSONObject deviceProperties=new JSONObject();
                    if(jsonObject.optInt("demand")!=0)
                        deviceProperties =  new DeviceProperties(this).getDeviceProperties(false);

                    BOPayLoad payLoad= ObjectFormatter.buildDeviceEventPayload(deviceProperties,accessToken);
                    if(payLoad!=null) {
                        payloadQueue.savePayload(payLoad);

                        // The demand time is saved only when a payload was actually queued.
                        PushTimestamps pushTimestamps= ParamConfigStore.getInstance(this).loadParams();
                        pushTimestamps.setLastDemandPushTimeStamp(AppUtils.currentTimeSeconds());
                        ParamConfigStore.getInstance(this).saveParams(pushTimestamps);

                    }
                }

                return;
            }
            else{

                // The unsubscribe flag is checked after the duplicate and demand branches, so
                // demand requests are still answered while push messages are turned off.
                SharedPreferences sharedPreferences=getSharedPreferences("unsubscribePushMessages",
                        Context.MODE_PRIVATE);
                if(sharedPreferences.getBoolean("unsubscribePushMessages",false))
                    return;
            }

            if(jsonObject.has("in_app")){

                // Clearing first keeps only the newest in-app event in the store.
                inAppStore.clearEvents();
                inAppStore.addEvent(jsonObject.getJSONObject("in_app").toString());
            }

            if (PushMessageService.getInstance() == null) {
                startService(new Intent(this, PushMessageService.class));
            }

            // Without "type", the message is handled as in-app only: its in_app nid is recorded
            // and the method returns. If in_app is missing, getJSONObject throws, and the catch
            // queues a FAILED event with the top-level nid.
            if(!jsonObject.has("type")) {
                if (payloadQueue != null) {

                    try {

                        if(jsonObject.getJSONObject("in_app").has("nid")) {

                            // History stays at most ten entries: count 10 deletes 1 (leaving 9),
                            // and the add gives 10; count 12 deletes 3, and the add again gives
                            // 10.
                            if(historyDao.getCount()>=10){

                                historyDao.deleteOldest(historyDao.getCount()-9);
                                historyDao.addHistory("1|0",
                                        jsonObject.getJSONObject("in_app").optString("nid"));
                            }
                            else{
                                historyDao.addHistory("1|0",
                                        jsonObject.getJSONObject("in_app").optString("nid"));
                            }

                            BOPayLoad payload1 = ObjectFormatter.buildPushEventPayload(NotificationStatus.RECEIVE,
                                    jsonObject.getJSONObject("in_app").optString("nid"), null, null);

                            if (payload1 != null) {
                                payloadQueue.savePayload(payload1);
                            }
                        }

                    } catch (Exception ex) {
                        Logger.logError(ex.toString());

                        BOPayLoad payload = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED,
                                jsonObject.optString("nid"), null, "Payload Format Exception : " + jsonObject.toString());
                        if (payload != null) {
                            payloadQueue.savePayload(payload);
                        }
                    }

                }

                return;
            }

            if(jsonObject.has("type")){

                // Nine type names are accepted, case-insensitively. Any other type queues a FAILED
                // event with the full JSON and returns before history, timestamps or storage are
                // touched.
                String type=jsonObject.optString("type");

                boolean supportedType=false;

                if("basic".equalsIgnoreCase(type)) {

                    supportedType = true;
                }
                else if("animation".equalsIgnoreCase(type)) {

                    supportedType = true;
                }
                else if("carousel".equalsIgnoreCase(type)) {

                    supportedType = true;
                }
                else if("video".equalsIgnoreCase(type)) {

                    supportedType = true;
                }
                else if("audio".equalsIgnoreCase(type)) {

                    supportedType = true;
                }
                else if("carousel_text".equalsIgnoreCase(type)) {

                    supportedType = true;
                }
                else if("grid".equalsIgnoreCase(type)) {

                    supportedType = true;
                }
                else if("countdown".equalsIgnoreCase(type)) {

                    supportedType = true;
                }
                else if("gif".equalsIgnoreCase(type)) {

                    supportedType = true;
                }
                if(!supportedType){

                    if(payloadQueue!=null){

                        BOPayLoad payload= ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, jsonObject.optString("nid"), null,
                                "Push Type not Supported : " + jsonObject.toString());
                        if (payload != null) {
                            payloadQueue.savePayload(payload);
                        }

                    }

                    return;
                }

            }

            // The last-push time is saved only for types that passed the check above, before the
            // image and grid checks.
            PushTimestamps pushTimestamps= ParamConfigStore.getInstance(this).loadParams();
            pushTimestamps.setLastPushTimeStamp(AppUtils.currentTimeSeconds());
            ParamConfigStore.getInstance(this).saveParams(pushTimestamps);

            if (payloadQueue != null) {

                // The same ten-entry history cap applies to the top-level nid, followed by a
                // RECEIVE event.
                if(jsonObject.has("nid")){
                    if(historyDao.getCount()>=10) {
                        historyDao.deleteOldest(historyDao.getCount() - 9);
                        historyDao.addHistory("1|0",
                                jsonObject.optString("nid"));
                        }
                    else{
                        historyDao.addHistory("1|0",
                                jsonObject.optString("nid"));
                    }

                    BOPayLoad payload = ObjectFormatter.buildPushEventPayload(NotificationStatus.RECEIVE,
                            jsonObject.optString("nid"), null, null);

                    if (payload != null) {
                        payloadQueue.savePayload(payload);
                    }
                }
            }
            // With notifications turned off, a FAILED event is queued but processing continues.
            // The row is still stored below, and the service start is skipped by the same check
            // later.
            if(!NotificationManagerCompat.from(this).areNotificationsEnabled()){

                BOPayLoad payload = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED,
                        jsonObject.optString("nid"), null, "Push Notification Disabled");

                if (payload != null&& payloadQueue != null) {

                    payloadQueue.savePayload(payload);

                }
            }

            // Parsed again from the decoded text rather than reusing jsonObject.
            PushNotification pushNotification = PushNotification
                    .fromJson(new JSONObject(payloadJson));

            // A non-GIF template whose image URL ends in ".gif" (any case) is rejected with a
            // FAILED event and not stored.
            if(pushNotification.templateType!= NotificationStyle.GIF
                    && pushNotification.imageUrl!=null &&
                    pushNotification.imageUrl.length()>0 && pushNotification.imageUrl.substring(pushNotification.imageUrl.length()-
                    4,pushNotification.imageUrl.length()).equalsIgnoreCase(".gif")) {

                BOPayLoad payload = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED,
                        jsonObject.optString("nid"), null, "Push Image is of Gif Type : "+pushNotification.imageUrl);

                if (payload != null&& payloadQueue != null) {

                    payloadQueue.savePayload(payload);

                }

                return;
            }
            else if(pushNotification.templateType!= NotificationStyle.GIF && pushNotification.carouselItems!=null && pushNotification.carouselItems.size()
                    >0) {

                // Each carousel item gets the same ".gif" check; the first match queues one FAILED
                // event and stops handling.
                for (int i = 0; i < pushNotification.carouselItems.size(); i++) {

                    if (pushNotification.carouselItems.get(i).imageUrl != null && pushNotification.carouselItems.get(i).imageUrl.length() >= 4 &&
                            pushNotification.carouselItems.get(i).imageUrl.substring(pushNotification.carouselItems.get(i).imageUrl.length() - 4, pushNotification.carouselItems.get(i).imageUrl.length()).equalsIgnoreCase(".gif")) {

                        BOPayLoad payload = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED,
                                jsonObject.optString("nid"), null, "Push Image is of Gif Type : " + pushNotification.carouselItems.get(i).imageUrl);

                        if (payload != null && payloadQueue != null) {

                            payloadQueue.savePayload(payload);

                        }


                        return;
                    }
                }
            }

            if(pushNotification.templateType== NotificationStyle.GRID && pushNotification.carouselItems!=null){

                // GRID needs a non-empty title and message on every item; one bad item rejects the
                // whole push.
                for (int i = 0; i < pushNotification.carouselItems.size(); i++) {

                    if(pushNotification.carouselItems.get(i).title==null || pushNotification.carouselItems.get(i).title.length()==0||
                            pushNotification.carouselItems.get(i).message==null|| pushNotification.carouselItems.get(i).message.length()==0){

                        BOPayLoad payload = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED,
                                jsonObject.optString("nid"), null, "Payload Format Exception : " + jsonObject.toString());

                        if (payload != null && payloadQueue != null) {

                            payloadQueue.savePayload(payload);

                        }

                        return;


                    }

                }

            }

            // These preferences hold only the latest accepted notification: its id, the time in
            // millis, and the DELIVERED code. Each push overwrites them, and commit writes
            // synchronously.
            SharedPreferences sharedPreferences = getSharedPreferences("delay.db", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString("nid", pushNotification.notificationId);
            editor.putLong("ts", System.currentTimeMillis());
            editor.putInt("status", DeliveryStatus.DELIVERED.getCode());
            editor.commit();

            // BASIC pushes without group items skip every device check. Other pushes without group
            // items go through all enabled checks. Pushes with group items go only through the
            // low-battery check.
            boolean notFree=true;

            if(pushNotification.groupItems==null){

                if(pushNotification.templateType== NotificationStyle.BASIC){
                    notFree=true;
                }
                else{
                    notFree=isDeliveryAllowed(false);
                }

            }
            else{
                notFree=isDeliveryAllowed(true);
            }

            // One ContentValues is reused. sent_to_queue records the delivery decision as 1 or 0,
            // so a held push is still stored.
            ContentValues contentValues=new ContentValues();
            contentValues.put("payload",payloadJson);
            contentValues.put("retry",100);
            contentValues.put("wifi_enabled",pushNotification.width);
            contentValues.put("nid",pushNotification.notificationId);
            contentValues.put("payload_id",pushNotification.appId);
            contentValues.put("could_be_shown",1);
            contentValues.put("downloaded",0);
            contentValues.put("currently_shown",0);
            contentValues.put("sent_to_queue",notFree?1:0);

            // One row per group item. Each insert overwrites the per-item columns of the shared
            // values, e.g. name "n1_g7_0" for nid n1, item id g7 and index 0. Item title and
            // outMessage are parsed as start and end times.
            if(pushNotification.groupItems!=null&&pushNotification.groupItems.size()>0){
                contentValues.put("download_now",0);
                contentValues.put("geofence_enabled",1);
                for(int i=0;i<pushNotification.groupItems.size();i++){
                    contentValues.put("name",pushNotification.notificationId+"_"+pushNotification.groupItems.get(i).id+"_"+i);


                    contentValues.put("start_tracking_time",
                            parseDateToMillis(pushNotification.groupItems.get(i).title));

                    contentValues.put("end_tracking_time",
                            parseDateToMillis(pushNotification.groupItems.get(i).outMessage));

                    // Seconds times 1000, so the stored millis end in 000.
                    contentValues.put("registered_time", AppUtils.currentTimeSeconds()*1000L);


                    // Expiry order: item expiry in seconds, else the notification expiryTime, else
                    // now plus one day (86,400,000 ms). A non-numeric value throws
                    // NumberFormatException into the outer catch.
                    if(pushNotification.groupItems.get(i).expiry!=null)
                        contentValues.put("expiry_time",Long.parseLong(pushNotification.groupItems.get(i).expiry)*1000L);
                    else if(pushNotification.expiryTime != null)
                        contentValues.put("expiry_time",Long.parseLong(pushNotification.expiryTime)*1000L);
                    else
                        contentValues.put("expiry_time",(AppUtils.currentTimeSeconds()*1000L)+(1000L*60*60*24));

                    contentValues.put("lat",pushNotification.groupItems.get(i).latitude);
                    contentValues.put("lng",pushNotification.groupItems.get(i).longitude);
                    contentValues.put("radius",pushNotification.groupItems.get(i).radius);

                    getContentResolver().insert(BODBContract.baseUri, contentValues);

                }

            }
            else{
                // A single row without geofence data. The default expiry is now plus seven days
                // (604,800,000 ms).
                contentValues.put("download_now",1);
                contentValues.put("geofence_enabled",0);
                contentValues.putNull("name");
                contentValues.putNull("start_tracking_time");
                contentValues.putNull("end_tracking_time");
                contentValues.putNull("registered_time");

                if(pushNotification.expiryTime!=null)
                contentValues.put("expiry_time",Long.parseLong(pushNotification.expiryTime)*1000L);
                else
                contentValues.put("expiry_time",(AppUtils.currentTimeSeconds()*1000L)+(1000L*60*60*24*7));

                contentValues.putNull("lat");
                contentValues.putNull("lng");
                contentValues.putNull("radius");

                getContentResolver().insert(BODBContract.baseUri, contentValues);
            }

            // The row is already inserted before this point. Pushes without group items go to
            // PushMessageService and the rest to BranozaGeoPushService, and only when delivery is
            // allowed and notifications are enabled.
            if(pushNotification.groupItems==null) {
                if (notFree) {

                    if(NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                        Intent mServiceIntent = new Intent(this, PushMessageService.class);
                        mServiceIntent.putExtra("model", pushNotification);

                        mServiceIntent.putExtra("type", 1);
                        startService(mServiceIntent);
                    }

                }

            }

            else{
                if (notFree) {
                    if(NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                        Intent mServiceIntent = new Intent(this, BranozaGeoPushService.class);
                        mServiceIntent.putExtra("model", pushNotification);

                        mServiceIntent.putExtra("type", 1);
                        startService(mServiceIntent);
                    }
                }
            }


        } catch (Exception e) {

            // Every failure after the "push" extra is read ends here and is only logged, so the
            // message is lost without a FAILED event.
            Logger.logError("BOGCMListenerService : "+e.toString());
        }
    }

}
