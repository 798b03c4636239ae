// Stand-in for Google Cloud Messaging / Instance ID (not runnable here): hands out a local token; messages arrive as service intents.
package com.google.android.gms.iid;

import android.app.IntentService;
import android.content.Intent;

public class InstanceIDListenerService extends IntentService {
    public InstanceIDListenerService() {
        super("InstanceIDListenerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onTokenRefresh();
    }

    public void onTokenRefresh() {
    }
}
