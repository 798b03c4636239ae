/*
 * Forwards each received broadcast to PKUPushReceiverIntentService while holding a wake lock.
 */
package com.veldato.user.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.veldato.user.services.PKUPushReceiverIntentService;

public class PKUClientGCMReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context aContext, Intent aIntent) {
		try {
			ComponentName comp = new ComponentName(aContext.getPackageName(),
					PKUPushReceiverIntentService.class.getName());
			// setComponent retargets the incoming intent itself, so the service receives the
			// original extras. The wake lock stays held until the service calls
			// completeWakefulIntent.
			startWakefulService(aContext, (aIntent.setComponent(comp)));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
