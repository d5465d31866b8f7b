// Stand-in for Google Play services' GoogleSignInClient (outside service, not available here).
// It keeps no session: the result Intent the host hands back names the account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    /** The Intent that asks for a sign-in; its result comes back to the host's onActivityResult. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * This does nothing and returns void, unlike Play services, which returns a Task.
     */
    public void signOut() {
    }
}
