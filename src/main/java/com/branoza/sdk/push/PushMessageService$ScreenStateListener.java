/*
 * On a screen-state broadcast, starts PushMessageService and then works the push rows of the
 * BODBContract content provider in three passes through the service instance. First, when the
 * service has no pending notifications, downloaded non-group pushes with retries left go straight
 * to onProcessingComplete. Then, if the device is ready and a network is connected, rows past
 * their expiry are reported FAILED, their nid keys are cleared from the "geo_listing" and
 * "downloadRetryInterval" preferences, and the rows are deleted. Last, rows not yet sent to the
 * queue are dispatched and marked sent. Each dispatch lowers the row's retry count, and exhausted
 * rows are deleted and reported FAILED.
 */
package com.branoza.sdk.push;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branoza.sdk.app.ObjectFormatter;
import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageService$ScreenStateListener extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {

			// startService is asynchronous, so the instance may still be null on this broadcast,
			// and the passes then wait for a later broadcast.
			context.startService(new Intent(context, PushMessageService.class));

			PushMessageService s = PushMessageService.getInstance();
			ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork=cm.getActiveNetworkInfo();

			if(s!=null ) {

				// Retry pushes whose media is already downloaded
				if (s.pendingNotifications.size() == 0) {
					android.support.v4.app.NotificationManagerCompat manager = android.support.v4.app.NotificationManagerCompat.from(context);
					boolean areNotificationsEnabled = manager.areNotificationsEnabled();
					if (areNotificationsEnabled) {
						// Selects rows sent to the queue whose media is already downloaded.
						Cursor pushVideoImages = context.getContentResolver().query(BODBContract.baseUri, new String[]{"nid", "retry", "payload", "payload_id"}, "sent_to_queue=" + 1 + " AND " + "downloaded=" + 1, null, null);
						try {
							if (pushVideoImages != null) {
								if (pushVideoImages.getCount() > 0) {
									while (pushVideoImages.moveToNext()) {
										PushNotification pn = PushNotification.fromJson(new JSONObject(pushVideoImages.getString(pushVideoImages.getColumnIndex("payload"))));
										pn.appId = Integer.parseInt(pushVideoImages.getString(pushVideoImages.getColumnIndex("payload_id")));
										// Rows with groupItems skip both branches and stay
										// unchanged in this pass.
										if (pushVideoImages.getInt(pushVideoImages.getColumnIndex("retry")) > 0 && pn.groupItems == null) {
												s.onProcessingComplete(pn);

											Logger.logDebug("Called onProcessingComplete from screenstate",ConfigStore.getInstance(PushMessageService.getInstance()).loadConfig().isDebug());
											ContentValues cv = new ContentValues();
											// Each screen event uses one retry, for example from 5
											// to 4.
											cv.put("retry", pushVideoImages.getInt(pushVideoImages.getColumnIndex("retry")) - 1);
											context.getContentResolver().update(BODBContract.baseUri, cv, "nid=?", new String[]{pn.notificationId});
										} else if(pn.groupItems == null){

											// Removes every row with retry below 1, not only the
											// current one.
											context.getContentResolver().delete(BODBContract.baseUri, "retry" + "<" + 1, null);
											PayloadStore store = PayloadStoreFactory.getStore(context);

											if (store != null) {
												BOPayLoad loadFail = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, pn.notificationId, null, "Downloading Failed after 100 Retries");

												if (loadFail != null) {
													store.savePayload(loadFail);
												}
											}
										}
									}
									pushVideoImages.close();
								}
							}
						} catch (JSONException e) {
							Logger.logError(e.getMessage());
						} finally {
							if (pushVideoImages != null && !pushVideoImages.isClosed()) {
								pushVideoImages.close();
							}
						}
					}
				}
			}

			if(s!=null && s.isDeviceReady(false)){
				// A null network passes this test, but the inner non-null check stops it, so this
				// pass runs only with a connected network.
				if ((activeNetwork == null) || ((activeNetwork != null) && (activeNetwork.isConnected()))) {
					if(activeNetwork!=null){



						// Rows with expiry_time strictly below
						// PushMessageService.getTimeoutMillis() count as expired.
						Cursor expiredPushes = context.getContentResolver().query(BODBContract.baseUri, new String[] {"nid", "expiry_time"}, "expiry_time" + "<" + PushMessageService.getTimeoutMillis(), null, null);
						if (expiredPushes!=null) {
							if (expiredPushes.getCount() > 0) {
								while(expiredPushes.moveToNext()){
									// Mode 0 is MODE_PRIVATE; the nid key is removed here even
									// when no payload store is available.
									SharedPreferences appSharedPrefs = context.getSharedPreferences("geo_listing", 0);
									if (appSharedPrefs.contains(expiredPushes.getString(expiredPushes.getColumnIndex("nid")))) {
										SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
										prefsEditor.remove(expiredPushes.getString(expiredPushes.getColumnIndex("nid")));
										prefsEditor.commit();
									}
									PayloadStore store = PayloadStoreFactory.getStore(context);
									if (store != null) {
										SharedPreferences appSharedPrefs2 = s.getSharedPreferences("downloadRetryInterval", 0);
										if (appSharedPrefs2.contains(expiredPushes.getString(expiredPushes.getColumnIndex("nid")))) {
											SharedPreferences.Editor prefsEditor2 = appSharedPrefs2.edit();
											prefsEditor2.remove(expiredPushes.getString(expiredPushes.getColumnIndex("nid")));
											prefsEditor2.commit();
										}
										// The failure message carries the nid and the stored
										// expiry time so the server event can be matched to the
										// row.
										BOPayLoad loadFail = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, expiredPushes.getString(expiredPushes.getColumnIndex("nid")), null, "Push Expired : NID -> " + expiredPushes.getString(expiredPushes.getColumnIndex("nid")) + ", Expiry Time -> " + expiredPushes.getLong(expiredPushes.getColumnIndex("expiry_time")));
										if (loadFail != null) {
											store.savePayload(loadFail);
										}
									}
								}
							}
						}
						if(expiredPushes!=null){
							expiredPushes.close();
						}
						// Uses the same expiry condition as the query, removing every row just
						// reported.
						context.getContentResolver().delete(BODBContract.baseUri, "expiry_time" + "<" + PushMessageService.getTimeoutMillis(), null);
					}
				}

				if ((activeNetwork == null) || ((activeNetwork != null) && (activeNetwork.isConnected()))) {
					if(activeNetwork!=null){
						android.support.v4.app.NotificationManagerCompat manager = android.support.v4.app.NotificationManagerCompat.from(context);
						boolean areNotificationsEnabled = manager.areNotificationsEnabled();
						if (areNotificationsEnabled) {
							// Selects rows never handed to the queue, whatever their download
							// state.
							Cursor pushWithoutDownloadMedia = context.getContentResolver().query(BODBContract.baseUri, new String[]{"nid", "payload", "retry", "payload_id"}, "sent_to_queue=" + 0, null, null);

							try {
								if (pushWithoutDownloadMedia != null) {
									if (pushWithoutDownloadMedia.getCount() > 0) {
										while (pushWithoutDownloadMedia.moveToNext()) {
											PushNotification pn = PushNotification.fromJson(new JSONObject(pushWithoutDownloadMedia.getString(pushWithoutDownloadMedia.getColumnIndex("payload"))));
											pn.appId = Integer.parseInt(pushWithoutDownloadMedia.getString(pushWithoutDownloadMedia.getColumnIndex("payload_id")));
											if (pushWithoutDownloadMedia.getInt(pushWithoutDownloadMedia.getColumnIndex("retry")) > 0) {
												if (pn.groupItems == null) {
													PushMediaTask mediaTask = new PushMediaTask(context, pn);
													mediaTask.setListener(s);
													JobQueue.getInstance().enqueue(mediaTask);
												} else {
													Intent intentgeo = new Intent(context, BranozaGeoPushService.class);
													intentgeo.putExtra("model", pn);
													intentgeo.putExtra("type", 1);
													context.startService(intentgeo);
												}
												ContentValues cv = new ContentValues();
												cv.put("retry", pushWithoutDownloadMedia.getInt(pushWithoutDownloadMedia.getColumnIndex("retry")) - 1);
												// Setting sent_to_queue to 1 moves the row into the
												// downloaded/undownloaded retry passes here and in
												// the connectivity receiver.
												cv.put("sent_to_queue", 1);
												context.getContentResolver().update(BODBContract.baseUri, cv, "nid=?", new String[]{pn.notificationId});
											} else {
												context.getContentResolver().delete(BODBContract.baseUri, "retry" + "<" + 1, null);
												PayloadStore store = PayloadStoreFactory.getStore(context);

												if (store != null) {
													BOPayLoad loadFail = ObjectFormatter.buildPushEventPayload(NotificationStatus.FAILED, pn.notificationId, null, "Downloading Failed after 100 Retries");

													if (loadFail != null) {
														store.savePayload(loadFail);
													}
												}
											}

										}
										pushWithoutDownloadMedia.close();
									}
								}
							} catch (JSONException e) {
								Logger.logError(e.getMessage());
							} finally {
								if (pushWithoutDownloadMedia != null && !pushWithoutDownloadMedia.isClosed()) {
									pushWithoutDownloadMedia.close();
								}
							}
						}
					}
				}

			}
		} catch(Exception e) {
			// Any exception ends all remaining passes and is only logged.
			Logger.logError(e.toString());
		}
	}
}
