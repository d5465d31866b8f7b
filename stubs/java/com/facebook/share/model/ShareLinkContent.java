// Stand-in for the Facebook SDK's ShareLinkContent (outside service, not available here).
// Only the link travels to the share request; title, description and quote are not shown here.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private Uri contentUrl;

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            return this;
        }

        /**
         * The quote is dropped here. The Facebook SDK keeps it.
         */
        public Builder setQuote(String quote) {
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
