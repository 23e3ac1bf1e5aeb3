/* Stand-in for Google Play services (common API), which cannot run here. */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
