/*
 * When a popup shown by ShowInAppTask closes, this calls handleBackground so the next stored
 * in-app message is scheduled.
 */
package com.branoza.sdk.app;

import android.widget.PopupWindow;

class ShowInAppDismissListener implements PopupWindow.OnDismissListener {

    final ShowInAppTask parentTask;

    ShowInAppDismissListener(ShowInAppTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void onDismiss() {
        parentTask.tracker.handleBackground();
    }
}
