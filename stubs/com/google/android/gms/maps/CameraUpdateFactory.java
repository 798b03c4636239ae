// Stand-in for Google Play services maps (not runnable here): keeps markers and camera in memory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition.Builder(current).target(target).zoom(zoom).build();
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition.Builder(current).zoom(zoom).build();
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition.Builder(current).zoom(current.zoom + 1).build();
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition current, int width, int height, float density) {
                double west = Projection.mercatorX(bounds.southwest.longitude);
                double east = Projection.mercatorX(bounds.northeast.longitude);
                if (east < west) east += 1;
                double north = Projection.mercatorY(bounds.northeast.latitude);
                double south = Projection.mercatorY(bounds.southwest.latitude);
                double base = Projection.worldSize(0, density);
                double zoomX = Math.log(Math.max(1, width - 2 * padding) / Math.max(1e-9, (east - west) * base)) / Math.log(2);
                double zoomY = Math.log(Math.max(1, height - 2 * padding) / Math.max(1e-9, (south - north) * base)) / Math.log(2);
                LatLng center = Projection.fromMercator(((west + east) / 2) % 1.0, (north + south) / 2);
                return new CameraPosition.Builder(current).target(center).zoom((float) Math.min(zoomX, zoomY)).build();
            }
        };
    }
}
