// Stand-in for Google Play services geofencing (not runnable here): keeps fences and fires transitions from LocationManager updates.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class GeofencingApi {
    private final List<Entry> entries = new ArrayList<Entry>();
    private Context context;
    private LocationManager manager;
    private final android.location.LocationListener updates = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            evaluate(location);
        }
    };

    private static final class Entry {
        final FenceRecord fence;
        final PendingIntent intent;
        final long expiresAt;
        final int initialTrigger;
        Boolean inside;

        Entry(FenceRecord fence, PendingIntent intent, int initialTrigger) {
            this.fence = fence;
            this.intent = intent;
            this.initialTrigger = initialTrigger;
            expiresAt = fence.expirationDuration == Geofence.NEVER_EXPIRE ? Long.MAX_VALUE
                    : SystemClock.elapsedRealtime() + fence.expirationDuration;
        }
    }

    GeofencingApi() {
    }

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        context = client.getContext();
        for (Geofence g : request.getGeofences()) {
            FenceRecord fence = (FenceRecord) g;
            removeById(fence.requestId);
            entries.add(new Entry(fence, pendingIntent, request.getInitialTrigger()));
        }
        if (manager == null) {
            manager = LocationServices.manager(client);
            for (String provider : manager.getAllProviders()) {
                if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    manager.requestLocationUpdates(provider, 0L, 0f, updates, Looper.getMainLooper());
                }
            }
        }
        Location last = LocationServices.FusedLocationApi.getLastLocation(client);
        if (last != null) evaluate(last);
        return new PendingResult<Status>(new Status(0));
    }

    FenceRecord find(String requestId) {
        for (Entry e : entries) if (e.fence.requestId.equals(requestId)) return e.fence;
        return null;
    }

    private void removeById(String requestId) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).fence.requestId.equals(requestId)) entries.remove(i);
        }
    }

    private void stopIfEmpty() {
        if (entries.isEmpty() && manager != null) {
            manager.removeUpdates(updates);
            manager = null;
        }
    }

    void evaluate(Location location) {
        long now = SystemClock.elapsedRealtime();
        for (Entry e : new ArrayList<Entry>(entries)) {
            if (now >= e.expiresAt) {
                entries.remove(e);
                continue;
            }
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), e.fence.latitude, e.fence.longitude, distance);
            boolean inside = distance[0] <= e.fence.radius;
            int transition = 0;
            if (e.inside == null) {
                if (inside && (e.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) transition = Geofence.GEOFENCE_TRANSITION_ENTER;
                if (!inside && (e.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0) transition = Geofence.GEOFENCE_TRANSITION_EXIT;
            } else if (inside != e.inside) {
                transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            }
            e.inside = inside;
            if ((transition & e.fence.transitions) != 0) fire(e, transition);
        }
        stopIfEmpty();
    }

    private void fire(Entry e, int transition) {
        Intent fillIn = new Intent();
        fillIn.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
        fillIn.putExtra(GeofencingEvent.EXTRA_REQUEST_IDS, new String[]{e.fence.requestId});
        try {
            e.intent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException canceled) {
            entries.remove(e);
        }
    }
}
