/*
 * Handles messages for the GIF service. Only what 500 has an effect: it releases the lock held
 * through WakeLockHelper. Every other code is ignored.
 */
package com.branoza.sdk.push;

import android.os.Handler;
import android.os.Message;

import com.branoza.sdk.util.WakeLockHelper;

class GifHandler extends Handler {
	final BranozaGIFPushService service;

	GifHandler(BranozaGIFPushService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 500:
			WakeLockHelper.releaseWakeLock();
			break;
		}
	}
}
