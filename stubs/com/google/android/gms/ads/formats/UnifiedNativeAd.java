package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the Google Mobile Ads SDK: a loaded native ad whose texts name its ad unit; the icon is a solid
 * colour. A click on its view reports opened and left application to the loader's AdListener.
 */
public class UnifiedNativeAd {
    private final String adUnitId;
    final AdListener adListener;

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getCallToAction() {
        // Fixed text here; in the Google SDK the call to action comes from the served ad.
        return "Open";
    }

    public String getHeadline() {
        return "AdMob native " + adUnitId;
    }

    public String getBody() {
        return "Native ad of unit " + adUnitId;
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image(new ColorDrawable(0xFF1565C0), Uri.parse("admob://icon/" + adUnitId));
    }

    /** The SDK releases the ad's resources here; the stand-in holds none. */
    public void destroy() {}

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
