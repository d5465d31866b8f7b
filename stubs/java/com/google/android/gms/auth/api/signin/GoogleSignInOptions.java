// Stand-in for Google Play services' GoogleSignInOptions (outside service, not available here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {

        /**
         * options is ignored, unlike Play services, whose Builder copies them.
         */
        public Builder(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
