// Stand-in for Google Play services' GoogleSignInApi (outside service, not available here).
// There is no sign-in screen: the host hands back the result Intent, which names the account in
// the GoogleSignInAccount.EXTRA_* extras. No Intent, or one without an id, is a failed sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.TextUtils;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || TextUtils.isEmpty(data.getStringExtra(GoogleSignInAccount.EXTRA_ID))) {
            return new GoogleSignInResult(null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(GoogleSignInAccount.EXTRA_ID),
                data.getStringExtra(GoogleSignInAccount.EXTRA_ID_TOKEN));
        return new GoogleSignInResult(account);
    }
}
