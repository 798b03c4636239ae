/*
 * Runs 500 ms after an activity is destroyed. With no activities left it calls onAppKill.
 * Otherwise, if the destroyed activity was InAppActivity, it calls handleBackground to schedule
 * the next stored in-app message.
 */
package com.branoza.sdk.app;

import android.app.Activity;

import com.branoza.sdk.push.InAppActivity;

class DestroyCheckTask implements Runnable {

    final Activity activity;

    final ActivityTracker tracker;

    DestroyCheckTask(ActivityTracker tracker, Activity activity) {
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public void run() {

        if (!tracker.hasActiveActivities()) {
            tracker.onAppKill();
        } else if (activity.getClass().getName()
                .equalsIgnoreCase(InAppActivity.class.getName())) {
            tracker.handleBackground();
        }

    }
}
