// Stand-in for Google Play services maps (not runnable here): keeps markers and camera in memory.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
