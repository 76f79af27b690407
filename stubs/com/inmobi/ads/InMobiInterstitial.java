// Stand-in for the InMobi SDK's full-screen ad (interstitial and video). closeShown/clickShown act as
// the user on the ad on screen.
package com.inmobi.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    private static InMobiInterstitial shown;

    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean loaded;

    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                InMobiAdRequestStatus status = InMobiAdRequestStatus.check(placementId);
                if (status != null) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, status);
                    return;
                }
                loaded = true;
                listener.onAdReceived(InMobiInterstitial.this);
                listener.onAdLoadSucceeded(InMobiInterstitial.this);
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!loaded) {
                    listener.onAdDisplayFailed(InMobiInterstitial.this);
                    return;
                }
                loaded = false;
                shown = InMobiInterstitial.this;
                listener.onAdWillDisplay(InMobiInterstitial.this);
                listener.onAdDisplayed(InMobiInterstitial.this);
            }
        });
    }

    /** Test hook: the user taps the ad on screen. */
    public static void clickShown() {
        if (shown != null) shown.listener.onAdClicked(shown, new HashMap<Object, Object>());
    }

    /** Test hook: the user closes the ad on screen; a completed one unlocks a reward of 1 first. */
    public static void closeShown(boolean completed) {
        InMobiInterstitial ad = shown;
        if (ad == null) return;
        shown = null;
        if (completed) {
            // A fixed map naming the placement with value 1; in the InMobi SDK the rewards come
            // from the placement's configuration.
            Map<Object, Object> rewards = new HashMap<>();
            rewards.put("placement " + ad.placementId, 1);
            ad.listener.onRewardsUnlocked(ad, rewards);
        }
        ad.listener.onAdDismissed(ad);
    }
}
