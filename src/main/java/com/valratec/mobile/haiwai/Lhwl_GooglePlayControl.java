/*
 * handleSignInResult and autoLogin both go through doGoogleLogin. It counts the attempt, posts uid
 * and token as JSON to doThirdLogin, and passes the reply to loginResult as type "4". When that
 * succeeds, the pair is saved under overssdk_google_uid and overssdk_google_token for a later
 * autoLogin. getGAid fetches the advertising id once on a worker thread.
 */
package com.valratec.mobile.haiwai;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google login against the platform server (channel "gg") and the advertising id.
 */
public class Lhwl_GooglePlayControl {
    private static final String TAG = "Lhwl_GooglePlayControl";
    private static Lhwl_GooglePlayControl mInstance = null;
    // Login attempts since the callers last reset it.
    public int loginCount = 0;
    /**
     * volatile because the worker thread writes it while callers read it on other threads; ""
     * means the id is not known yet.
     */
    private volatile String gaid = "";
    /**
     * Stops a second fetch from starting while one runs; reset to false after a failed fetch so a
     * later call retries.
     */
    private boolean gaidAsked = false;

    public static Lhwl_GooglePlayControl getInstance() {
        if (mInstance == null) {
            mInstance = new Lhwl_GooglePlayControl();
        }
        return mInstance;
    }

    public void handleSignInResult(GoogleSignInResult result) {
        // A null or failed result is only logged, and no server call is made.
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            doGoogleLogin(account.getId(), account.getIdToken());
        } else {
            Log.i(TAG, "google sign in failed");
        }
    }

    // Logs in again with the uid and token stored by the last Google login.
    public void autoLogin(String uid, String token) {
        doGoogleLogin(uid, token);
    }

    private void doGoogleLogin(final String uid, final String token) {
        // Incremented before the request, so rejected and pending logins count too; nothing in
        // this class resets it.
        loginCount++;
        JSONObject extension = new JSONObject();
        try {
            extension.put("uid", uid);
            extension.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Lhwl_HttpRequestCenter.getInstance().doThirdLogin(extension.toString(), "gg", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String jsonData) {
                Context ctx = UtilCom.getInfo().getActivity();
                // The uid and token are saved only after an accepted login, so a rejected token
                // never replaces the stored pair.
                if (Lhwl_ControlCenter.getInstance().loginResult(ctx, jsonData, "4", null, null)) {
                    ImageUtils.setSharePreferences(ctx, "overssdk_google_uid", uid);
                    ImageUtils.setSharePreferences(ctx, "overssdk_google_token", token);
                }
            }
        });
    }

    /**
     * The advertising id, "" until it is known: the first call reads it off the main thread.
     */
    public String getGAid() {
        // For example, the first call returns "" and starts the thread. A call after it finishes
        // returns the id. If the fetch throws, gaidAsked returns to false and the next call tries
        // again.
        if (TextUtils.isEmpty(gaid) && !gaidAsked) {
            // The application context is taken so that the background thread does not hold on to
            // an activity.
            final Context ctx = UtilCom.getInfo().getCtx().getApplicationContext();
            gaidAsked = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getAdvertisingIdInfo blocks and may not be called on the main thread,
                        // which is why it runs here.
                        gaid = AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
                    } catch (Throwable e) {
                        gaidAsked = false;
                        Log.i(TAG, "getGAid " + e);
                    }
                }
            }).start();
        }
        return gaid;
    }
}
