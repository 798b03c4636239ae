/*
 * When a connectivity broadcast arrives and a network is connected, this receiver queues a
 * device-properties event at most once every 12 hours, starts PushMessageService, and retries
 * media downloads for pushes that were queued but not yet downloaded. Timestamps are kept in
 * seconds in ParamConfigStore, events go to the PayloadStore, and pushes are rows of the
 * BODBContract content provider keyed by nid. A row with retries left gets a new PushMediaTask on
 * the JobQueue and its retry count lowered by one, while exhausted rows are deleted and reported
 * FAILED. Any exception is only logged.
 */
package com.branoza.sdk.push;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branoza.sdk.app.BranoZaConfig;
import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.app.PushTimestamps;
import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.params.ParamConfigStore;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.DeviceProperties;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class PushMessageService$ConnectivityReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
			try {
				ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			    NetworkInfo activeNetwork=cm.getActiveNetworkInfo();
			    // Everything below runs only when a connected network is active.
			    if((activeNetwork != null) && (activeNetwork.isConnected())){


					PushTimestamps cTimeStamp = ParamConfigStore.getInstance(context).loadParams();
					long lastDemandPushTimeStamp = cTimeStamp.getLastDemandPushTimeStamp();
					long cTime = AppUtils.currentTimeSeconds();
					// The interval is 12 * 60 * 60 = 43200 seconds; for example, with a last push
					// at 1000 and now 44200, the difference equals 43200 and the event is allowed.
					boolean isDemandAllowed = (cTime - lastDemandPushTimeStamp) >= (12 * 60 * 60);
					if (isDemandAllowed) {
						BranoZaConfig config = ConfigStore.getInstance(context).loadConfig();
						// Without a stored config the payload is built with a null access token.
						String at = null;
						if (config != null) {
							at = config.getAccessToken();
						}
						DeviceProperties properties = new DeviceProperties(context);
						JSONObject deviceproperties = properties.getDeviceProperties(false);
						BOPayLoad deviceLoad = ObjectFormatter.buildDeviceEventPayload(deviceproperties, at);

						// The timestamp advances only after a payload was built and saved, so a
						// failed build is tried again on the next broadcast.
						if (deviceLoad != null) {
							PayloadStore store = PayloadStoreFactory.getStore(context);
							store.savePayload(deviceLoad);

							long cTimeAlt = AppUtils.currentTimeSeconds();
							cTimeStamp.setLastDemandPushTimeStamp(cTimeAlt);
							ParamConfigStore.getInstance(context).saveParams(cTimeStamp);
						}

					}


					// The service is started on every connected broadcast, whether or not the
					// device event was due.
					context.startService(new Intent(context, PushMessageService.class));

				android.support.v4.app.NotificationManagerCompat manager = android.support.v4.app.NotificationManagerCompat.from(context);
				boolean areNotificationsEnabled = manager.areNotificationsEnabled();
				if (areNotificationsEnabled) {
					// Selects rows already sent to the queue whose media is still not downloaded.
					Cursor pushWithDownloadMedia = context.getContentResolver().query(BODBContract.baseUri, new String[] {"nid", "retry", "payload", "payload_id"}, "sent_to_queue="+1+ " AND " + "downloaded=" + 0, null, null);
					try {
						if (pushWithDownloadMedia != null) {
							if (pushWithDownloadMedia.getCount() > 0) {

								PushMessageService service = PushMessageService.getInstance();
								while (pushWithDownloadMedia.moveToNext()) {
									PushNotification pn = PushNotification.fromJson(new JSONObject(pushWithDownloadMedia.getString(pushWithDownloadMedia.getColumnIndex("payload"))));
									// payload_id is stored as text; a non-numeric value throws
									// NumberFormatException, which the outer catch logs, ending
									// this pass.
									pn.appId = Integer.parseInt(pushWithDownloadMedia.getString(pushWithDownloadMedia.getColumnIndex("payload_id")));
									if (pushWithDownloadMedia.getInt(pushWithDownloadMedia.getColumnIndex("retry")) > 0) {

										PushMediaTask mediaTask = new PushMediaTask(context, pn);
										mediaTask.setListener(service);
										JobQueue.getInstance().enqueue(mediaTask);
										ContentValues first_retry = new ContentValues();
										// The retry count drops by one per dispatch, for example
										// from 3 to 2, matched by nid.
										first_retry.put("retry", pushWithDownloadMedia.getInt(pushWithDownloadMedia.getColumnIndex("retry")) - 1);
										context.getContentResolver().update(BODBContract.baseUri, first_retry, "nid=?", new String[]{pn.notificationId});

									} else {
										// Deletes every row with retry below 1 at once, not only
										// the current one.
										context.getContentResolver().delete(BODBContract.baseUri, "retry"+"<"+1, null);

										PayloadStore store = PayloadStoreFactory.getStore(context);

										if (store != null) {
											BOPayLoad loadFail = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED,  pn.notificationId, null, "Downloading Failed after 100 Retries");

											if (loadFail != null) {
												store.savePayload(loadFail);
											}
										}
									}
								}
								pushWithDownloadMedia.close();
							}
						}
					} catch (JSONException e) {
						Logger.logError(e.getMessage());
					} finally {
						// Closes the cursor when a JSON error ended the loop before the normal
						// close.
						if (pushWithDownloadMedia != null && !pushWithDownloadMedia.isClosed()) {
							pushWithDownloadMedia.close();
						}
					}
				}
			    }
			} catch(Exception e) {
			Logger.logError(e.toString());
		}
	}
}
