/*
 * initFaceBook stores the activity, prepares the share control, and registers a login callback on
 * a new CallbackManager. A successful Facebook login passes the token's user id and token to
 * doFacebookLogin. doFacebookLogin posts them as a JSON extension to doThirdLogin and hands the
 * reply to loginResult as login type "3". Activity results must be fed to setFacebookCallBack, or
 * the registered callback never fires.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook login against the platform server (channel "fb"). The login result reaches the
 * CallbackManager through Lhwl_Platform.fhwf_OnActivityResult (CTRL_TYPE = CTRL_FACEBOOK).
 */
public class Lhwl_FaceBookControl {
    private static final String TAG = "Lhwl_FaceBookControl";
    private static Lhwl_FaceBookControl mInstance = null;
    /**
     * The activity given to logInWithReadPermissions; only initFaceBook sets it.
     */
    private Activity mActivity;
    /**
     * Null until initFaceBook runs; loginFacebook and setFacebookCallBack both check it first.
     */
    private CallbackManager callbackManager;

    public static Lhwl_FaceBookControl getInstance() {
        if (mInstance == null) {
            mInstance = new Lhwl_FaceBookControl();
        }
        return mInstance;
    }

    public void initFaceBook(Activity act) {
        mActivity = act;
        // The share control needs the activity too: its photo shares toast with it.
        Lhwl_FaceBookShareControl.getInstance().initFacebookShareControl(act);
        // Each initFaceBook call creates a new manager and registers again, so activity results
        // reach only the latest one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                doFacebookLogin(token.getUserId(), token.getToken());
            }

            @Override
            public void onCancel() {
                // Cancel and error are only logged; loginResult is not called for them.
                Log.i(TAG, "facebook login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(TAG, "facebook login error " + error.getMessage());
            }
        });
    }

    /**
     * isAuto reuses the current Facebook token when there is one; otherwise the Facebook login
     * screen opens. The game's twInitFacebook is optional: the SDK's activity is used without it.
     */
    public void loginFacebook(boolean isAuto) {
        // CTRL_TYPE is set before either branch, including the saved-token path.
        Lhwl_Platform.CTRL_TYPE = Lhwl_Platform.CTRL_FACEBOOK;
        AccessToken token = AccessToken.getCurrentAccessToken();
        // For example, loginFacebook(true) with a current token goes straight to the server; with
        // false, or with no token, the Facebook login screen opens.
        if (isAuto && token != null) {
            doFacebookLogin(token.getUserId(), token.getToken());
            return;
        }
        if (callbackManager == null) {
            // When the game never called initFaceBook, the activity that UtilCom holds now becomes
            // mActivity and is used to open the login screen.
            initFaceBook(UtilCom.getInfo().getActivity());
        }
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    }

    private void doFacebookLogin(String userId, String token) {
        // Builds the extension as {"uid": userId, "token": token}.
        JSONObject extension = new JSONObject();
        try {
            extension.put("uid", userId);
            extension.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Lhwl_HttpRequestCenter.getInstance().doThirdLogin(extension.toString(), "fb", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String jsonData) {
                // Null name and password are passed because this login has no typed account; the
                // boolean result is not used.
                Lhwl_ControlCenter.getInstance().loginResult(UtilCom.getInfo().getActivity(), jsonData, "3", null, null);
            }
        });
    }

    public void setFacebookCallBack(int requestCode, int resultCode, Intent data) {
        // Before initFaceBook has run, activity results are ignored.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void facebookLogout() {
        // Only the Facebook SDK's session is cleared here.
        LoginManager.getInstance().logOut();
    }
}
