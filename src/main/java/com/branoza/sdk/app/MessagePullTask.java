/*
 * Runs one background pull of queued messages from the server, then arms a one-shot broadcast
 * alarm for the next pull. It finds the current Application through reflection so the stored
 * access token can be loaded, posts that token as JSON, and branches on the reply. A null reply,
 * any exception, or a responseCode of 500 takes the backoff path, which uses a counter kept in the
 * "retry" preferences. Any other reply schedules the next pull from its freq field. Each payload
 * entry is decoded, recorded through eventDbHelper, and handed to handlePushMessage when it is new
 * and marked SENT.
 */
package com.branoza.sdk.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Base64;

import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.push.PushNotification;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.DeliveryStatus;
import com.branoza.sdk.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagePullTask extends AsyncTask<HashMap, Void, Void> {
    /**
     * Base URL of the messages endpoint; the JVM system property "pku.server" replaces the default
     * when it is set.
     */
    static final String SERVER = System.getProperty("pku.server", "https://m-api.branoza.com");

    final bots service;

    public MessagePullTask(bots service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(HashMap... params) {
        Random random = new Random();
        Application application = null;
        try {
            // ActivityThread.currentApplication is reached by reflection because this task holds
            // no Context of its own; any failure here is swallowed and leaves application null for
            // the ConfigStore lookup below.
            application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, (Object[]) null);
        } catch (final ClassNotFoundException e) {
        } catch (final NoSuchMethodException e) {
        } catch (final IllegalArgumentException e) {
        } catch (final IllegalAccessException e) {
        } catch (final InvocationTargetException e) {

        }
        try {
            JSONObject tmp = new JSONObject();
            tmp.put("g", ConfigStore.getInstance(application)
                    .loadConfig().getAccessToken());
            // params[0] goes straight to postJson, so execute must receive at least one HashMap;
            // with none the index throws, and the catch block takes the backoff path.
            byte[] response = service.postJson(SERVER + "/v2/user/messages", tmp.toString().getBytes(), params[0]);
            if (response != null) {
                Logger.logDebug(new String(response), ConfigStore.getInstance(service)
                        .loadConfig().isDebug());
                JSONObject resp = new JSONObject(new String(response));
                // A 500 code empties the saved "authToken" in the authToken.db preferences before
                // scheduling a retry with the same backoff used for failures.
                if (resp.getInt("responseCode") == 500) {
                    SharedPreferences settings = service.getSharedPreferences("authToken.db", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("authToken", "");
                    editor.commit();
                    Intent intent = new Intent("beta_out_pull_request");
                    intent.putExtra("package", AppUtils.getPackageName(bots.getInstance()));
                    SharedPreferences settingsRetry = service.getSharedPreferences("retry", Context.MODE_PRIVATE);
                    // The counter defaults to 1 when unset and only ever holds 1 to 4.
                    int retryCount = settingsRetry.getInt("retry", 1);
                    // A random request code below 1000 makes it unlikely that this PendingIntent
                    // matches an earlier one, so a new alarm rarely replaces one that is still
                    // pending.
                    PendingIntent alarmIntent = PendingIntent.getBroadcast(service, random.nextInt(1000), intent, PendingIntent.FLAG_ONE_SHOT);
                    // Backoff grows in 15-minute steps: counts 1, 2, 3, 4 give 15, 30, 45 and 60
                    // minutes, at most 3,600,000 ms, which fits in an int.
                    long interval = 15 * 60 * 1000 * retryCount;
                    service.alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, alarmIntent);
                    Logger.logDebug("Token invalid : AlarmSet : " + (System.currentTimeMillis() + interval), ConfigStore.getInstance(service)
                            .loadConfig().isDebug());
                    SharedPreferences.Editor editorRetry = settingsRetry.edit();
                    // Advances the counter and wraps after 4, so successive failures wait 15, 30,
                    // 45, 60, then 15 minutes again.
                    retryCount = retryCount + 1 > 4 ? 1 : retryCount + 1;
                    editorRetry.putInt("retry", retryCount);

                    editorRetry.commit();
                } else {
                    // freq is read as an absolute time in epoch seconds; a missing freq gives 0,
                    // which is always in the past, so the backoff branch below runs.
                    long timestamp = resp.optLong("freq") * 1000;
                    long currentTime = System.currentTimeMillis();
                    // A next-pull time that has already passed is ignored, and the retry counter
                    // is used as though the pull had failed.
                    if (currentTime >= timestamp) {
                        Intent intent = new Intent("beta_out_pull_request");
                        intent.putExtra("package", AppUtils.getPackageName(bots.getInstance()));
                        SharedPreferences settingsRetry = service.getSharedPreferences("retry", Context.MODE_PRIVATE);
                        int retryCount = settingsRetry.getInt("retry", 1);
                        PendingIntent alarmIntent = PendingIntent.getBroadcast(service, random.nextInt(1000), intent, PendingIntent.FLAG_ONE_SHOT);
                        long interval = 15 * 60 * 1000 * retryCount;
                        service.alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, alarmIntent);
                        SharedPreferences.Editor editorRetry = settingsRetry.edit();
                        retryCount = retryCount + 1 > 4 ? 1 : retryCount + 1;
                        editorRetry.putInt("retry", retryCount);

                        editorRetry.commit();

                    } else {
                        // A future freq is a successful schedule: the counter resets to 1, the
                        // alarm fires at exactly that time, and the time is kept under "freq" in
                        // the last_alarm_timestamp preferences.
                        Intent intent = new Intent("beta_out_pull_request");
                        intent.putExtra("package", AppUtils.getPackageName(bots.getInstance()));
                        SharedPreferences settingsRetry = service.getSharedPreferences("retry", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorRetry = settingsRetry.edit();
                        editorRetry.putInt("retry", 1);

                        editorRetry.commit();
                        PendingIntent i = PendingIntent.getBroadcast(service, random.nextInt(1000), intent, PendingIntent.FLAG_ONE_SHOT);
                        service.alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, i);
                        SharedPreferences settings = service.getSharedPreferences("last_alarm_timestamp", Context.MODE_PRIVATE);
                        editorRetry = settings.edit();
                        editorRetry.putLong("freq", timestamp);
                        editorRetry.commit();
                    }
                    // Local history keyed by nid, used below to skip messages already handled.
                    HashMap<String, String> pushMessages = service.pushDbHelper.getHistory();
                    JSONArray response1 = resp.optJSONArray("payload");

                    if (response1 != null) {
                        // The local nid rows are queried once, and the same cursor is rewound for
                        // every payload entry.
                        Cursor cursor = service.getContentResolver().query(BODBContract.baseUri, new String[]{"nid"}, null, null, null);
                        for (int i1 = 0; i1 < response1.length(); i1++) {
                            // Each entry's "push" field holds Base64 text of gzip-compressed JSON,
                            // which is decoded and then unzipped into the message string.
                            String pushMessage = AppUtils.gunzip(Base64.decode(response1.optJSONObject(i1).optString("push"), Base64.DEFAULT));
                            JSONObject jsonObject = new JSONObject(pushMessage);
                            // Records every entry first with the status the server sent; cdt and
                            // ldt arrive in seconds and are stored as millisecond strings.
                            service.eventDbHelper.savePull(pushMessage, response1.optJSONObject(i1).optInt("status") + "", jsonObject.optString("nid"), response1.optJSONObject(i1).optLong("cdt") * 1000 + "",
                                    response1.optJSONObject(i1).optLong("ldt") * 1000 + "");
                            // Handles a message only when its status equals SENT and either its
                            // in_app nid or, for a typed message, its top-level nid is missing
                            // from history; it is then saved a second time as DELIVERED.
                            if ((jsonObject.has("in_app") && !pushMessages.containsKey(jsonObject.getJSONObject("in_app").optString("nid")) || jsonObject.has("type") && !pushMessages.containsKey(jsonObject.optString("nid")))
                                    && response1.optJSONObject(i1).optInt("status") == DeliveryStatus.SENT.getCode()) {
                                service.handlePushMessage(jsonObject, response1.optJSONObject(i1).optLong("cdt") * 1000);
                                service.eventDbHelper.savePull(pushMessage, DeliveryStatus.DELIVERED.getCode() + "", jsonObject.optString("nid"), response1.optJSONObject(i1).optLong("cdt") * 1000 + "",
                                        response1.optJSONObject(i1).optLong("ldt") * 1000 + "");
                            }
                            // store again the pushes whose nid is already present locally
                            if (cursor != null && cursor.getCount() > 0) {
                                // Position -1 makes the first moveToNext land on row 0 for each
                                // entry.
                                cursor.moveToPosition(-1);
                                while (cursor.moveToNext()) {
                                    // Each local row whose nid equals this message's nid triggers
                                    // a store, so duplicate rows cause repeated stores.
                                    if (jsonObject.has("nid") && cursor.getString(cursor.getColumnIndex("nid")).equals(jsonObject.optString("nid")))


                                        service.storePushMessage(PushNotification.fromJson(jsonObject), pushMessage);

                                }
                            }
                            if (service.inAppStore.getCount() > 0) {
                                // When the oldest queued in-app event has this message's in_app
                                // nid, it is deleted and the fresh in_app JSON is added in its
                                // place.
                                if (jsonObject.has("in_app") && service.inAppStore.getOldestEvent().notificationId.equals(jsonObject.getJSONObject("in_app").optString("nid"))) {
                                    service.inAppStore.deleteEvent(service.inAppStore.getOldestEvent());
                                    service.inAppStore.addEvent(jsonObject.getJSONObject("in_app").toString());
                                }
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            } else {
                // A null body from postJson is treated as a failed pull and backs off.
                Logger.logDebug("Response null : AlarmSet", ConfigStore.getInstance(service)
                        .loadConfig().isDebug());
                Intent intent = new Intent("beta_out_pull_request");
                intent.putExtra("package", AppUtils.getPackageName(bots.getInstance()));
                SharedPreferences settingsRetry = service.getSharedPreferences("retry", Context.MODE_PRIVATE);
                int retryCount = settingsRetry.getInt("retry", 1);
                PendingIntent alarmIntent = PendingIntent.getBroadcast(service, random.nextInt(1000), intent, PendingIntent.FLAG_ONE_SHOT);
                long interval = 15 * 60 * 1000 * retryCount;
                service.alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, alarmIntent);
                SharedPreferences.Editor editorRetry = settingsRetry.edit();
                retryCount = retryCount + 1 > 4 ? 1 : retryCount + 1;
                editorRetry.putInt("retry", retryCount);

                editorRetry.commit();
            }
        } catch (Exception e) {
            // Any exception from the request, the JSON parsing, the decoding or the database work
            // lands here and schedules a backoff retry.
            Logger.logDebug("Exception Caught : AlarmSet", ConfigStore.getInstance(service)
                    .loadConfig().isDebug());
            Logger.logError(e.toString());
            Intent intent = new Intent("beta_out_pull_request");
            intent.putExtra("package", AppUtils.getPackageName(bots.getInstance()));
            SharedPreferences settingsRetry = service.getSharedPreferences("retry", Context.MODE_PRIVATE);
            int retryCount = settingsRetry.getInt("retry", 1);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(service, random.nextInt(1000), intent, PendingIntent.FLAG_ONE_SHOT);
            long interval = 15 * 60 * 1000 * retryCount;
            service.alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, alarmIntent);
            SharedPreferences.Editor editorRetry = settingsRetry.edit();
            retryCount = retryCount + 1 > 4 ? 1 : retryCount + 1;
            editorRetry.putInt("retry", retryCount);

            editorRetry.commit();
        }


        return null;
    }

}
