/* Stand-in for Google Play services (maps), which cannot run here. */
package com.google.android.gms.maps.model;

/** An image for the map; nothing draws the map here, so it holds no pixels. */
public final class BitmapDescriptor {
}
