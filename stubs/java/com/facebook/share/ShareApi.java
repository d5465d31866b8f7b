// Stand-in for the Facebook SDK's ShareApi (outside service, not available here).
// Posting needs a logged-in AccessToken and at least one photo; the result comes on the main thread.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

public final class ShareApi {

    private ShareApi() {
    }

    public static void share(final SharePhotoContent content, final FacebookCallback<Sharer.Result> callback) {
        final boolean loggedIn = AccessToken.getCurrentAccessToken() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!loggedIn) {
                    callback.onError(new FacebookException("no logged-in access token"));
                } else if (content.getPhotos().isEmpty()) {
                    callback.onError(new FacebookException("nothing to share"));
                } else {
                    callback.onSuccess(new Sharer.Result());
                }
            }
        });
    }
}
