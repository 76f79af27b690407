package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads SDK: the one rewarded video object (events only, no window). A load with a
 * non-empty ad unit id fills, an empty one fails; show() of a loaded video reports opened and
 * started. Test hooks: {@link #clickShown()}, {@link #closeShown(boolean)}.
 */
public class RewardedVideoAd {
    public static final RewardedVideoAd INSTANCE = new RewardedVideoAd();
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        final RewardedVideoAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(adUnitId);
                if (loaded) {
                    l.onRewardedVideoAdLoaded();
                } else {
                    l.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final RewardedVideoAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
            }
        });
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }

    /**
     * Empty here, as is pause; the Google SDK resumes and pauses the ad through these calls.
     */
    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    /** Test hook: the user taps the video being shown. */
    public static void clickShown() {
        INSTANCE.listener.onRewardedVideoAdLeftApplication();
    }

    /** Test hook: the user closes the video being shown; when watched to the end it completes and rewards first. */
    public static void closeShown(boolean completed) {
        RewardedVideoAdListener l = INSTANCE.listener;
        if (completed) {
            l.onRewardedVideoCompleted();
            // The reward has no type or amount here, unlike the Google SDK's RewardItem.
            l.onRewarded(new RewardItem());
        }
        l.onRewardedVideoAdClosed();
    }
}
