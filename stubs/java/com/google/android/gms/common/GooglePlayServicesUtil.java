// Stand-in for Google Play services' GooglePlayServicesUtil (outside service, not available here).
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    // The stand-in services are always present.
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
