/*
 * STAND-IN for Google Play services maps, which no package registry serves here. It is not the
 * real library: it keeps what the app puts on the map (markers, camera, polylines, listeners) so
 * that the app runs and tests can read it back; nothing is drawn.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mScroll = true;
    private boolean mZoomGestures = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScroll = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return mScroll;
    }

    public boolean isZoomGesturesEnabled() {
        return mZoomGestures;
    }
}
