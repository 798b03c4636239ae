/*
 * Displays an InAppPopup's window over its activity. InAppPopup.show() runs it on the UI thread.
 */
package com.branoza.sdk.push;

import android.graphics.Rect;
import android.view.Gravity;

import com.branoza.sdk.util.AppUtils;

class PopupShowTask implements Runnable {
	final InAppPopup popup;

	PopupShowTask(InAppPopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		Rect rect = new Rect();
		popup.activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// rect.top is the top of the visible frame. With a value of 72, a top-aligned popup sits
		// 72 px down, below that region, while a bottom one is raised by the navigation bar
		// height.
		if (popup.data.topAligned)
			popup.popupWindow.showAtLocation(popup.activity.getWindow()
					.getDecorView().getRootView(), Gravity.TOP, 0, rect.top);
		else
			popup.popupWindow.showAtLocation(popup.activity.getWindow()
					.getDecorView().getRootView(), Gravity.BOTTOM, 0,
					AppUtils.getNavigationBarHeight(popup.activity));

	}
}
