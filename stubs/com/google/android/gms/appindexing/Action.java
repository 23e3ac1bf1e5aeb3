/* Stand-in for Google Play services (app indexing): no service here, calls report success and do nothing else. */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private Action() {
    }

    public static Action newAction(String actionType, String objectName, Uri objectUrl, Uri objectAppUri) {
        return new Action();
    }
}
