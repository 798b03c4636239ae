/*
 * Receives an install broadcast carrying a "referrer" extra, logs the value in debug mode and
 * passes it to BranoZa.logCampaign when the SDK instance exists.
 */
package com.branoza.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.Logger;

/**
 * Broadcast receiver which listens for the app install.
 */
public class BOInstallReceiver extends BroadcastReceiver {

    /**
     * Instantiates a new Referrer receiver.
     */
    public BOInstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Broadcasts without the extra are ignored, and any exception, such as a config load
            // failure, is swallowed.
            if (intent.hasExtra("referrer")) {
                String referrer = intent.getStringExtra("referrer");
                Logger.logDebug(referrer,ConfigStore.getInstance(context).
                        loadConfig().isDebug());

                if (BranoZa.getInstance() != null)
                    BranoZa.getInstance().logCampaign(intent.getStringExtra("referrer"));

            }

        } catch (Exception e) {

        }

    }
}
