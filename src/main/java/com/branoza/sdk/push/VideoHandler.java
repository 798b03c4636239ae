/*
 * Handles messages for the video push service: message 500 releases the wake lock through
 * WakeLockHelper, and every other message is ignored.
 */
package com.branoza.sdk.push;

import android.os.Handler;
import android.os.Message;

import com.branoza.sdk.util.WakeLockHelper;

class VideoHandler extends Handler {
	
	final BranozaVideoPushService service;
	
	VideoHandler(BranozaVideoPushService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 500:
			WakeLockHelper.releaseWakeLock();
			break;

		default:
			break;
		}
	}

}
