// Stand-in for Google Play services geofencing (not runnable here): keeps fences and fires transitions from LocationManager updates.
package com.google.android.gms.location;

final class FenceRecord implements Geofence {
    final String requestId;
    final double latitude, longitude;
    final float radius;
    final int transitions;
    final long expirationDuration;

    FenceRecord(String requestId, double latitude, double longitude, float radius, int transitions, long expirationDuration) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.transitions = transitions;
        this.expirationDuration = expirationDuration;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "Geofence[" + requestId + " " + latitude + "," + longitude + " r=" + radius + " t=" + transitions + "]";
    }
}
