/*
 * Handles the broadcast sent when a countdown notification is dismissed or its close button is
 * tapped. When the intent's package matches this app, it cancels the running service's timer,
 * rebroadcasts a cancellation carrying the push payload, removes the foreground notification and
 * stops the service.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

public class BranozaCountdownPushService$DismissCountdownBroadcastReceiver extends BroadcastReceiver {
    public BranozaCountdownPushService$DismissCountdownBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing extras bundle or package extra throws here; the outer catch only logs it.
            if (intent.getExtras().getString("package").equals(AppUtils.getPackageName(context))) {
                int notificationId = intent.getExtras().getInt("id");
                BranozaCountdownPushService caller = BranozaCountdownPushService.getInstance();
                // Null when no service has started or the weak reference was cleared; then nothing
                // happens.
                if (caller != null) {
                    caller.countdownTimer.cancel();

                    Intent sintent = new Intent("sdk.branoza.push.COUNTDOWN_CANCELLED");
                    sintent.putExtra("pushMessage", caller.pushMessage);
                    sintent.putExtra("package", AppUtils.getPackageName(context));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(caller, 0, sintent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        Logger.logError(e.getMessage());
                    }
                    caller.stopForeground(true);
                    caller.stopSelf();

                }
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }
}
