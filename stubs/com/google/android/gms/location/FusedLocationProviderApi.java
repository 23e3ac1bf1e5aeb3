/* Stand-in for Google Play services (location), which cannot run here: hands on to the platform LocationManager. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/** Passes each fix of the platform's GPS provider to the app's listener. */
public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> mListeners =
            new HashMap<>();

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
            LocationRequest request, final LocationListener listener) {
        android.location.LocationListener platform = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        removeLocationUpdates(client, listener);
        mListeners.put(listener, platform);
        // The app may ask before its request is made; the platform's fastest rate stands in then.
        long interval = request == null ? 0 : request.getInterval();
        // Only the platform's GPS provider is asked, and the request's priority and fastest
        // interval are ignored, unlike the fused provider, which mixes its sources.
        manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0,
                platform, Looper.getMainLooper());
        // The status is success even when GPS is off, unlike Play services, which reports a failed
        // request.
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
            LocationListener listener) {
        android.location.LocationListener platform = mListeners.remove(listener);
        if (platform != null) {
            manager(client).removeUpdates(platform);
        }
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
