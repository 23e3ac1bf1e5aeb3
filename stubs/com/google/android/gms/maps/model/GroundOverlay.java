/* Stand-in for Google Play services (maps), which cannot run here: keeps what the app gives it. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {
    private final List<GroundOverlay> mOnMap;
    private final LatLngBounds mBounds;
    private float mTransparency;

    /** onMap is the map's list of overlays, which remove() takes this one from. */
    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> onMap) {
        mOnMap = onMap;
        mBounds = options.bounds;
        mTransparency = options.transparency;
    }

    public void remove() {
        mOnMap.remove(this);
    }

    /** Nothing draws the map here, so the image is not kept. */
    public void setImage(BitmapDescriptor image) {
    }

    public LatLngBounds getBounds() {
        return mBounds;
    }

    public void setTransparency(float transparency) {
        mTransparency = transparency;
    }

    public float getTransparency() {
        return mTransparency;
    }
}
