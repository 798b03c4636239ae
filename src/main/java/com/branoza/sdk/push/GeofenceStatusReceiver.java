/*
 * Reacts to geofence status broadcasts for this app's package. For each entered fence it loads the
 * stored campaign row, and for each exited fence it cancels any pending alarm and re-arms the row.
 * The service's nextValidWindowStart and nextWindowEnd give the current tracking window. With no
 * active window the row is either deleted or an alarm is set for the next daily start. Inside the
 * window a GeofenceTimer checks location accuracy before the push is shown. The could_be_shown
 * column is the shared state: Exit sets it to 1 and GeofenceTimer sets it back to 0 once the push
 * is shown.
 */
package com.branoza.sdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.branoza.sdk.db.BODBContract;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

class GeofenceStatusReceiver extends BroadcastReceiver {

	final BranozaGeoPushService service;

	GeofenceStatusReceiver(BranozaGeoPushService service) {
		this.service = service;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {
			// Broadcasts for other packages are ignored. A missing extras bundle or package extra
			// throws here, and the outer catch logs it.
			if (intent.getExtras().get("package")
					.equals(AppUtils.getPackageName(BranozaGeoPushService.getInstance()))) {
				if (intent.getAction().equals("branoza.action.GEOFENCE_STATUS")) {
					// The service is marked registered as soon as any status broadcast for this
					// package arrives, before the Enter and Exit lists are handled.
					service.registered = true;
					if (intent.getExtras().get("Enter") != null) {
						// The Enter extra is a list of fence names, each matched against the name
						// column.
						ArrayList nexteventId = (ArrayList) intent.getExtras().get("Enter");
						Logger.logDebug("Entered: " + nexteventId, ConfigStore.getInstance(context).loadConfig().isDebug());
						for (int i = 0; i < nexteventId.size(); i++) {
							Cursor cursor = service.getContentResolver().query(BODBContract.baseUri, new String[] { "name", "lat",
									"lng", "radius", "registered_time", "expiry_time", "start_tracking_time",
									"end_tracking_time", "payload_id", "nid" }, "name=?", new String[] { (String) nexteventId.get(i) }, null);
							if ((cursor != null) && (cursor.getCount() > 0)) {
								while (cursor.moveToNext()) {
									// A start of -1 means no window is active now. The same four
									// stored times also give the window end, second, used by both
									// branches below.
									long first = service.nextValidWindowStart(
											cursor.getLong(cursor.getColumnIndex("start_tracking_time")),
											cursor.getLong(cursor.getColumnIndex("end_tracking_time")),
											cursor.getLong(cursor.getColumnIndex("registered_time")),
											cursor.getLong(cursor.getColumnIndex("expiry_time")));
									long second = service.nextWindowEnd(
											cursor.getLong(cursor.getColumnIndex("start_tracking_time")),
											cursor.getLong(cursor.getColumnIndex("end_tracking_time")),
											cursor.getLong(cursor.getColumnIndex("registered_time")),
											cursor.getLong(cursor.getColumnIndex("expiry_time")));
									Logger.logDebug(
											"Times: " + first + ":" + second + ":"
													+ cursor.getLong(cursor.getColumnIndex("start_tracking_time")) + ":"
													+ cursor.getLong(cursor.getColumnIndex("end_tracking_time")),
											ConfigStore.getInstance(context).loadConfig().isDebug());
									if (first == -1) {
										// No active window: delete the entry or schedule an alarm
										long difference = (24 * 60 * 60 * 1000);
										// The entry is deleted when the adjusted time is later
										// than 24 hours before the window end and still earlier
										// than expiry_time. Deletion removes its nid key from
										// geo_listing, its payload directory and its database row.
										// Because both comparisons are strict, a time exactly 24
										// hours before the end matches neither branch.
										if (BranozaGeoPushService.getAdjustedTimeMillis() > (second - difference)
												&& BranozaGeoPushService
														.getAdjustedTimeMillis() < cursor
																.getLong(cursor.getColumnIndex("expiry_time"))) {
											Logger.logDebug("Deleting ", ConfigStore.getInstance(context).loadConfig().isDebug());
											SharedPreferences sp = context.getSharedPreferences("geo_listing",
													Context.MODE_PRIVATE);
											if (sp.contains(cursor.getString(cursor.getColumnIndex("nid")))) {
												SharedPreferences.Editor edit = sp.edit();
												edit.remove(cursor.getString(cursor.getColumnIndex("nid")));
												edit.commit();
											}
											AppUtils.deleteBranozaDir(
													BranozaGeoPushService.getInstance(),
													cursor.getString(cursor.getColumnIndex("payload_id")));
											service.getContentResolver().delete(BODBContract.baseUri, "name=?",
													new String[] { (String) nexteventId.get(i) });
										}
										// Window end is more than a day away: set an alarm
										else if (BranozaGeoPushService
												.getAdjustedTimeMillis() < (second - difference)
												&& BranozaGeoPushService
														.getAdjustedTimeMillis() < cursor
																.getLong(cursor.getColumnIndex("expiry_time"))) {
											Logger.logDebug(
													"Setting Alarm : "
															+ BranozaGeoPushService.getAdjustedTimeMillis() + ":"
															+ (second - difference),
													ConfigStore.getInstance(context).loadConfig().isDebug());
											// This rolls start_tracking_time forward in whole days
											// until it is no longer before now. For example, a
											// start 2.5 days ago takes three steps, giving count 3
											// and a start 0.5 days ahead.
											long startTime = cursor.getLong(cursor.getColumnIndex("start_tracking_time"));
											int count = 0;
											while (BranozaGeoPushService.getAdjustedTimeMillis() > (startTime)) {
												startTime = startTime + (24 * 60 * 60 * 1000);
												count++;
											}
											Calendar cal = Calendar.getInstance();
											// count * 24L keeps the offset in long arithmetic. The
											// moved start is formatted as local time and its
											// fields are copied into a Calendar, so the alarm
											// fires at that local wall-clock second. The
											// Calendar's millisecond field keeps its current
											// value.
											String timestamp = BranozaGeoPushService.formatLocalTime((cursor.getLong(
													cursor.getColumnIndex("start_tracking_time")) + (count
															* 24L * 60 * 60 * 1000)),
													"MM/dd/yyyy HH:mm:ss");
											cal.set(Calendar.MONTH, Integer.parseInt(timestamp.substring(0, 2)) - 1);
											cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(timestamp.substring(3, 5)));
											cal.set(Calendar.YEAR, Integer.parseInt(timestamp.substring(6, 10)));
											cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timestamp.substring(11, 13)));
											cal.set(Calendar.MINUTE, Integer.parseInt(timestamp.substring(14, 16)));
											cal.set(Calendar.SECOND, Integer.parseInt(timestamp.substring(17)));
											Intent start = new Intent("sdk.branoza.GEO_ALARM");
											start.putExtra("requestId", (String) nexteventId.get(i));
											start.putExtra("package",
													AppUtils.getPackageName(BranozaGeoPushService.getInstance()));
											// The request code is a random number below 1000, and
											// FLAG_ONE_SHOT lets the PendingIntent be sent once.
											// The GEO_ALARM broadcast carries the fence name as
											// requestId.
											PendingIntent pending = PendingIntent.getBroadcast(service,
													service.random.nextInt(1000), start, PendingIntent.FLAG_ONE_SHOT);
											service.alarmManager.set(AlarmManager.RTC_WAKEUP,
													cal.getTimeInMillis(),
													pending);
											// The alarm is stored under the fence name so the Exit
											// branch below can cancel it.
											service.pendingIntents.put((String) nexteventId.get(i), pending);
											Logger.logDebug("Alarm Set: " + cal.getTimeInMillis(),
													ConfigStore.getInstance(context).loadConfig().isDebug());
										}
									}
									// Inside the active tracking window
									if ((first != -1) && (BranozaGeoPushService
											.getAdjustedTimeMillis() >= first
											&& BranozaGeoPushService
													.getAdjustedTimeMillis() <= second)) {
										Logger.logDebug(
												"Ready to check : "
														+ BranozaGeoPushService.getAdjustedTimeMillis(),
												ConfigStore.getInstance(context).loadConfig().isDebug());
										// Got the data of Active campaign now
										// setup the counter
										try {
											// Only rows with could_be_shown=1 are returned, so a
											// fence whose push was already shown and not yet
											// exited yields nothing here.
											Cursor last = service.getContentResolver().query(BODBContract.baseUri,
													new String[] { "payload", "currently_shown", "payload_id", "radius" },
													"name=? AND could_be_shown=1",
													new String[] { (String) nexteventId.get(i) }, null);
											if (last != null && last.getCount() > 0) {
												last.moveToNext();
												// Only the first matching row is used. Its payload
												// must be valid JSON and payload_id a decimal
												// integer, otherwise the inner catch logs the error
												// and skips this fence. The accuracy limit is a
												// tenth of the radius, so a radius of 200 allows a
												// reported accuracy up to 20.
												JSONObject pushPayload = new JSONObject(
														last.getString(last.getColumnIndex("payload")));
												// Got the push payload
												float accuracyLimit = last.getFloat(last.getColumnIndex("radius")) / 10f;
												// setup the accuracy threshold
												int id = Integer.parseInt(
														last.getString(last.getColumnIndex("payload_id")));
												// The timer starts only when currently_shown is 0.
												// It runs for 100100 ms with a tick every second, so
												// the location is checked about a hundred times
												// before onFinish shows the push.
												if (last.getCount() > 0 && (last.getInt(
														last.getColumnIndex("currently_shown")) == 0)) {
													new GeofenceTimer(this, 100100,
															1000, context, accuracyLimit,
															pushPayload, id, nexteventId, i).start();
												}
											}
											if (last != null) {
												last.close();
											}
										} catch (Exception e) {
											Logger.logError(e.toString());
										}
									}
								}
							}
							// The lookup cursor is closed after each fence name, whether or not it
							// had rows.
							if (cursor != null) {
								cursor.close();
							}
						}
					}
					// Exit event needs to be handled now
					if (intent.getExtras().get("Exit") != null) {
						// The Exit extra carries fence names in the same form as Enter.
						ArrayList nexteventId = (ArrayList) intent.getExtras().get("Exit");
						for (int i = 0; i < nexteventId.size(); i++) {
							// This cancels the alarm registered for this fence, if any; the entry
							// stays in pendingIntents.
							if (service.alarmManager != null && service.pendingIntents.get(nexteventId.get(i)) != null) {
								service.alarmManager
										.cancel((PendingIntent) service.pendingIntents.get(nexteventId.get(i)));
							}
							ContentValues values = new ContentValues();
							// Setting could_be_shown back to 1 lets the next Enter inside the
							// window start a timer again.
							values.put("could_be_shown", 1);
							service.getContentResolver().update(BODBContract.baseUri, values,
									"name=?", new String[] { (String) nexteventId.get(i) });
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure in the handler, such as a missing action or an extra of the wrong type,
			// is logged and the rest of the broadcast is dropped.
			Logger.logError(e.toString());
		}
	}

}
