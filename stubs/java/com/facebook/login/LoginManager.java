// Stand-in for the Facebook SDK's LoginManager (outside service, not available here).
// There is no login screen: logInWithReadPermissions starts ACTION_LOGIN for result, and the host
// hands the result back through CallbackManager.onActivityResult. RESULT_OK with the EXTRA_USER_ID
// and EXTRA_TOKEN extras logs in; RESULT_OK without them is an error; any other result cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 0xFB01;
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "access_token";

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                    return;
                }
                String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
                String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                    callback.onError(new FacebookException("login result without user id or token"));
                    return;
                }
                AccessToken accessToken = new AccessToken(token, userId);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
