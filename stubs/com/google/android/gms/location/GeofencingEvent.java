// Stand-in for Google Play services geofencing (not runnable here): keeps fences and fires transitions from LocationManager updates.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "gms.geofence.transition";
    static final String EXTRA_REQUEST_IDS = "gms.geofence.request_ids";
    static final String EXTRA_ERROR = "gms.geofence.error";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggering;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggering) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggering = triggering;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) return null;
        List<Geofence> triggering = null;
        String[] ids = intent.getStringArrayExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            triggering = new ArrayList<Geofence>();
            for (String id : ids) {
                FenceRecord fence = LocationServices.GeofencingApi.find(id);
                triggering.add(fence != null ? fence : new FenceRecord(id, 0, 0, 0, 0, Geofence.NEVER_EXPIRE));
            }
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR, -1), intent.getIntExtra(EXTRA_TRANSITION, -1), triggering);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggering;
    }
}
