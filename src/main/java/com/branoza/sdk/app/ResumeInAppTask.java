/*
 * Shows a stored in-app message whose id onForeground matched to a dismissed one, once the added
 * delay has passed. It acts only while inBackground is set and no in-app or landing page screen is
 * current. A BASIC layout opens an InAppPopup on currentActivity; any other layout starts
 * InAppActivity. The shown message is then deleted from the store, and closing the popup chains on
 * to the next message through handleBackground.
 */
package com.branoza.sdk.app;

import android.content.Intent;

import com.branoza.sdk.push.InAppActivity;
import com.branoza.sdk.push.InAppMessage;
import com.branoza.sdk.push.InAppPopup;
import com.branoza.sdk.push.LandingPageActivity;
import com.branoza.sdk.util.LayoutType;
import com.branoza.sdk.util.Logger;

class ResumeInAppTask implements Runnable {

    final ActivityTracker tracker;

    final InAppMessage message;

    ResumeInAppTask(ActivityTracker tracker, InAppMessage message) {
        this.tracker = tracker;
        this.message = message;
    }

    @Override
    public void run() {
        if (tracker.inBackground
                && (tracker.currentActivityName == null || !tracker.currentActivityName
                .equalsIgnoreCase(InAppActivity.class.getName()))
                && (tracker.currentActivityName == null || !tracker.currentActivityName
                .equalsIgnoreCase(LandingPageActivity.class.getName()))) {
            if (message.layoutType == LayoutType.BASIC) {
                try {
                    // An empty store ends the task without showing or deleting anything. If the
                    // count fails, the error is only logged and the show goes ahead.
                    if (tracker.storage.getCount() == 0)
                        return;
                } catch (Exception e) {
                    Logger.logError(e.toString());
                }
                InAppPopup popup = new InAppPopup(tracker.currentActivity, message,
                        new ResumeInAppDismissListener(this));
                popup.show();
            } else {
                try {
                    if (tracker.storage.getCount() == 0)
                        return;
                } catch (Exception e) {
                    Logger.logError(e.toString());
                }
                Intent intent = new Intent(tracker.context, InAppActivity.class);
                intent.putExtra("model", message);
                // NEW_TASK lets the start work when tracker.context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tracker.context.startActivity(intent);
            }

            // Deleting after the show means the next onForeground call picks the following oldest
            // message.
            tracker.storage.deleteEvent(message);

        }
    }
}
