package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Stand-in for the Google Mobile Ads SDK: holds the native ad image type.
 */
public class NativeAd {
    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
