package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

/**
 * Stand-in for the Appnext SDK: a full-screen interstitial (events only, no window). A non-empty placement id
 * loads, an empty one fails through adError; showAd() of a loaded ad reports opened. Test hooks:
 * {@link #clickShown()}, {@link #closeShown()}.
 */
public class Interstitial {
    private static Interstitial shown;
    private final String placementId;
    private boolean loaded;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClicked onAdClicked;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(placementId);
                if (loaded) {
                    onAdLoaded.adLoaded(placementId);
                } else {
                    onAdError.adError("Invalid placement id");
                }
            }
        });
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onAdOpened.adOpened();
            }
        });
    }

    public void destroy() {
        loaded = false;
    }

    /** Test hook: the user taps the ad being shown. */
    public static void clickShown() {
        shown.onAdClicked.adClicked();
    }

    /** Test hook: the user closes the ad being shown. */
    public static void closeShown() {
        Interstitial ad = shown;
        shown = null;
        ad.onAdClosed.onAdClosed();
    }
}
