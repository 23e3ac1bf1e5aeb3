/* Stand-in for Google Play services (common API), which cannot run here. */
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient is built for. */
public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }
}
