// Stand-in for Google Play services' GoogleSignIn (outside service, not available here).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public final class GoogleSignIn {
    // The account of the last successful sign-in, until signOut.
    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }
}
