/*
 * Delayed callback posted 500 ms after a pause that rechecks state through updateForegroundState.
 */
package com.branoza.sdk.app;

class PauseStateTask implements Runnable {

    final ActivityTracker tracker;

    PauseStateTask(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.updateForegroundState();
    }
}
