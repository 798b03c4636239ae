/*
 * Forwards a rich-push broadcast to IpcMessageHandler through a Handler on the receiving thread,
 * starting PushMessageService first if it has no instance yet.
 */
package com.branoza.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.branoza.sdk.util.Logger;

public class PushMessageService$ManageRichPushBetweenMultipleApps extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            boolean is_service_created = true;
            if (PushMessageService.getInstance()==null) {
                context.startService(new Intent(context, PushMessageService.class));
                is_service_created = false;

            }
            // nextInt(5) yields 0 to 4, so the delay is 2 to 6 seconds (2000 to 6000 ms); it is
            // only used when the service had to be started.
            int delay = 2+PushMessageService.random.nextInt(5);
            // Wait a few seconds when the service had to be started first
            new Handler().postDelayed(new IpcMessageHandler(this,context,intent), is_service_created ? 0 : 1000*delay);
        } catch (Exception e) {
            Logger.logError(e.toString());
        }

    }



}
