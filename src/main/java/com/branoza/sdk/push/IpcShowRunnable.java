/*
 * Performs the final step of the chain begun by IpcMessageHandler and IpcAckRequestRunnable, which
 * it reaches as ackTask.ipcTask. Under the same four conditions as AckShowRunnable, it claims the
 * "current_state" flag, broadcasts SHOWING and shows one entry from the service instance's
 * pendingNotifications. It then records that entry's show time under "regenerate" and queues a
 * SHOW event. It holds no message of its own, so which notification appears depends on the map's
 * key order.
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

class IpcShowRunnable implements Runnable {
    final IpcAckRequestRunnable ackTask;
    IpcShowRunnable(IpcAckRequestRunnable task) {
        this.ackTask =task;
    }

    @Override
    public void run() {
        SharedPreferences currentStatePref = ackTask.ipcTask.context.getSharedPreferences("current_state", Context.MODE_PRIVATE);
        // If any condition is false, nothing is shown and neither isActive nor "current_state"
        // changes.
        if (!PushMessageService.isSilent && !currentStatePref.getBoolean("current_state", false) && NotificationManagerCompat.from(ackTask.ipcTask.context).areNotificationsEnabled() &&  PushMessageService.getInstance().hasPendingNotifications()){
            PushMessageService.isActive = true;
            SharedPreferences.Editor sharedPrefsEditor = currentStatePref.edit();
            sharedPrefsEditor.putBoolean("current_state", true);
            // commit is synchronous, so "current_state" is already true when SHOWING is broadcast
            // and when any later ACK_RESP reads it.
            sharedPrefsEditor.commit();
            //Send Intent of displaying
            Intent ipcIntent = new Intent("action.branoza.INTER_PROCESS_COMMUNICATION");
            ipcIntent.putExtra("package", AppUtils.getPackageName(ackTask.ipcTask.context));
            ipcIntent.putExtra("request_type", "SHOWING");
            PendingIntent pendingResult = PendingIntent.getBroadcast(ackTask.ipcTask.context, 1010, ipcIntent, PendingIntent.FLAG_ONE_SHOT);
            try {
                pendingResult.send();
            } catch (PendingIntent.CanceledException e) {
                Logger.logError(e.toString());
            }
            Iterator<Integer> itr = PushMessageService.getInstance().pendingNotifications.keySet().iterator();
            // Takes whichever key the key-set iterator returns first and looks up that entry's
            // notification.
            Integer idAppId = itr.next();
            PushNotification notification = PushMessageService.getInstance().pendingNotifications.get(idAppId);
            PushMessageService.getInstance().showNotification(notification);
            Logger.logDebug("Called generatePush from IPC", ConfigStore.getInstance(PushMessageService.getInstance()).loadConfig().isDebug());
            SharedPreferences.Editor workEditor = PushMessageService.getInstance().getSharedPreferences("regenerate", Context.MODE_PRIVATE).edit();
            workEditor.putLong(notification.notificationId, System.currentTimeMillis());
            workEditor.commit();
            // The SHOW event is queued only when the service has a payload sender and the
            // formatter returns a payload.
            if (PushMessageService.getInstance().payloadSender != null) {
                BOPayLoad boPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.SHOW, notification.notificationId, null,
                        null);
                if (boPayLoad != null) {
                    PushMessageService.getInstance().payloadSender.savePayload(boPayLoad);
                }
            }
        }
    }
}
