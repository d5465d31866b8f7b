// Stand-in for Google Play services' GoogleSignInAccount (outside service, not available here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    // Extras of the sign-in result Intent that the host hands back.
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "idToken";

    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
