// Stand-in for the Mintegral SDK's interstitial: unit ids are digits ("unit_id" property).
// closeShown/clickShown act as the user on the ad on screen.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;

import java.util.Map;

public class MTGInterstitialHandler {
    private static MTGInterstitialHandler shown;

    private final String unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
        unitId = (String) properties.get("unit_id");
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        // Nothing appears on screen in this stub; the Mintegral SDK opens a full-screen ad here,
        // which the user then clicks or closes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!MIntegralSDK.initialized) {
                    listener.onInterstitialLoadFail("Mintegral SDK is not initialized");
                } else if (TextUtils.isEmpty(unitId) || !TextUtils.isDigitsOnly(unitId)) {
                    listener.onInterstitialLoadFail("invalid unit id " + unitId);
                } else {
                    loaded = true;
                    listener.onInterstitialLoadSuccess();
                }
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!loaded) {
                    listener.onInterstitialShowFail("no interstitial loaded for unit " + unitId);
                    return;
                }
                loaded = false;
                shown = MTGInterstitialHandler.this;
                listener.onInterstitialShowSuccess();
            }
        });
    }

    /** Test hook: the user taps the ad on screen. */
    public static void clickShown() {
        if (shown != null) shown.listener.onInterstitialAdClick();
    }

    /** Test hook: the user closes the ad on screen. */
    public static void closeShown() {
        MTGInterstitialHandler ad = shown;
        if (ad == null) return;
        shown = null;
        ad.listener.onInterstitialClosed();
    }
}
