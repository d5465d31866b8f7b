package com.valratec.mobile.activity;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valratec.mobile.Lhwl_Platform;

/**
 * Google sign-in. Made by fhwf_InitSDK with the game's activity; the result comes back through
 * Lhwl_Platform.fhwf_OnActivityResult (request code 9001) to Lhwl_GooglePlayControl.
 */
public class Lhwl_LoginGooglePlay {
    public static final int RC_SIGN_IN = 9001;
    // true once Play services answer SUCCESS; GooglePlay and Lhwl_CallBack refuse to pay without it.
    public static boolean googleserviceFlag = false;
    /**
     * The last one made; getInstent returns null until then. Each construction replaces it and the
     * client.
     */
    private static Lhwl_LoginGooglePlay mInstance;
    /**
     * Static so signOut works without an instance.
     */
    private static GoogleSignInClient mGoogleSignInClient;
    private Activity mActivity;

    public Lhwl_LoginGooglePlay(Activity act) {
        mActivity = act;
        mInstance = this;
        // Checked on each construction. False when Play services are missing, outdated or
        // disabled.
        googleserviceFlag = GooglePlayServicesUtil.isGooglePlayServicesAvailable(act) == ConnectionResult.SUCCESS;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(act, gso);
    }

    public static Lhwl_LoginGooglePlay getInstent() {
        return mInstance;
    }

    public void login() {
        // CTRL_TYPE is set before the sign-in screen opens.
        Lhwl_Platform.CTRL_TYPE = Lhwl_Platform.CTRL_GOOGLELOGIN;
        mActivity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public static void signOut() {
        // Does nothing before any instance was made.
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
    }
}
