/*
 * Decides how a received push is displayed. BASIC-template messages are shown at once when
 * notifications are enabled, with the show time recorded and a SHOW event queued. Other templates
 * are parked in service.pendingNotifications by appId, and only when the service reports no
 * pending notifications does this schedule GeneratePushAckRequestRunnable to start the
 * ack-and-show handshake. Any exception reports a FAILED event once per id and stops the service.
 * Grouped messages then get their row flagged as currently shown.
 */
package com.branoza.sdk.push;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationManagerCompat;

import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;
import com.branoza.sdk.util.NotificationStyle;

class GeneratePushRunnable implements Runnable {
    final PushMessageService service;
    final PushNotification message;

    GeneratePushRunnable(PushMessageService service, PushNotification message) {
        this.service=service;
        this.message=message;
    }

    @Override
    public void run() {
        try {
            if (message.templateType == NotificationStyle.BASIC) {
                // With notifications disabled, a BASIC message is neither shown nor parked, and
                // the run falls through to the group check.
                if (NotificationManagerCompat.from(service).areNotificationsEnabled()){
                    service.showNotification(message);
                    Logger.logDebug("Called generatePush for basic", ConfigStore.getInstance(service).loadConfig().isDebug());
                    SharedPreferences.Editor workEditor = PushMessageService.getInstance().getSharedPreferences("regenerate", Context.MODE_PRIVATE).edit();
                    workEditor.putLong(message.notificationId, System.currentTimeMillis());
                    workEditor.commit();
                    if (service.payloadSender != null) {
                        BOPayLoad boPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.SHOW, message.notificationId, null,
                                null);
                        if (boPayLoad != null) {
                            service.payloadSender.savePayload(boPayLoad);
                        }
                    }
                }
            } else {
                if (service.hasPendingNotifications()) {
                    // The put replaces any earlier message with the same appId. Returning here
                    // also skips the currently_shown update at the end.
                    service.pendingNotifications.put(message.appId, message);
                    return;
                } else {
                    service.pendingNotifications.put(message.appId, message);
                    // nextInt(110) is 0 to 109, so the delay is 10 to 119 seconds; a draw of 37
                    // gives 47000 ms.
                    int random = PushMessageService.random.nextInt(110) + 10;
                    service.handler.postDelayed(new GeneratePushAckRequestRunnable(this), random * 1000);
                }
            }
        } catch (Exception e) {
            Logger.logError("Error occurred in generating push, "+e.toString());
            SharedPreferences pref = service.getSharedPreferences("sent_reason_for_failure", Context.MODE_PRIVATE);
            // Only the last failed notificationId is kept. Repeated failures of one id are
            // reported once, but failures of ids a, b, a are reported three times.
            String prevFailureId = pref.getString("nid", "");
            if (!prevFailureId.equals(message.notificationId) && service.payloadSender != null) {
                BOPayLoad boPayLoad = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, message.notificationId, null, "Push Resource Not Available : "+e.toString());
                if (boPayLoad != null) {
                    service.payloadSender.savePayload(boPayLoad);
                    SharedPreferences.Editor workEditor = pref.edit();
                    // The id is stored only after a payload is saved, so a failure with no sender
                    // or no payload is reported again on the next failure of that id.
                    workEditor.putString("nid", message.notificationId);
                    workEditor.commit();
                }
            }
            // stopSelf does not end this method; the group update below still runs.
            service.stopSelf();
        }

        // Runs after the try/catch whether or not an exception was caught, unless the pending
        // branch returned earlier.
        if (message.groupItems != null && NotificationManagerCompat.from(service).areNotificationsEnabled()){
            ContentValues cv = new ContentValues();
            cv.put("currently_shown", 1);
            service.getContentResolver().update(BODBContract.baseUri, cv, "nid=?", new String[]{message.notificationId});
        }
    }
}
