/*
 * Schedules a CountdownTickTask on the service's countdownTimer to run at once and then every
 * second. Each tick receives the Integer params and passes their first element to the notification
 * calls.
 */
package com.branoza.sdk.push;

import android.os.AsyncTask;

import java.util.TimerTask;

public class CountdownTask extends AsyncTask {

	final BranozaCountdownPushService service;

	public CountdownTask(BranozaCountdownPushService service) {
		this.service = service;
	}

	protected Void scheduleTicks(Integer... params) {
		TimerTask task = new CountdownTickTask(this, params);
		service.countdownTimer.scheduleAtFixedRate(task, 0, 1000);
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.scheduleTicks((Integer[]) params);
	}
}
