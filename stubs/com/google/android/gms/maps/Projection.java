/* Stand-in for Google Play services (maps), which cannot run here: keeps what the app gives it. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/** Web Mercator at 256 * 2^zoom dp per 360 degrees, over the map view's size. */
public final class Projection {
    private final CameraPosition mCamera;
    private final double mWidthDp;
    private final double mHeightDp;

    Projection(CameraPosition camera, double widthDp, double heightDp) {
        mCamera = camera;
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }

    public VisibleRegion getVisibleRegion() {
        double world = 256 * Math.pow(2, mCamera.zoom);
        double x = (mCamera.target.longitude + 180) / 360 * world;
        double sin = Math.sin(Math.toRadians(mCamera.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        LatLng sw = fromWorld(x - mWidthDp / 2, y + mHeightDp / 2, world);
        LatLng ne = fromWorld(x + mWidthDp / 2, y - mHeightDp / 2, world);
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }

    private static LatLng fromWorld(double x, double y, double world) {
        double lon = x / world * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(lat, lon);
    }
}
