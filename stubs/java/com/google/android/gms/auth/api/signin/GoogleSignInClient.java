// Stand-in for Google Play services' GoogleSignInClient (outside service, not available here).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The Intent that asks for a sign-in; its result comes back to the host's onActivityResult. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("requestEmail", options.requestEmail);
    }

    public void signOut() {
        GoogleSignIn.lastAccount = null;
    }
}
