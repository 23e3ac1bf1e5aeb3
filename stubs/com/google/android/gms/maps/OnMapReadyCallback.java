/* Stand-in for Google Play services (maps), which cannot run here: keeps what the app gives it. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
