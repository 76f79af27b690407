package com.appnext.ads.fullscreen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * Stand-in for the Appnext SDK: a rewarded video (events only, no window). A non-empty placement id loads, an
 * empty one fails through adError; showAd() of a loaded video reports opened. Test hooks: {@link #clickShown()},
 * {@link #closeShown(boolean)}.
 */
public class RewardedVideo {
    private static RewardedVideo shown;
    private final String placementId;
    private boolean loaded;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClicked onAdClicked;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;
    private OnVideoEnded onVideoEnded;

    public RewardedVideo(Activity activity, String placementId) {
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

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        onVideoEnded = callback;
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

    public boolean isAdLoaded() {
        return loaded;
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

    /** Test hook: the user taps the video being shown. */
    public static void clickShown() {
        shown.onAdClicked.adClicked();
    }

    /** Test hook: the user closes the video being shown; when watched to the end it reports the end first. */
    public static void closeShown(boolean completed) {
        RewardedVideo ad = shown;
        shown = null;
        if (completed) {
            ad.onVideoEnded.videoEnded();
        }
        ad.onAdClosed.onAdClosed();
    }
}
