// Stand-in for the Facebook SDK's SharePhotoContent (outside service, not available here).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            // A photo with no bitmap is dropped here; the Facebook SDK keeps any non-null photo.
            if (photo != null && photo.getBitmap() != null) {
                content.photos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return content;
        }
    }
}
