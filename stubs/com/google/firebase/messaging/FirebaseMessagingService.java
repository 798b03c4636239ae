// Stand-in for Firebase (not runnable here): hands out a local token; messages arrive as service intents.
package com.google.firebase.messaging;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

public class FirebaseMessagingService extends IntentService {
    public FirebaseMessagingService() {
        super("FirebaseMessagingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        onMessageReceived(new RemoteMessage(intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle()));
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
