/*
 * Runs as the last step of a delayed chain that starts in GeneratePushRunnable and passes through
 * GeneratePushAckRequestRunnable, which it reaches as task.task. It shows the held message only
 * under four conditions, one of them the static isSilent flag that IpcMessageHandler sets from
 * broadcasts sent by other packages. On showing, it claims the shared "current_state" flag,
 * broadcasts SHOWING, records the show time and queues a SHOW event.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationManagerCompat;

import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;

class AckShowRunnable implements Runnable {
    final GeneratePushAckRequestRunnable task;

    AckShowRunnable(GeneratePushAckRequestRunnable t) {
        this.task=t;
    }

    @Override
    public void run() {
        SharedPreferences currentStatePref = task.task.service.getSharedPreferences("current_state", Context.MODE_PRIVATE);
        // All four conditions must hold: not silent, "current_state" still false, pending
        // notifications on the service, and notifications enabled. If any fails, the run does
        // nothing and no state changes.
        if (!PushMessageService.isSilent && !currentStatePref.getBoolean("current_state", false) && task.task.service.hasPendingNotifications() && NotificationManagerCompat.from(task.task.service).areNotificationsEnabled()) {
            PushMessageService.isActive = true;
            SharedPreferences.Editor sharedPrefsEditor = currentStatePref.edit();
            sharedPrefsEditor.putBoolean("current_state", true);
            // commit writes synchronously, so the flag is already true before the SHOWING
            // broadcast goes out, and any ACK_RESP built after this point reports state true.
            sharedPrefsEditor.commit();
            //Send Intent of displaying
            Intent ipcIntent = new Intent("action.branoza.INTER_PROCESS_COMMUNICATION");
            ipcIntent.putExtra("package", AppUtils.getPackageName(task.task.service));
            ipcIntent.putExtra("request_type", "SHOWING");
            PendingIntent pendingResult = PendingIntent.getBroadcast(task.task.service, 1010, ipcIntent, PendingIntent.FLAG_ONE_SHOT);
            try {
                pendingResult.send();
            } catch (PendingIntent.CanceledException e) {
                Logger.logError(e.toString());
            }
            task.task.service.showNotification(task.task.message);
            Logger.logDebug("Called generatePush for rich", ConfigStore.getInstance(task.task.service).loadConfig().isDebug());
            SharedPreferences.Editor workEditor = PushMessageService.getInstance().getSharedPreferences("regenerate", Context.MODE_PRIVATE).edit();
            // The "regenerate" store maps each notificationId to the epoch milliseconds of its
            // latest show, overwriting any earlier stamp for the same id.
            workEditor.putLong(task.task.message.notificationId, System.currentTimeMillis());
            workEditor.commit();
            // The SHOW event is queued only when a payload sender exists and the formatter returns
            // a payload; otherwise the show goes unreported.
            if (task.task.service.payloadSender != null) {
                BOPayLoad boPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.SHOW, task.task.message.notificationId, null,
                        null);
                if (boPayLoad != null) {
                    task.task.service.payloadSender.savePayload(boPayLoad);
                }
            }
        }
    }
}
