// Stand-in for the Facebook SDK's AccessToken (outside service, not available here).
// The current token is the one of the last successful login, until LoginManager.logOut.
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
