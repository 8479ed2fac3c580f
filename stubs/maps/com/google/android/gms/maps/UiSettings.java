/*
 * STAND-IN for Google Play services maps, which no package registry serves here. It is not the
 * real library: it keeps what the app puts on the map (markers, camera, polylines, listeners) so
 * that the app runs and tests can read it back; nothing is drawn.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mCompass = true;
    private boolean mRotate = true;
    private boolean mScroll = true;
    private boolean mTilt = true;
    private boolean mZoomControls = true;
    private boolean mZoomGestures = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        mCompass = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotate = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScroll = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTilt = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGestures = enabled;
    }

    public boolean isCompassEnabled() {
        return mCompass;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotate;
    }

    public boolean isScrollGesturesEnabled() {
        return mScroll;
    }

    public boolean isTiltGesturesEnabled() {
        return mTilt;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControls;
    }

    public boolean isZoomGesturesEnabled() {
        return mZoomGestures;
    }
}
