// Stand-in for the Facebook SDK's ShareLinkContent (outside service, not available here).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private Uri contentUrl;
    private String contentTitle;
    private String contentDescription;
    private String quote;

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getQuote() {
        return quote;
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            content.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            content.contentDescription = contentDescription;
            return this;
        }

        public Builder setQuote(String quote) {
            content.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
