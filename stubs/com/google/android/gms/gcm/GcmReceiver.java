// Stand-in for Google Cloud Messaging / Instance ID (not runnable here): hands out a local token; messages arrive as service intents.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent forward = new Intent(intent);
        forward.setComponent(null);
        forward.setPackage(context.getPackageName());
        context.startService(forward);
    }
}
