/*
 * Receives geofence transition intents on the IntentService worker thread and rebroadcasts them
 * inside the app. onHandleIntent first checks that the intent's "package" extra matches this app's
 * package and then lets GeofencingEvent decode the intent. Errors are only logged, while enter,
 * exit and dwell transitions go to describeTransition. That method collects the request IDs of the
 * triggering geofences, and handleTransition sends them in a "branoza.action.GEOFENCE_STATUS"
 * broadcast limited to this package. No state is kept between intents.
 */
package com.branoza.sdk.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingIntentService extends IntentService {
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle cc = intent.getExtras();
		// Only intents tagged with this app's package are handled; the extras bundle and its
		// "package" extra must be present, because get(...).equals is called on them directly.
		if(cc.get("package").equals(AppUtils.getPackageName(this))) {
			GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
			if (geofencingEvent.hasError()) {
				String errorMessage = "Error : "+geofencingEvent.getErrorCode();
				Logger.logError(errorMessage);
			} else {
				int transition = geofencingEvent.getGeofenceTransition();
				// Any other transition value is ignored without logging.
				if (Geofence.GEOFENCE_TRANSITION_DWELL == transition || Geofence.GEOFENCE_TRANSITION_ENTER == transition || Geofence.GEOFENCE_TRANSITION_EXIT == transition){
					List<Geofence> triggerList = geofencingEvent.getTriggeringGeofences();
					describeTransition(transition, triggerList);
				}
			}
		}
	}

	public GeofencingIntentService() {
		super("GeofencingIntentService");
	}

	/**
	 * Receivers tell the transition apart by which extra key is present ("Enter", "Exit" or
	 * "Dwell"), because all three share one action. The list holds request ID strings. The default
	 * branch sends nothing and only returns a label.
	 */
	private String handleTransition(int st, ArrayList triggeredList){
		switch(st){
			case Geofence.GEOFENCE_TRANSITION_ENTER: {
                Intent intent = new Intent();
                intent.setAction("branoza.action.GEOFENCE_STATUS");
                intent.putParcelableArrayListExtra("Enter", triggeredList);
                // setPackage limits delivery to this app's components, and the "package" extra
                // carries the same value so a receiver can apply the check used in onHandleIntent.
                intent.setPackage(AppUtils.getPackageName(this));
                intent.putExtra("package", AppUtils.getPackageName(this));
                sendBroadcast(intent);
                return "Geofence Enter";
            }
			case Geofence.GEOFENCE_TRANSITION_EXIT:{
                Intent intent = new Intent();
                intent.setAction("branoza.action.GEOFENCE_STATUS");
                intent.putParcelableArrayListExtra("Exit", triggeredList);
                intent.setPackage(AppUtils.getPackageName(this));
                intent.putExtra("package", AppUtils.getPackageName(this));
                sendBroadcast(intent);
                return "Geofence Exit";
            }
			case Geofence.GEOFENCE_TRANSITION_DWELL:{
                Intent intent = new Intent();
                intent.setAction("branoza.action.GEOFENCE_STATUS");
                intent.putParcelableArrayListExtra("Dwell", triggeredList);
                intent.setPackage(AppUtils.getPackageName(this));
                intent.putExtra("package", AppUtils.getPackageName(this));
                sendBroadcast(intent);
                return "Geofence Dwell";
            }
			default: {
				return "No such transition found";
            }
		}


	}

	/**
	 * Builds the ID list and lets handleTransition broadcast it, then returns the label joined
	 * with the list's toString; for example, an enter on "home" and "work" gives "Geofence Enter :
	 * [home, work]".
	 */
	private String describeTransition(int transitionType, List<Geofence> triggeredGeofences) {
		ArrayList triggerdRequestIds=new ArrayList();
		for (Geofence geofence : triggeredGeofences) {
			triggerdRequestIds.add(geofence.getRequestId());
		}
		String transitionStatus = handleTransition(transitionType, triggerdRequestIds);
		TextUtils.join(", ", triggerdRequestIds);
		return transitionStatus + " : " + triggerdRequestIds;
	}
}
