/*
 * STAND-IN for Google Play services maps, which no package registry serves here. It is not the
 * real library: it keeps what the app puts on the map (markers, camera, polylines, listeners) so
 * that the app runs and tests can read it back; nothing is drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }
}
