/*
 * Does the same ack request as GeneratePushAckRequestRunnable, but is started by IpcMessageHandler
 * on ACK_TOKEN_LOSS. It sends ACK_REQ with this package name, then after 9 to 13 seconds runs
 * IpcShowRunnable, which shows from the service's pending map rather than a message of its own.
 */
package com.branoza.sdk.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

class IpcAckRequestRunnable implements Runnable {
    final IpcMessageHandler ipcTask;
    IpcAckRequestRunnable(IpcMessageHandler i) {
        this.ipcTask =i;
    }

    @Override
    public void run() {
        Intent ipcIntent = new Intent("action.branoza.INTER_PROCESS_COMMUNICATION");
        ipcIntent.putExtra("package", AppUtils.getPackageName(ipcTask.context));
        ipcIntent.putExtra("request_type", "ACK_REQ");
        PendingIntent pendingResult = PendingIntent.getBroadcast(ipcTask.context, 1010, ipcIntent, PendingIntent.FLAG_ONE_SHOT);
        try {
            pendingResult.send();
        } catch (PendingIntent.CanceledException e) {
            Logger.logError(e.toString());
        }
        int random = PushMessageService.random.nextInt(5) + 9;
        new Handler().postDelayed(new IpcShowRunnable(this), random * 1000);
    }
}
