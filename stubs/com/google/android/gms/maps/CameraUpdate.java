/* Stand-in for Google Play services (maps), which cannot run here: keeps what the app gives it. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A new camera target, with a zoom or NaN to keep the current one. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
