/*
 * Performs the same display step as IpcShowRunnable, reached through an AckRequestRunnable whose
 * service field supplies the context, preferences and pending map. When the process is not silent,
 * "current_state" is false, the service has pending notifications and notifications are enabled,
 * it sets isActive and "current_state" and broadcasts SHOWING. It then shows the first pending
 * entry in key-set order, stamps its show time and queues a SHOW event.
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

import java.util.Iterator;

class NotificationCancelHandler implements Runnable {
    final AckRequestRunnable holder;

    NotificationCancelHandler(AckRequestRunnable runnable) {
        this.holder=runnable;
    }

    @Override
    public void run() {
        SharedPreferences currentStatePref = holder.service.getSharedPreferences("current_state", Context.MODE_PRIVATE);
        // If any of the four conditions fails, the run leaves every flag and the pending map
        // untouched.
        if (!PushMessageService.isSilent && !currentStatePref.getBoolean("current_state", false) && holder.service.hasPendingNotifications() && NotificationManagerCompat.from(holder.service).areNotificationsEnabled()) {
            PushMessageService.isActive = true;
            SharedPreferences.Editor sharedPrefsEditor = currentStatePref.edit();
            sharedPrefsEditor.putBoolean("current_state", true);
            // commit writes synchronously, so an ACK_RESP built after this point reports state
            // true.
            sharedPrefsEditor.commit();
            //Send Intent of displaying
            Intent ipcIntent = new Intent("action.branoza.INTER_PROCESS_COMMUNICATION");
            ipcIntent.putExtra("package", AppUtils.getPackageName(holder.service));
            ipcIntent.putExtra("request_type", "SHOWING");
            PendingIntent pendingResult = PendingIntent.getBroadcast(holder.service, 1010, ipcIntent, PendingIntent.FLAG_ONE_SHOT);
            try {
                pendingResult.send();
            } catch (PendingIntent.CanceledException e) {
                Logger.logError(e.toString());
            }
            Iterator<Integer> itr = holder.service.pendingNotifications.keySet().iterator();
            // The entry picked is whichever key the key-set iterator yields first, not a specific
            // message.
            Integer idAppId = itr.next();
            PushNotification notification = holder.service.pendingNotifications.get(idAppId);
            holder.service.showNotification(notification);
            Logger.logDebug("Called generatePush from onNotificationCancelled", ConfigStore.getInstance(holder.service).loadConfig().isDebug());
            // The show time goes to the "regenerate" store of PushMessageService.getInstance(),
            // the same store the other show paths write, keyed by notificationId.
            SharedPreferences.Editor workEditor = PushMessageService.getInstance().getSharedPreferences("regenerate", Context.MODE_PRIVATE).edit();
            workEditor.putLong(notification.notificationId, System.currentTimeMillis());
            workEditor.commit();
            // Without a payload sender, or when the formatter returns no payload, the show is not
            // reported.
            if (holder.service.payloadSender != null) {
                BOPayLoad boPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.SHOW, notification.notificationId, null,
                        null);
                if (boPayLoad != null) {
                    holder.service.payloadSender.savePayload(boPayLoad);
                }
            }
        }
    }
}
