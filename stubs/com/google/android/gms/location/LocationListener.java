/* Stand-in for Google Play services (location), which cannot run here: hands on to the platform LocationManager. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
