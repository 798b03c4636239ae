/*
 * Delayed callback posted 500 ms after a resume that rechecks state through updateForegroundState.
 */
package com.branoza.sdk.app;

class ResumeStateTask implements Runnable {

    final ActivityTracker tracker;

    ResumeStateTask(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.updateForegroundState();
    }
}
