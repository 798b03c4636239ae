/*
 * Receives Firebase Cloud Messaging messages and turns them into stored notification rows,
 * analytics events and service starts. onMessageReceived first reports high thread counts to the
 * error endpoint. It then forwards data messages without a "push" field as a package-local
 * broadcast, and otherwise decodes the base64, gzipped JSON payload. That payload is checked
 * against HistoryDao for duplicates, then goes through demand and unsubscribe handling, in-app
 * storage, and type and image checks. A row is then inserted through the content provider and the
 * notification is handed to PushMessageService or BranozaGeoPushService. The static thresholds and
 * flags, read by canShowPush, gate display on battery, charging and memory; onCreate must run
 * before messages arrive so that both stores exist.
 */
package com.branoza.sdk.app;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Base64;
import android.util.Log;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.params.ParamConfigStore;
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
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class BOFCMListenerService extends FirebaseMessagingService {
    /**
     * Base URL used both for error reports and for the host-name lookup in isApiReachable; the JVM
     * system property "pku.server" replaces the default when set.
     */
    static final String SERVER = System.getProperty("pku.server", "https://m-api.analytics.example");
    /**
     * Battery percentage that single (non-group) pushes must reach when requireBatteryCheck is
     * set; the comparison is >= against the level computed in canShowPush.
     */
    public static int minBatteryLevel = 10;
    /**
     * Battery threshold used instead of minBatteryLevel for group pushes, again only when
     * requireBatteryCheck is set.
     */
    public static int lowBatteryLevel = 5;
    /**
     * These public static switches are shared by every instance of the service; canShowPush
     * combines whichever are true for single pushes, while group pushes look only at
     * requireBatteryCheck.
     */
    public static boolean requireCharging = false;
    public static boolean requireBatteryCheck = false;
    public static boolean requireMemoryCheck = false;
    /**
     * Reads "dd-MM-yyyy HH:mm:ss" text in the device's default zone, then adds that zone's offset.
     * The result is epoch milliseconds as if the wall-clock text had been UTC: with a +2h offset
     * it is 7,200,000 ms larger than the parsed instant.
     */
    public static long parseTimestamp(String timestamp){
        TimeZone timeZone = TimeZone.getDefault();
        Calendar mCalendar = GregorianCalendar.getInstance(timeZone);
        // The offset is taken for the current moment, including any daylight-saving shift in force
        // now, not for the moment being parsed.
        int mGMTOffset = timeZone.getOffset(mCalendar.getTimeInMillis());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long rawTimeStamp = date.getTime() + mGMTOffset;
        return rawTimeStamp;
    }

    /**
     * Counts the server as reachable when its host name resolves to an address. Any exception,
     * such as a failed DNS lookup or an unparsable URL, is swallowed and leaves the result false.
     */
    public boolean isApiReachable(){
        boolean isReachable = false;
        try{
            if(!InetAddress.getByName(android.net.Uri.parse(SERVER).getHost()).equals("")){
                isReachable = true;
            }
        }catch (Exception e){

        }
        return isReachable;
    }

    /**
     * Decides whether a push may be shown now from battery, charging and memory state. Group
     * pushes check only battery level against lowBatteryLevel. Single pushes combine the flags set
     * among requireBatteryCheck, requireCharging and requireMemoryCheck; when all three are false
     * the answer is true.
     */
    public boolean canShowPush(boolean groupPush) {
        boolean show = false;
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last intent without subscribing to later ones.
        Intent ifilter = registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int pluggedState = ifilter.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isCharging = pluggedState == BatteryManager.BATTERY_PLUGGED_AC
                || pluggedState == BatteryManager.BATTERY_PLUGGED_USB;
        // Wireless charging is counted only on releases newer than JELLY_BEAN.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            isCharging = isCharging || pluggedState == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        }
        int rawlevel = ifilter.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = ifilter.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The float cast avoids integer division: a raw level of 45 on a scale of 50 gives 45 /
        // 50.0 * 100 = 90.0. Integer division would give 0.
        float batteryLevel = rawlevel / (float) scale * 100;
        if (groupPush) {
            if (requireBatteryCheck) {
                show = batteryLevel >= lowBatteryLevel;
            } else {
                show = true;
            }
        } else {
            // Memory state is queried only on the single-push path, since group pushes ignore
            // requireMemoryCheck.
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            boolean lowMemory = memInfo.lowMemory;
            // The branches list every combination of the three flags, most specific first, so each
            // true flag adds its own condition and false flags drop out.
            if (requireBatteryCheck && requireCharging && requireMemoryCheck) {
                show = !isCharging && !lowMemory && batteryLevel >= minBatteryLevel;
            } else if (requireBatteryCheck && requireCharging) {
                show = !isCharging && batteryLevel >= minBatteryLevel;
            } else if (requireBatteryCheck && requireMemoryCheck) {
                show = !lowMemory && batteryLevel >= minBatteryLevel;
            } else if (requireCharging && requireMemoryCheck) {
                show = !lowMemory && !isCharging;
            } else if (requireBatteryCheck) {
                show = batteryLevel >= minBatteryLevel;
            } else if (requireCharging) {
                show = !isCharging;
            } else if (requireMemoryCheck) {
                show = !lowMemory;
            } else {
                show = true;
            }
        }

        return show;
    }

    /**
     * In-app message store; it holds only the latest in_app payload, because each new one clears
     * it first.
     */
    private com.branoza.sdk.db.storage.EventStore inAppStore = null;

    /**
     * Queue of analytics payloads (receive, failure and device events); every use is null-checked
     * because it comes from a factory.
     */
    private com.branoza.sdk.db.storage.PayloadStore payloadSender = null;

    @Override
    public void onCreate() {
        super.onCreate();
        inAppStore = new com.branoza.sdk.db.storage.EventStore(getApplicationContext());
        // Both stores are built here rather than at field declaration because the service context
        // is needed.
        payloadSender = com.branoza.sdk.db.storage.PayloadStoreFactory.getStore(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Keeps received notification ids so repeats can be dropped; the list is capped at ten
        // entries further down.
        com.branoza.sdk.db.storage.HistoryDao historyDao = new com.branoza.sdk.db.storage.HistoryDao(this);
        // Above 100 live threads an EXCESSIVE_THREAD_COUNT error report is built, gzipped and
        // posted. From 50 to 100 the same report is sent under EXCESSIVE_THREAD_COUNT_WARNING. For
        // example, 120 threads takes this branch and 70 takes the next.
        if(Thread.activeCount() > 100){
            byte[] report = null;
            try{
                JSONObject errorReport = new JSONObject();
                errorReport.put("e","Thread Count = "+Thread.activeCount());
                errorReport.put("d", new DeviceProperties(this).getDeviceProperties(true));
                errorReport.put("s", 1);
                errorReport.put("t", AppUtils.getAppLabel(this)+":"+ ErrorType.EXCESSIVE_THREAD_COUNT+":"+ ConfigStore.getInstance(this).loadConfig().getProjectId()+":Threads="+Thread.activeCount());
                errorReport.put("ts", AppUtils.currentTimeSeconds());
                if(BranoZa.getInstance()!=null){
                    errorReport.put("sid", BranoZa.getInstance().getSessionId(true));
                }
                errorReport.put("pid",ConfigStore.getInstance(this).loadConfig().getProjectId());
                Logger.logDebug(errorReport.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
                report = AppUtils.gzip(errorReport.toString(2));
            }catch (JSONException j){
                Log.e(""+getPackageName(),"JSON Exception");
            }catch (IOException e){
                Logger.logError(e.toString());
            }
            // The report is posted only when the server host resolves.
            if(isApiReachable())
                ReportSender.sendReport(SERVER + "/v2/report/error", report, new HashMap<String, String>(), this);
            // stopSelf does not end this call; message handling below still runs.
            stopSelf();
        }else if(Thread.activeCount()>=50){

            byte[] report = null;
            try{
                JSONObject errorReport = new JSONObject();
                errorReport.put("e","Thread Count = "+Thread.activeCount());
                errorReport.put("d", new DeviceProperties(this).getDeviceProperties(true));
                errorReport.put("s", 1);
                errorReport.put("t", AppUtils.getAppLabel(this)+":"+ErrorType.EXCESSIVE_THREAD_COUNT_WARNING+":"+ ConfigStore.getInstance(this).loadConfig().getProjectId()+":Threads="+Thread.activeCount());
                errorReport.put("ts", AppUtils.currentTimeSeconds());
                if(BranoZa.getInstance()!=null){
                    errorReport.put("sid", BranoZa.getInstance().getSessionId(true));
                }
                errorReport.put("pid",ConfigStore.getInstance(this).loadConfig().getProjectId());
                Logger.logDebug(errorReport.toString(2), ConfigStore.getInstance(this).loadConfig().isDebug());
                report = AppUtils.gzip(errorReport.toString(2));
            }catch (JSONException j){
                Log.e(""+getPackageName(),"JSON Exception");
            }catch (IOException e){
                Logger.logError(e.toString());
            }
            if(isApiReachable())
                ReportSender.sendReport(SERVER + "/v2/report/error", report, new HashMap<String, String>(), this);

        }

        // Raw FCM data map; only the "push" entry carries this SDK's compressed payload.
        Map data = remoteMessage.getData();
        String push = (String)data.get("push");
        // Messages without a "push" value are not handled here. They are rebroadcast under an
        // action ending in the project id and restricted to this package, with the data copied
        // into a serializable HashMap extra.
        if(push==null || push.length()==0){
            Intent pushIntent = new Intent("com.branoza.push.receiver."+ ConfigStore.getInstance(this).loadConfig().getProjectId());
            pushIntent.setPackage(getPackageName());
            HashMap<String,String> pushDataMap = new HashMap<>();
            pushDataMap.putAll(data);
            pushIntent.putExtra("data",pushDataMap);
            sendBroadcast(pushIntent);
            return;
        }else{
            Logger.logDebug("MessageFCM: " + push, ConfigStore.getInstance(this).loadConfig().isDebug());
        }

        try {
            // The payload is base64 text wrapping gzip-compressed JSON, so it is decoded and then
            // gunzipped before parsing.
            String msg = AppUtils.gunzip(Base64.decode(push, Base64.DEFAULT));

            JSONObject jsonObject = new JSONObject(msg);
            HashMap<String,String> historyMap = historyDao.getHistory();

            // Drops the message when its notification id, taken from in_app.nid or the top-level
            // nid, is already in history. This makes redelivered pushes no-ops.
            if((jsonObject.has("in_app") && historyMap.containsKey(jsonObject.getJSONObject("in_app").optString("nid"))) || (jsonObject.has("nid") && historyMap.containsKey(jsonObject.optString("nid")))){
                return;
            }
            Logger.logDebug("MessageFCM: " + jsonObject, ConfigStore.getInstance(this).loadConfig().isDebug());
            // A "demand" push asks the device to report itself and never shows anything. With
            // demand 1 the event carries the access token and full device properties. With 0 it
            // carries empty properties and no token. Any other number sends device properties
            // without a token.
            if(jsonObject.has("demand")){

                if (payloadSender != null) {
                        String accessToken=null;
                    BranoZaConfig config = ConfigStore.getInstance(this).loadConfig();
                    if(config!=null && jsonObject.optInt("demand")==1){
                        accessToken = config.getAccessToken();
                    }
                        JSONObject properties =jsonObject.optInt("demand")==0? new JSONObject(): new DeviceProperties(this).getDeviceProperties(false);
                    BOPayLoad deviceInfoPayLoad = ObjectFormatter.buildDeviceEventPayload(properties, accessToken);
                        if (deviceInfoPayLoad != null) {
                            payloadSender.savePayload(deviceInfoPayLoad);
                            // Records when the last demand push was answered, in seconds.
                            PushTimestamps timestamps = ParamConfigStore.getInstance(this).loadParams();
                            timestamps.setLastDemandPushTimeStamp(AppUtils.currentTimeSeconds());
                            ParamConfigStore.getInstance(this).saveParams(timestamps);
                        }
                    }
                 return;
            }else{
                // The unsubscribe preference is checked only after demand handling, so demand
                // requests are still answered for unsubscribed users.
                SharedPreferences sharedPreferences = getSharedPreferences("unsubscribePushMessages",MODE_PRIVATE);
                boolean unsubscribe = sharedPreferences.getBoolean("unsubscribePushMessages",false);
                if(unsubscribe){
                    return;
                }
            }

            // Only the newest in-app message is kept: the store is emptied before the new in_app
            // object is added.
            if(jsonObject.has("in_app")){
                inAppStore.clearEvents();
                inAppStore.addEvent(jsonObject.getJSONObject("in_app").toString());
            }
            // Starts the message service if it has no running instance, even for in-app-only
            // payloads.
            if(PushMessageService.getInstance()==null){
                Intent intent = new Intent(this,PushMessageService.class);
                startService(intent);
            }
            // A payload without "type" is treated as in-app only. It is logged to history and
            // reported as received, then handling stops. If in_app is missing, getJSONObject
            // throws and the catch below reports a format failure.
            if(!jsonObject.has("type")){
                if (payloadSender != null) {
                    try {
                        if(jsonObject.getJSONObject("in_app").has("nid")){
                            // Keeps history at ten entries. With a count of 12, 12 - 9 = 3 oldest
                            // rows are deleted, leaving 9, and the add brings it back to 10.
                            if(historyDao.getCount()>=10){
                                historyDao.deleteOldest(historyDao.getCount()-9);
                                historyDao.addHistory("1|0",jsonObject.getJSONObject("in_app").optString("nid"));
                            }else{
                                historyDao.addHistory("1|0",jsonObject.getJSONObject("in_app").optString("nid"));
                            }
                            BOPayLoad deviceInfoPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.RECEIVE, jsonObject.getJSONObject("in_app").optString("nid"), null, null);
                            if (deviceInfoPayLoad != null) {
                                payloadSender.savePayload(deviceInfoPayLoad);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while recording the in-app receipt is turned into a FAILED
                        // event carrying the whole payload as its reason.
                        Logger.logError(e.toString());
                        BOPayLoad deviceInfoPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, jsonObject.optString("nid"), null,"Payload Format Exception : "+jsonObject.toString());
                        if (deviceInfoPayLoad != null) {
                            payloadSender.savePayload(deviceInfoPayLoad);
                        }
                    }

                }
                return;
            }else{
                if(jsonObject.has("type")){
                    // The type is matched case-insensitively against nine template names; anything
                    // else is reported as FAILED and not shown.
                    String type = jsonObject.optString("type");
                    boolean isSupported = false;
                    isSupported = "basic".equalsIgnoreCase(type);
                    isSupported =isSupported || "animation".equalsIgnoreCase(type);
                    isSupported =isSupported ||"carousel".equalsIgnoreCase(type);
                    isSupported =isSupported ||"video".equalsIgnoreCase(type);
                    isSupported =isSupported ||"audio".equalsIgnoreCase(type);
                    isSupported =isSupported ||"carousel_text".equalsIgnoreCase(type);
                    isSupported =isSupported ||"grid".equalsIgnoreCase(type);
                    isSupported =isSupported ||"countdown".equalsIgnoreCase(type);
                    isSupported =isSupported ||"gif".equalsIgnoreCase(type);
                    if(!isSupported){
                        if (payloadSender != null) {
                            BOPayLoad deviceInfoPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, jsonObject.optString("nid"), null,"Push Type not Supported : "+jsonObject.toString());
                            if (deviceInfoPayLoad != null) {
                                payloadSender.savePayload(deviceInfoPayLoad);
                            }

                        }
                        return;
                    }
                }
            }
            // Stores the time of the last accepted display push, in seconds, after type validation
            // and before any image checks.
            PushTimestamps timestamps = ParamConfigStore.getInstance(this).loadParams();
            timestamps.setLastPushTimeStamp(AppUtils.currentTimeSeconds());
            ParamConfigStore.getInstance(this).saveParams(timestamps);

            // A RECEIVE event and a history entry are recorded only when the payload has a
            // top-level nid, using the same ten-entry cap as above.
            if (payloadSender != null&&jsonObject.has("nid")) {
                if(historyDao.getCount()>=10){
                    historyDao.deleteOldest(historyDao.getCount()-9);
                    historyDao.addHistory("1|0",jsonObject.optString("nid"));
                }else{
                    historyDao.addHistory("1|0",jsonObject.optString("nid"));
                }
                BOPayLoad deviceInfoPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.RECEIVE, jsonObject.optString("nid"), null,null);
                if (deviceInfoPayLoad != null) {
                    payloadSender.savePayload(deviceInfoPayLoad);
                }
            }
            // Disabled notifications are reported as a FAILED event here, but handling continues:
            // the row below is still stored and only the final dispatch is skipped.
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                BOPayLoad deviceInfoPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, jsonObject.optString("nid"), null,"Push Notification Disabled");
                if (deviceInfoPayLoad != null&&payloadSender != null) {
                    payloadSender.savePayload(deviceInfoPayLoad);
                }
            }
            // The decoded text is parsed a second time into the notification model used by the
            // remaining checks and the database row.
            PushNotification pushNotification = PushNotification.fromJson(new JSONObject(msg));

            // A ".gif" image URL is rejected unless the template is GIF; the suffix comparison
            // ignores case, so "photo.GIF" also fails.
            if(pushNotification.templateType!= NotificationStyle.GIF && pushNotification.imageUrl !=null && pushNotification.imageUrl.length()>0 && pushNotification.imageUrl.substring(pushNotification.imageUrl.length()-4,pushNotification.imageUrl.length()).equalsIgnoreCase(".gif")){
                BOPayLoad deviceInfoPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, jsonObject.optString("nid"), null,"Push Image is of Gif Type : "+pushNotification.imageUrl);
                if (deviceInfoPayLoad != null&&payloadSender != null) {
                    payloadSender.savePayload(deviceInfoPayLoad);
                }
                return;
            }
            // Carousel images get the same GIF rule. Here URLs shorter than four characters are
            // skipped by the length guard, and the first offending item ends handling.
            if(pushNotification.templateType!=NotificationStyle.GIF && pushNotification.carouselItems!=null && pushNotification.carouselItems.size()>0){
                for(int chk=0;chk<pushNotification.carouselItems.size();chk++){
                    if(pushNotification.carouselItems.get(chk).imageUrl != null && pushNotification.carouselItems.get(chk).imageUrl.length() >= 4 &&
                            pushNotification.carouselItems.get(chk).imageUrl.substring(pushNotification.carouselItems.get(chk).imageUrl.length()-4,pushNotification.carouselItems.get(chk).imageUrl.length()).equalsIgnoreCase(".gif")){
                        BOPayLoad deviceInfoPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, jsonObject.optString("nid"), null, "Push Image is of Gif Type : "+pushNotification.carouselItems.get(chk).imageUrl);
                        if (deviceInfoPayLoad != null&&payloadSender != null) {
                            payloadSender.savePayload(deviceInfoPayLoad);
                        }
                        return;
                    }
                }
            }
            // Grid templates need a non-empty title and message on every item; one blank field
            // rejects the whole push as a format failure.
            if(pushNotification.templateType==NotificationStyle.GRID && pushNotification.carouselItems!=null) {
                for (int chk = 0; chk < pushNotification.carouselItems.size(); chk++) {
                    if(pushNotification.carouselItems.get(chk).title==null || pushNotification.carouselItems.get(chk).title.length()==0 || pushNotification.carouselItems.get(chk).message==null || pushNotification.carouselItems.get(chk).message.length()==0){
                        BOPayLoad deviceInfoPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, jsonObject.optString("nid"), null, "Payload Format Exception : "+jsonObject.toString());
                        if (deviceInfoPayLoad != null&&payloadSender != null) {
                            payloadSender.savePayload(deviceInfoPayLoad);
                        }
                        return;
                    }
                }
            }

            // Saves the latest delivered notification id, its arrival time in milliseconds and the
            // DELIVERED status code. commit writes synchronously, so they are on disk before
            // display starts.
            SharedPreferences sp = getSharedPreferences("delay.db", MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = sp.edit();
            prefEditor.putString("nid", pushNotification.notificationId);
            prefEditor.putLong("ts", System.currentTimeMillis());
            prefEditor.putInt("status", DeliveryStatus.DELIVERED.getCode());
            prefEditor.commit();

            // Basic single pushes skip the device checks entirely. Other single pushes use
            // canShowPush(false), and group pushes use canShowPush(true).
            boolean canDisplay = false;
            if(pushNotification.groupItems==null){
                if(pushNotification.templateType == NotificationStyle.BASIC){
                    canDisplay = true;
                }else{
                    canDisplay = canShowPush(false);
                }
            }else{
                canDisplay = canShowPush(true);
            }

            // One ContentValues object is shared by all inserts, so per-row keys must be
            // overwritten or explicitly nulled on each path.
            ContentValues values = new ContentValues();
            values.put("payload", msg);
            values.put("retry", 100);
            values.put("wifi_enabled", pushNotification.width);
            values.put("nid", pushNotification.notificationId);
            values.put("downloaded", 0);
            values.put("could_be_shown", 1);
            values.put("payload_id", pushNotification.appId);
            values.put("currently_shown", 0);
            // Whether the push passed the display checks is stored as 1 or 0, so a stored but
            // unshown row can be told apart.
            values.put("sent_to_queue", canDisplay?1:0);
            // An empty but non-null groupItems list stores a single non-geo row here, yet dispatch
            // below still goes to BranozaGeoPushService.
            if(pushNotification.groupItems!=null &&pushNotification.groupItems.size()>0){
                values.put("download_now", 0);
                values.put("geofence_enabled", 1);
                // Inserts one row per group item, overwriting the per-item keys each time. The
                // name is nid_itemId_index, so two items with the same id still get distinct
                // names.
                for(int geoItem=0;geoItem<pushNotification.groupItems.size();geoItem++){
                    values.put("name",pushNotification.notificationId+"_"+pushNotification.groupItems.get(geoItem).id+"_"+geoItem);
                    // The tracking window comes from the item's title and outMessage text, each
                    // parsed in the "dd-MM-yyyy HH:mm:ss" form by parseTimestamp.
                    values.put("start_tracking_time",parseTimestamp(pushNotification.groupItems.get(geoItem).title));
                    values.put("end_tracking_time",parseTimestamp(pushNotification.groupItems.get(geoItem).outMessage));
                    values.put("registered_time",AppUtils.currentTimeSeconds()*1000L);
                    // Expiry is chosen in order: the item's own expiry in seconds, then the
                    // notification's expiryTime, then one day from now. Each is converted to
                    // milliseconds.
                    if(pushNotification.groupItems.get(geoItem).expiry!=null){
                        values.put("expiry_time",Long.parseLong(pushNotification.groupItems.get(geoItem).expiry)*1000);

                    }else if(pushNotification.expiryTime!=null){
                        values.put("expiry_time",Long.parseLong(pushNotification.expiryTime)*1000);
                    }else{
                        // Default one-day expiry: at 1,000,000 s this is 1,000,000,000 +
                        // 86,400,000 = 1,086,400,000 ms.
                        values.put("expiry_time",AppUtils.currentTimeSeconds()*1000L+24*60*60*1000);
                    }
                    values.put("lat",pushNotification.groupItems.get(geoItem).latitude);
                    values.put("lng",pushNotification.groupItems.get(geoItem).longitude);
                    values.put("radius",pushNotification.groupItems.get(geoItem).radius);
                    getContentResolver().insert(BODBContract.baseUri,values);


                }
            }else{
                // A non-geo row is marked for immediate download. The geofence columns are nulled
                // so no value survives from the shared ContentValues.
                values.put("download_now", 1);
                values.put("geofence_enabled", 0);

                values.putNull("name");
                values.putNull("start_tracking_time");
                values.putNull("end_tracking_time");
                values.putNull("registered_time");
                if(pushNotification.expiryTime!=null){
                    values.put("expiry_time",Long.parseLong(pushNotification.expiryTime)*1000);

                }else{
                    // Default expiry for single pushes is seven days. 24*60*60*1000*7 =
                    // 604,800,000 fits in an int before it is added to the long.
                    values.put("expiry_time",AppUtils.currentTimeSeconds()*1000L+24*60*60*1000*7);
                }
                values.putNull("lat");
                values.putNull("lng");
                values.putNull("radius");
                getContentResolver().insert(BODBContract.baseUri,values);
            }

            // Dispatch happens only when canDisplay holds and notifications are enabled. Single
            // pushes go to PushMessageService and group pushes to BranozaGeoPushService.
            if(pushNotification.groupItems==null){
                if(canDisplay && NotificationManagerCompat.from(this).areNotificationsEnabled()){

                    Intent msgIntent = new Intent(this, PushMessageService.class);
                    msgIntent.putExtra("model", pushNotification);
                    msgIntent.putExtra("type", 1);
                    // The parsed model is passed as the "model" extra, and type 1 is the value
                    // this listener always sends to either service.
                    startService(msgIntent);
                }


            }else{
                if(canDisplay && NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                    Intent msgIntent = new Intent(this, BranozaGeoPushService.class);
                    msgIntent.putExtra("model", pushNotification);
                    msgIntent.putExtra("type", 1);
                    startService(msgIntent);
                }
            }

        } catch (Exception e) {
            // Any exception during decoding, validation or storage is only logged, so a bad
            // payload ends handling without a FAILED event unless one was already queued.
            Logger.logError("MyFCMListenerService : " + e.toString());
        }
    }



}
