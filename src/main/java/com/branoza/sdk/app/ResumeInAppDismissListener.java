/*
 * When a popup shown by ResumeInAppTask closes, this calls handleBackground so the next stored
 * in-app message is scheduled.
 */
package com.branoza.sdk.app;

import android.widget.PopupWindow;

class ResumeInAppDismissListener implements PopupWindow.OnDismissListener {

    final ResumeInAppTask parentTask;

    ResumeInAppDismissListener(ResumeInAppTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onDismiss() {
        parentTask.tracker.handleBackground();
    }
}
