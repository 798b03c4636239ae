/*
 * Wraps the system LocationManager to deliver GPS fixes to one registered onCurrentLocationReceive
 * callback. startListen and getLocation both push the last known GPS fix through
 * onLocationChanged, and both register this object for live updates, so cached and new fixes reach
 * the callback by the same path. Set the callback before starting, or the cached fix is dropped.
 * Call stopListen to unregister, because updates keep arriving until then. A missing location
 * permission shows up as a SecurityException, which is caught and printed.
 */
package com.veldato.user.utils.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class PKMGpsLocation implements LocationListener {
    private Context myContext;
    private LocationManager myLocationManager;
    private onCurrentLocationReceive myLocationReceive;
    /**
     * Minimum movement in metres between updates, passed as the distance argument; the time
     * argument is passed as 0.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;

    public PKMGpsLocation(FragmentActivity aContext) {
        myContext = aContext;
        myLocationManager = (LocationManager) myContext
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public PKMGpsLocation(Context aContext) {
        myContext = aContext;
        myLocationManager = (LocationManager) myContext
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Delivers the cached fix at once, then asks for updates only when the GPS provider is on;
     * with GPS off, at most the cached fix is sent.
     */
    public void startListen() {
        try {
            Location location = myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null)
                onLocationChanged(location);
            if (IsGpsProviderEnabled()) {
                myLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, MIN_DISTANCE_CHANGE_FOR_UPDATES, PKMGpsLocation.this);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike startListen, returns the cached fix as well as forwarding it. Returns null when GPS
     * is off, no fix is cached or permission is denied, yet any update registration made here
     * stays active.
     */
    public Location getLocation(){
        try {
            // getting GPS status
            if (myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // if GPS Enabled get lat/long using GPS Services
                myLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,MIN_DISTANCE_CHANGE_FOR_UPDATES,PKMGpsLocation.this);
                if (myLocationManager != null) {
                    Location  aLocation = myLocationManager.getLastKnownLocation( LocationManager.GPS_PROVIDER);
                    if(aLocation !=null)
                        onLocationChanged(aLocation);
                    return aLocation;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void stopListen() {
        try {
            try {
                myLocationManager.removeUpdates(this);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCurrentLocationReceiveListener(
            onCurrentLocationReceive onCurrentLocationReceive) {
        myLocationReceive = onCurrentLocationReceive;
    }

    public interface onCurrentLocationReceive {
        void onCurrentLocationReceive(Location aLocation);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (myLocationReceive != null) {
            myLocationReceive.onCurrentLocationReceive(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public boolean IsGpsProviderEnabled() {
        return myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    public boolean IsNetworkProviderEnabled() {
        return myLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * True when either the GPS or the network provider is on, so a true result does not mean GPS
     * itself is available; any exception yields false.
     */
    public boolean isGpsEnabled() {
        boolean aStatus=false;
        try {
            if (myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || myLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                aStatus=true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return aStatus;
    }
}
