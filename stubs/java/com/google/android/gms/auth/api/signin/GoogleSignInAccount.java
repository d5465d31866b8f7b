// Stand-in for Google Play services' GoogleSignInAccount (outside service, not available here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    // Extras of the sign-in result Intent that the host hands back.
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_EMAIL = "email";

    private final String id;
    private final String idToken;
    private final String email;

    GoogleSignInAccount(String id, String idToken, String email) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
