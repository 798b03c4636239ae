/*
 * Cancel receiver for GIF pushes: it logs a debug line and then, when the intent's "package" extra
 * matches this app, passes the serialized "pushMessage" to the running PushMessageService's
 * cancelNotification. Any exception is logged and swallowed.
 */
package com.branoza.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

public class PushMessageService$GIFPushCancelled extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
        	Logger.logDebug("GIFPUSH CANCELLED",ConfigStore.getInstance(context).loadConfig().isDebug());
            PushMessageService s = PushMessageService.getInstance();
            Bundle cc = intent.getExtras();
            // Broadcasts tagged with another package are ignored; the extras bundle must be
            // present.
            if(cc.get("package").equals(AppUtils.getPackageName(s))){
                PushNotification pn = (PushNotification) intent.getSerializableExtra("pushMessage");
                if (s != null) {
                    if (cc.get("package").equals(AppUtils.getPackageName(s))) {
                        s.cancelNotification(pn);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
    }
}
