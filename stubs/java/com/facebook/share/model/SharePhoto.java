// Stand-in for the Facebook SDK's SharePhoto (outside service, not available here).
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        /**
         * build() hands back the same photo on every call, unlike the SDK, which makes a new one.
         */
        private final SharePhoto photo = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return photo;
        }
    }
}
