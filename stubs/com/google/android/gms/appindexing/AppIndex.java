/* Stand-in for Google Play services (app indexing): no service here, calls report success and do nothing else. */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {
        public PendingResult<Status> start(GoogleApiClient client, Action action) {
            return new PendingResult<>(new Status(0));
        }

        public PendingResult<Status> end(GoogleApiClient client, Action action) {
            return new PendingResult<>(new Status(0));
        }
    }
}
