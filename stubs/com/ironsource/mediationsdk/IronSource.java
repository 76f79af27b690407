// Stand-in for the ironSource SDK in demand-only mode. Instance ids are digits. An interstitial instance
// loads on request; a rewarded video instance loads once it is first asked about (after init) and
// reports through the availability callback. closeShown/clickShown act as the user on the ad on screen.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static ISDemandOnlyRewardedVideoListener videoListener;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static boolean initialized;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> videos = new HashSet<>();
    private static final Set<String> requestedVideos = new HashSet<>();
    private static String shownId;
    private static boolean shownVideo;

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Ignores adUnits here; the ironSource SDK initializes only the ad units it is given.
     */
    public static void initISDemandOnly(Activity activity, final String appKey, AD_UNIT... adUnits) {
        post(new Runnable() {
            public void run() {
                initialized = !TextUtils.isEmpty(appKey);
                if (!initialized) return;
                for (String id : requestedVideos) loadVideo(id);
            }
        });
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        post(new Runnable() {
            public void run() {
                IronSourceError error = check(instanceId);
                if (error != null) {
                    interstitialListener.onInterstitialAdLoadFailed(instanceId, error);
                } else {
                    interstitials.add(instanceId);
                    interstitialListener.onInterstitialAdReady(instanceId);
                }
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return interstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        post(new Runnable() {
            public void run() {
                if (!interstitials.remove(instanceId)) {
                    interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(3, "no interstitial loaded for instance " + instanceId));
                    return;
                }
                shownId = instanceId;
                shownVideo = false;
                interstitialListener.onInterstitialAdOpened(instanceId);
                interstitialListener.onInterstitialAdShowSucceeded(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        if (!videos.contains(instanceId) && requestedVideos.add(instanceId) && initialized) loadVideo(instanceId);
        return videos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        post(new Runnable() {
            public void run() {
                if (!videos.remove(instanceId)) {
                    videoListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(3, "no video loaded for instance " + instanceId));
                    return;
                }
                requestedVideos.remove(instanceId);
                shownId = instanceId;
                shownVideo = true;
                videoListener.onRewardedVideoAdOpened(instanceId);
            }
        });
    }

    /** Test hook: the user taps the ad on screen. */
    public static void clickShown() {
        if (shownId == null) return;
        if (shownVideo) videoListener.onRewardedVideoAdClicked(shownId, new Placement());
        else interstitialListener.onInterstitialAdClicked(shownId);
    }

    /** Test hook: the user closes the ad on screen; a video watched to the end is rewarded first. */
    public static void closeShown(boolean completed) {
        String id = shownId;
        if (id == null) return;
        shownId = null;
        if (shownVideo) {
            // Rewarded always comes before closed here; the ironSource SDK does not promise that
            // order.
            if (completed) videoListener.onRewardedVideoAdRewarded(id, new Placement());
            videoListener.onRewardedVideoAdClosed(id);
        } else {
            interstitialListener.onInterstitialAdClosed(id);
        }
    }

    /**
     * Empty here, as is onPause; the ironSource SDK is told of the activity's resume and pause
     * through these.
     */
    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    private static void loadVideo(final String instanceId) {
        post(new Runnable() {
            public void run() {
                boolean available = check(instanceId) == null;
                if (available) videos.add(instanceId);
                videoListener.onRewardedVideoAvailabilityChanged(instanceId, available);
            }
        });
    }

    private static IronSourceError check(String instanceId) {
        if (!initialized) return new IronSourceError(1, "ironSource is not initialized");
        if (TextUtils.isEmpty(instanceId) || !TextUtils.isDigitsOnly(instanceId)) return new IronSourceError(2, "invalid instance id " + instanceId);
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
