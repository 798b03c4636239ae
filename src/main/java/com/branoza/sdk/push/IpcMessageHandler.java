/*
 * Handles one received inter-process broadcast in two stages. First, when the service has no
 * pending notifications and notifications are enabled, it re-drives stored pushes whose rows are
 * both queued and downloaded. Each such push gets another onProcessingComplete pass while retries
 * remain, and rows with no retries left are deleted and reported FAILED. Second, for broadcasts
 * from another package, it updates the static PushMessageService.isSilent flag that
 * AckShowRunnable, IpcShowRunnable and NotificationCancelHandler check before showing. ACK_REQ is
 * answered with ACK_RESP, a positive ACK_RESP or a SHOWING makes this process silent, and
 * ACK_TOKEN_LOSS clears silence and may schedule IpcAckRequestRunnable.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;

import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;

import org.json.JSONException;
import org.json.JSONObject;

class IpcMessageHandler implements Runnable {
    final PushMessageService$ManageRichPushBetweenMultipleApps apps;
    final Context context;
    final Intent intent;

    IpcMessageHandler(PushMessageService$ManageRichPushBetweenMultipleApps m, Context c, Intent i) {
        this.apps=m;
        this.context=c;
        this.intent=i;
    }

    @Override
    public void run()
    {
        if (PushMessageService.getInstance().pendingNotifications.size()==0 && NotificationManagerCompat.from(context).areNotificationsEnabled()){

            Cursor cursor = context.getContentResolver().query(BODBContract.baseUri, new String[]{"nid", "retry", "payload", "payload_id"}, "sent_to_queue=1 AND downloaded=1", null, null);
            try {
                SharedPreferences pref = PushMessageService.getInstance().getSharedPreferences("geo_listing", Context.MODE_PRIVATE);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        PushNotification pushNotification =
                                PushNotification.fromJson(new JSONObject(cursor.getString(cursor.getColumnIndex("payload"))));
                        // appId is taken from the payload_id column parsed as an int, replacing
                        // whatever value the parsed JSON set.
                        pushNotification.appId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("payload_id")));

                        // The "geo_listing" default depends on grouping. An ungrouped message
                        // (groupItems null) is processed unless its stored value is 0, while a
                        // grouped one is skipped unless a non-zero value was stored.
                        if (pref.getInt(pushNotification.notificationId, pushNotification.groupItems == null ? 1 : 0) == 0) {
                            continue;
                        }
                        // A row with retry 3, for example, triggers onProcessingComplete and has 2
                        // written back; once retry is 0, the row takes the else branch.
                        if (cursor.getInt(cursor.getColumnIndex("retry")) > 0) {
                            PushMessageService.getInstance().onProcessingComplete(pushNotification);
                            Logger.logDebug("Called onProcessingComplete from ipc", ConfigStore.getInstance(PushMessageService.getInstance()).loadConfig().isDebug());
                            //Updating retry count
                            ContentValues cv = new ContentValues();
                            cv.put("retry", cursor.getInt(cursor.getColumnIndex("retry")) - 1);
                            context.getContentResolver().update(BODBContract.baseUri, cv, "nid=?", new String[]{pushNotification.notificationId});
                        } else {
                            //Retries exhausted: clear those rows and report the failure
                            context.getContentResolver().delete(BODBContract.baseUri, "retry<1", null);
                            // The FAILED event is saved straight to the PayloadStore from
                            // PayloadStoreFactory. It is skipped when there is no store or the
                            // formatter returns no payload.
                            PayloadStore store = PayloadStoreFactory.getStore(context);
                            if (store != null) {
                                BOPayLoad payLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, pushNotification.notificationId, null, "Downloading Failed after 100 Retries");
                                if (payLoad != null) {
                                    store.savePayload(payLoad);
                                }
                            }
                        }
                    }
                    cursor.close();
                }
            } catch (JSONException e) {
                // The catch sits outside the loop, so one malformed payload ends processing of all
                // remaining rows for this broadcast.
                Logger.logError(e.getMessage());
            } finally {
                // Closes the cursor on the exception path; on the normal path it was already
                // closed inside the if.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // Silence is cleared on every broadcast, this app's own included, so only the branches
        // below can set it again.
        PushMessageService.isSilent=false;
        // Broadcasts carrying this app's own package name stop here, so a process never answers
        // its own ACK_REQ or reacts to its own SHOWING.
        if (!(intent.getExtras().get("package")).equals(AppUtils.getPackageName(context))) {
            if (intent.getExtras().get("request_type").equals("ACK_REQ")) {
                PushMessageService.isSilent = false;
                SharedPreferences currentStatePref = context.getSharedPreferences("current_state", Context.MODE_PRIVATE);
                //Send Inter Process Message To Receiver
                Intent ipcIntent = new Intent("action.branoza.INTER_PROCESS_COMMUNICATION");
                ipcIntent.putExtra("package", AppUtils.getPackageName(context));
                ipcIntent.putExtra("request_type", "ACK_RESP");
                // The reply reports this process's "current_state" flag, which defaults to false
                // when it has never been written.
                ipcIntent.putExtra("state", currentStatePref.getBoolean("current_state", false));
                PendingIntent pendingResult = PendingIntent.getBroadcast(context, 1010, ipcIntent, PendingIntent.FLAG_ONE_SHOT);
                try {
                    pendingResult.send();
                } catch (PendingIntent.CanceledException e) {
                    Logger.logError(e.toString());
                }
            } else if (intent.getExtras().get("request_type").equals("ACK_RESP")) {
                // An ACK_RESP with state false leaves isSilent false from the reset above.
                if (intent.getExtras().getBoolean("state")) {
                    PushMessageService.isSilent = true;
                }
            } else if (intent.getExtras().get("request_type").equals("SHOWING")) {
                PushMessageService.isSilent = true;
            } else if (intent.getExtras().get("request_type").equals("ACK_TOKEN_LOSS")) {
                PushMessageService.isSilent = false;
                // The delay is 10 to 119 seconds, and the ack request is scheduled only while the
                // service still has pending notifications.
                int random = PushMessageService.random.nextInt(110) + 10;
                if (PushMessageService.getInstance().hasPendingNotifications())
                    new Handler().postDelayed(new IpcAckRequestRunnable(this), random * 1000);
            }
        }
    }
}
