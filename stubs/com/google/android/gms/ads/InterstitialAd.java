package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Google Mobile Ads SDK: a full-screen ad (events only, no window). A load with a non-empty
 * ad unit id fills, an empty one fails; show() of a loaded ad reports opened. Test hooks: {@link #clickShown()},
 * {@link #closeShown()} act as the user on the ad being shown.
 */
public class InterstitialAd {
    private static InterstitialAd shown;
    private AdListener adListener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An ad unit id that is empty or never set reports onAdFailedToLoad here, unlike
                // the Google SDK, where loadAd throws IllegalStateException when no ad unit id was
                // set.
                loaded = !TextUtils.isEmpty(adUnitId);
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_INVALID_REQUEST);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
            }
        });
    }

    /** Test hook: the user taps the ad being shown. */
    public static void clickShown() {
        shown.adListener.onAdLeftApplication();
    }

    /** Test hook: the user closes the ad being shown. */
    public static void closeShown() {
        InterstitialAd ad = shown;
        shown = null;
        ad.adListener.onAdClosed();
    }
}
