/*
 * Asks for an acknowledgement by firing a one-shot broadcast with action
 * action.branoza.INTER_PROCESS_COMMUNICATION, carrying this app's package name and request_type
 * ACK_REQ. It then schedules a NotificationCancelHandler on the calling thread's looper after a
 * random delay of 9 to 13 seconds.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

class AckRequestRunnable implements Runnable {
    final PushMessageService service;

    AckRequestRunnable(PushMessageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Intent intent = new Intent("action.branoza.INTER_PROCESS_COMMUNICATION");
        intent.putExtra("package", AppUtils.getPackageName(service));
        intent.putExtra("request_type", "ACK_REQ");
        PendingIntent pIntent = PendingIntent.getBroadcast(service, 1010, intent, PendingIntent.FLAG_ONE_SHOT);
        try {
            pIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Logger.logError(e.toString());
        }

        // nextInt(5) returns 0 to 4, so the delay is 9 to 13 seconds, and it is multiplied by 1000
        // because postDelayed takes milliseconds; for example, 3 gives 12000 ms.
        int cancelNotificationTimeout = 9 + PushMessageService.random.nextInt(5);//between 9-13s
        // new Handler() binds to the current thread's Looper, so run() must execute on a thread
        // that has one.
        new Handler().postDelayed(new NotificationCancelHandler(this), (cancelNotificationTimeout) * 1000);
    }
}
