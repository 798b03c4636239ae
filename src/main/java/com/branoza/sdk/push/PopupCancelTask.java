/*
 * Auto-close action for InAppPopup: it dismisses the popup and, when a tracker exists, records a
 * CANCELLED event for its notification.
 */
package com.branoza.sdk.push;

import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.NotificationStatus;

class PopupCancelTask implements Runnable {
	final InAppPopup popup;

	PopupCancelTask(InAppPopup popup) {
		this.popup = popup;

	}

	@Override
	public void run() {
		// Dismissal does nothing if the popup is already gone, but the event below is still
		// recorded.
		popup.dismissPopup();
		if (popup.tracker != null) {
			BOPayLoad payload = ObjectFormatter
					.buildPushEventPayload(NotificationStatus.CANCELLED,
							popup.data.notificationId, null, null);
			if (payload != null)
				popup.tracker.savePayload(payload);
		}
	}
}
