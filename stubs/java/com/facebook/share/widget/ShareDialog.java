// Stand-in for the Facebook SDK's ShareDialog (outside service, not available here).
// There is no share screen: show() starts ACTION_SHARE for result with the link in its extras, and
// the host hands the result back through CallbackManager.onActivityResult (RESULT_OK shared).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 0xFB02;

    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Every result but RESULT_OK counts as a cancel; onError is never called, unlike
                // the SDK.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * mode is ignored.
     */
    public void show(ShareLinkContent content, Mode mode) {
        Intent intent = new Intent(ACTION_SHARE).putExtra("contentUrl", String.valueOf(content.getContentUrl()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
