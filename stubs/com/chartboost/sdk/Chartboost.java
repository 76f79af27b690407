// Stand-in for the Chartboost SDK: caches one interstitial / rewarded video per location and answers
// the delegate on the main looper. closeShown/clickShown act as the user on the ad on screen.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static ChartboostDelegate delegate = new ChartboostDelegate() {};
    private static boolean started;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> videos = new HashSet<>();
    private static String shownLocation;
    private static boolean shownVideo;

    public static void startWithAppId(Activity activity, final String appId, final String appSignature) {
        post(new Runnable() {
            public void run() {
                started = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
                if (started) delegate.didInitialize();
            }
        });
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    public static void cacheInterstitial(final String location) {
        post(new Runnable() {
            public void run() {
                if (!delegate.shouldRequestInterstitial(location)) return;
                CBError.CBImpressionError error = check(location);
                if (error != null) {
                    delegate.didFailToLoadInterstitial(location, error);
                } else {
                    interstitials.add(location);
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        post(new Runnable() {
            public void run() {
                CBError.CBImpressionError error = check(location);
                if (error != null) {
                    delegate.didFailToLoadRewardedVideo(location, error);
                } else {
                    videos.add(location);
                    delegate.didCacheRewardedVideo(location);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return videos.contains(location);
    }

    public static void showInterstitial(final String location) {
        post(new Runnable() {
            public void run() {
                if (!interstitials.contains(location)) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                } else if (delegate.shouldDisplayInterstitial(location)) {
                    interstitials.remove(location);
                    shownLocation = location;
                    shownVideo = false;
                    delegate.willDisplayInterstitial(location);
                    delegate.didDisplayInterstitial(location);
                }
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        post(new Runnable() {
            public void run() {
                if (!videos.contains(location)) {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                } else if (delegate.shouldDisplayRewardedVideo(location)) {
                    videos.remove(location);
                    shownLocation = location;
                    shownVideo = true;
                    delegate.willDisplayVideo(location);
                    delegate.didDisplayRewardedVideo(location);
                }
            }
        });
    }

    /** Test hook: the user taps the ad on screen. */
    public static void clickShown() {
        if (shownLocation == null) return;
        if (shownVideo) delegate.didClickRewardedVideo(shownLocation);
        else delegate.didClickInterstitial(shownLocation);
    }

    /** Test hook: the user closes the ad on screen; a video watched to the end earns 1. */
    public static void closeShown(boolean completed) {
        String location = shownLocation;
        if (location == null) return;
        shownLocation = null;
        if (shownVideo) {
            // The reward is always 1 here; the real SDK passes the amount set for the location.
            if (completed) delegate.didCompleteRewardedVideo(location, 1);
            delegate.didDismissRewardedVideo(location);
            delegate.didCloseRewardedVideo(location);
        } else {
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
        }
    }

    /** Back closes the ad on screen, if any. */
    public static boolean onBackPressed() {
        if (shownLocation == null) return false;
        closeShown(false);
        return true;
    }

    /**
     * These lifecycle calls do nothing here, while the real SDK uses them to follow the Activity.
     */
    public static void onCreate(Activity activity) {}
    public static void onStart(Activity activity) {}
    public static void onResume(Activity activity) {}
    public static void onPause(Activity activity) {}
    public static void onStop(Activity activity) {}
    public static void onDestroy(Activity activity) {}

    private static CBError.CBImpressionError check(String location) {
        if (!started) return CBError.CBImpressionError.SESSION_NOT_STARTED;
        if (TextUtils.isEmpty(location)) return CBError.CBImpressionError.INVALID_LOCATION;
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
