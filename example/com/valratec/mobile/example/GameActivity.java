/*
 * Plays the host game. onCreate hands the SDK this activity and a listener that prints each
 * callback with a [game] prefix. The activity's result and destroy events are passed on to the
 * SDK, so its screens and state follow the activity's life.
 */
package com.valratec.mobile.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.net.status.Lhwl_UserInfo;

/**
 * A short game Activity doing the host's part: it starts the SDK, prints each callback and
 * forwards the activity result and destroy.
 */
public class GameActivity extends Activity {

    /**
     * Passed to the SDK at init; each method only prints, so the example reacts to no result
     * beyond logging it.
     */
    private final Lhwl_CallBack.TwCallBackListener listener = new Lhwl_CallBack.TwCallBackListener() {
        public void onInitResult(boolean success) { print("onInitResult " + success); }
        public void onLoginResult(Lhwl_UserInfo u) { print("onLoginResult uid=" + u.getUid() + " name=" + u.getUserName()); }
        public void onSwitchAccount() { print("onSwitchAccount"); }
        public void onLogoutResult() { print("onLogoutResult"); }
        public void onPayResult(int paycode) { print("onPayResult " + paycode); }
        public void onBindAccountResult(boolean b) { print("onBindAccountResult " + b); }
        public void onBindResult(boolean b) { print("onBindResult " + b); }
        public void onAccountUpgrade(Lhwl_UserInfo u) { print("onAccountUpgrade uid=" + u.getUid()); }
        public void onShareResult(boolean b) { print("onShareResult " + b); }
        public void onDZResult(boolean b) { print("onDZResult " + b); }
    };

    private static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the activity is fully created when the SDK takes it.
        Lhwl_Platform.getInstance().fhwf_InitSDK(this, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so that results of activities the SDK started, such as the Google sign-in
        // screen, reach it.
        Lhwl_Platform.getInstance().fhwf_OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy, while the activity is still intact.
        Lhwl_Platform.getInstance().fhwf_OnDestroy(this);
        super.onDestroy();
    }
}
