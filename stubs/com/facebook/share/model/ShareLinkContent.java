// Stand-in for the Facebook SDK share model (not runnable here): a link to share, built with its Builder.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    private final String myContentTitle;
    private final String myContentDescription;
    private final Uri myImageUrl;
    private final Uri myContentUrl;

    private ShareLinkContent(Builder builder) {
        myContentTitle = builder.myContentTitle;
        myContentDescription = builder.myContentDescription;
        myImageUrl = builder.myImageUrl;
        myContentUrl = builder.myContentUrl;
    }

    public String getContentTitle() {
        return myContentTitle;
    }

    public String getContentDescription() {
        return myContentDescription;
    }

    public Uri getImageUrl() {
        return myImageUrl;
    }

    public Uri getContentUrl() {
        return myContentUrl;
    }

    public static final class Builder {
        private String myContentTitle;
        private String myContentDescription;
        private Uri myImageUrl;
        private Uri myContentUrl;

        public Builder setContentTitle(String contentTitle) {
            myContentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            myContentDescription = contentDescription;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            myImageUrl = imageUrl;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            myContentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
