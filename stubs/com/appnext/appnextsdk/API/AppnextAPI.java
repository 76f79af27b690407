package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Stand-in for the Appnext SDK: loads native ads for a placement. A non-empty placement id gets the requested
 * count of ads; an empty one fails through onError. Clicks and impressions are counted (test hooks
 * {@link #clicks}, {@link #impressions}).
 */
public class AppnextAPI {
    public static int clicks;
    public static int impressions;
    private final String placementId;
    private AppnextAdListener listener;

    public AppnextAPI(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(final AppnextAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError("Invalid placement id");
                    return;
                }
                ArrayList<AppnextAd> ads = new ArrayList<AppnextAd>();
                for (int i = 1; i <= request.count; i++) {
                    ads.add(new AppnextAd(placementId, i));
                }
                listener.onAdsLoaded(ads);
            }
        });
    }

    public void adClicked(AppnextAd ad) {
        clicks++;
    }

    public void adImpression(AppnextAd ad) {
        impressions++;
    }

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }
}
