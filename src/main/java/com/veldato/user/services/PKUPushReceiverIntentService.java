/*
 * Handles the push intents that PKUClientGCMReceiver forwards, one at a time on the IntentService
 * worker thread. onHandleIntent reads the "message" extra and passes it to generateNotification,
 * which ignores an empty message. A non-empty message is broadcast to the app when it is in the
 * foreground; otherwise it is posted as a system notification that opens PKUMenuActivity.
 */
package com.veldato.user.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.veldato.user.R;
import com.veldato.user.activities.PKUMenuActivity;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.helpers.PKUHelper;

public class PKUPushReceiverIntentService extends IntentService implements PKUCommonValues, PKUBundleTags {

	public PKUPushReceiverIntentService() {
		// IntentService uses this string only to name its worker thread.
		super(SENDER_ID);
	}

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/** Debugging tag. **/
	private static final String TAG = PKUPushReceiverIntentService.class.getSimpleName();


	@Override
	protected void onHandleIntent(Intent aIntent) {
		try {
			// If the extra is absent, the message is null and the equals check in
			// generateNotification throws. Its catch prints the error, so nothing is shown.
			String aMessage = aIntent.getStringExtra("message");
	
			generateNotification(PKUPushReceiverIntentService.this, aMessage);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the wake lock PKUClientGCMReceiver took when it started this service.
			WakefulBroadcastReceiver.completeWakefulIntent(aIntent);
		}
	}

	@SuppressWarnings("deprecation")
	private void generateNotification(Context context,String message) {
		try {
			int currentapiVersion = Build.VERSION.SDK_INT;
			Intent aNotificationIntent = new Intent(context, PKUMenuActivity.class);
			// With SINGLE_TOP, a PKUMenuActivity already on top receives the intent instead of a
			// new copy being created.
			aNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
			// notification and updates its extras each time.
			PendingIntent pIntent =  PendingIntent.getActivity(context, 0, aNotificationIntent,	PendingIntent.FLAG_UPDATE_CURRENT);

			long aCurrentTime = PKUHelper.getCurrentTimeInMilliseconds();
			if(!message.equals("")) {
				// In the foreground the message is broadcast to the app instead of shown as a notification
				if(!(PKUHelper.isAppIsInBackground(context))){
					Bundle aBundle = new Bundle();
					aBundle.putString("NOTIFICATION_MSG", message);	
					// Receivers for the "tag_alert" action find the text under the
					// "NOTIFICATION_MSG" key inside the "Bundle" extra.
					Intent aIntent = new Intent("tag_alert");
					aIntent.putExtra("Bundle", aBundle);
					context.sendBroadcast(aIntent);
				} else {
					
					Notification notification = null;
					if(currentapiVersion <11){
						notification = new Notification(R.drawable.ic_launcher, context.getString((R.string.app_name)), aCurrentTime);
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
					} else{
						notification = new Notification.Builder(context)
						.setSmallIcon(R.drawable.ic_launcher)
						.setWhen(aCurrentTime)
						.setContentTitle(context.getString(R.string.app_name))
						.setContentText(message)
						.setContentIntent(pIntent).getNotification();
					}
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// The id is always R.string.app_name, so each new notification replaces the
					// previous one instead of stacking.
					m.notify(R.string.app_name, notification);
				}}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
