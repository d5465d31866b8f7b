// Stand-in for Google Play services' GoogleSignIn (outside service, not available here).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /**
     * Both arguments are ignored, unlike Play services.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
