// Stand-in for the Mintegral SDK's rewarded video: unit ids are digits. closeShown/clickShown act as
// the user on the video on screen.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;

public class MTGRewardVideoHandler {
    private static MTGRewardVideoHandler shown;

    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;
    private String rewardName;
    private float rewardAmount;

    public MTGRewardVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!MIntegralSDK.initialized) {
                    listener.onVideoLoadFail("Mintegral SDK is not initialized");
                } else if (TextUtils.isEmpty(unitId) || !TextUtils.isDigitsOnly(unitId)) {
                    listener.onVideoLoadFail("invalid unit id " + unitId);
                } else {
                    loaded = true;
                    listener.onVideoLoadSuccess(unitId);
                }
            }
        });
    }

    public void show(String rewardId) {
        show(rewardId, "1");
    }

    /**
     * The reward name is the id passed in and the amount defaults to 1 in this stub; the Mintegral
     * SDK reports the name and amount set up for that reward id on its side.
     */
    public void show(final String reward, final String amount) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!loaded) {
                    listener.onShowFail("no video loaded for unit " + unitId);
                    return;
                }
                loaded = false;
                rewardName = reward;
                rewardAmount = Float.parseFloat(amount);
                shown = MTGRewardVideoHandler.this;
                listener.onAdShow();
            }
        });
    }

    /** Test hook: the user taps the video on screen. */
    public static void clickShown() {
        if (shown != null) shown.listener.onVideoAdClicked(shown.unitId);
    }

    /** Test hook: the user closes the video on screen; watched to the end, it carries the reward. */
    public static void closeShown(boolean completed) {
        MTGRewardVideoHandler ad = shown;
        if (ad == null) return;
        shown = null;
        ad.listener.onAdClose(completed, ad.rewardName, completed ? ad.rewardAmount : 0);
    }
}
