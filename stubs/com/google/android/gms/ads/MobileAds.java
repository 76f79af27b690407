package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the Google Mobile Ads SDK: start-up and the one rewarded video object.
 */
public class MobileAds {
    /**
     * Does nothing here, while the Google SDK starts itself up in this call.
     */
    public static void initialize(Context context) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return RewardedVideoAd.INSTANCE;
    }
}
