/* Stand-in for Google Play services (maps), which cannot run here: keeps what the app gives it. */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A plain map area in one solid colour; its map is handed out later on the main thread. */
public class MapFragment extends Fragment {
    private static final int MAP_COLOR = 0xFF455A64;
    private View mMapView;
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new View(getActivity());
        mMapView.setBackgroundColor(MAP_COLOR);
        return mMapView;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mMap == null) {
                    mMap = new GoogleMap(mMapView);
                }
                callback.onMapReady(mMap);
            }
        });
    }
}
