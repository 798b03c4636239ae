/*
 * Delayed callback that runs pullMessages, posted 500 ms after an activity is created.
 */
package com.branoza.sdk.app;

class ForegroundTask implements Runnable {

    final ActivityTracker tracker;

    ForegroundTask(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.pullMessages();
    }
}
