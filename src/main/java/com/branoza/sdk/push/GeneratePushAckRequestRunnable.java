/*
 * Sends an ACK_REQ broadcast carrying this app's package name, then schedules AckShowRunnable
 * after a short random wait. Replies handled by IpcMessageHandler during that wait can set
 * isSilent before the show decision is made.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

class GeneratePushAckRequestRunnable implements Runnable {
    final GeneratePushRunnable task;

    GeneratePushAckRequestRunnable(GeneratePushRunnable t) {
        this.task =t;
    }

    @Override
    public void run() {
        Intent ipcIntent = new Intent("action.branoza.INTER_PROCESS_COMMUNICATION");
        ipcIntent.putExtra("package", AppUtils.getPackageName(task.service));
        ipcIntent.putExtra("request_type", "ACK_REQ");
        PendingIntent pendingResult = PendingIntent.getBroadcast(task.service, 1010, ipcIntent, PendingIntent.FLAG_ONE_SHOT);
        try {
            pendingResult.send();
        } catch (PendingIntent.CanceledException e) {
            Logger.logError(e.toString());
        }
        // nextInt(5) gives 0 to 4, so the delay is 9 to 13 seconds; a draw of 2 gives 11000 ms.
        int random = PushMessageService.random.nextInt(5) + 9;
        new Handler().postDelayed(new AckShowRunnable(this), random * 1000);
    }
}
