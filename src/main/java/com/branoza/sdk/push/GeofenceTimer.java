/*
 * Counts down while checking once a second that the device's last known location is accurate
 * enough, and shows the geofence push only if the countdown completes. Each tick cancels the timer
 * when the fused location is missing or its accuracy is worse than accuracyLimit. A cancelled
 * CountDownTimer never reaches onFinish. onFinish marks the fence row could_be_shown=0, records
 * the notification id in the geo_listing preferences and hands the notification to
 * PushMessageService.
 */
package com.branoza.sdk.push;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;

import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.Logger;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import org.json.JSONObject;

class GeofenceTimer extends CountDownTimer {

	final GeofenceStatusReceiver receiver;
	final Context context;
	final float accuracyLimit;
	final JSONObject payload;
	final int payloadId;
	/**
	 * requestIds and index pick out this fence's name in the receiver's Enter list, and that name
	 * finds the database row.
	 */
	final ArrayList requestIds;
	final int index;

	GeofenceTimer(GeofenceStatusReceiver receiver, long millisInFuture, long countDownInterval, Context context,
			float accuracyLimit, JSONObject payload, int payloadId, ArrayList requestIds, int index) {
		super(millisInFuture, countDownInterval);
		this.receiver = receiver;
		this.context = context;
		this.accuracyLimit = accuracyLimit;
		this.payload = payload;
		this.payloadId = payloadId;
		this.requestIds = requestIds;
		this.index = index;
	}

	@Override
	public void onFinish() {
		try {
			Logger.logDebug("To be Shown: " + payload, ConfigStore.getInstance(context).loadConfig().isDebug());
			PushNotification notification = PushNotification.fromJson(payload);
			// appId is replaced with the payload id read from the fence row.
			notification.appId = payloadId;
			ContentValues newValues = new ContentValues();
			newValues.put("could_be_shown", 0);
			this.receiver.service.getContentResolver().update(BODBContract.baseUri, newValues, "name=?",
					new String[] { (String) requestIds.get(index) });
			// geo_listing is the same preferences file the receiver cleans by nid when it deletes
			// a fence entry.
			SharedPreferences sp = this.receiver.service.getSharedPreferences("geo_listing", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(notification.notificationId, 1);
			editor.commit();
			PushMessageService.getInstance().onProcessingComplete(notification);
			Logger.logDebug("Called onProcessingComplete from geo", ConfigStore.getInstance(PushMessageService.getInstance()).loadConfig().isDebug());
		} catch (Exception e) {
			Logger.logError(e.toString());
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Without either location permission no check is made, so the countdown keeps running
		// toward onFinish.
		if ((ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				|| (ContextCompat.checkSelfPermission(context,
				android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
			// Check the accuracy
			if (LocationServices.FusedLocationApi.getLastLocation(this.receiver.service.apiClient) != null) {
				if (LocationServices.FusedLocationApi.getLastLocation(this.receiver.service.apiClient)
						.getAccuracy() <= accuracyLimit) {

					Logger.logDebug("Accuracy Inside: " + LocationServices.FusedLocationApi
							.getLastLocation(this.receiver.service.apiClient).getAccuracy(), ConfigStore.getInstance(context).loadConfig().isDebug());
				} else {
					Logger.logDebug("Accuracy Cancelled: " + LocationServices.FusedLocationApi
							.getLastLocation(this.receiver.service.apiClient).getAccuracy(), ConfigStore.getInstance(context).loadConfig().isDebug());
					// One tick with worse accuracy ends this attempt; only a later Enter broadcast
					// starts a new timer.
					this.cancel();
				}

			} else {
				this.cancel();
			}
		}
	}
}
