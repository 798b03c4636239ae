// Stand-in for Google Play services maps (not runnable here): keeps markers and camera in memory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height, float density);
}
