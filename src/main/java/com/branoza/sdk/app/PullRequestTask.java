/*
 * Sends the beta_out_pull_request broadcast 15 seconds after the launch block of pullMessages. It
 * carries the last id from the lid preferences, empty when none is stored, and the app's package
 * name.
 */
package com.branoza.sdk.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.branoza.sdk.util.AppUtils;

class PullRequestTask implements Runnable {

    final ActivityTracker tracker;

    PullRequestTask(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        Intent intent = new Intent("beta_out_pull_request");
        SharedPreferences sp1 = tracker.context.getSharedPreferences("lid", Context.MODE_PRIVATE);
        String lastId = sp1.getString("lid", "");
        intent.putExtra("lid", lastId);
        intent.putExtra("package", AppUtils.getPackageName(tracker.context));
        tracker.context.sendBroadcast(intent);
    }
}
