/* Stand-in for Google Play services (common API), which cannot run here. */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
