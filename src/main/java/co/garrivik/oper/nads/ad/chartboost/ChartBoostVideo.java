/*
 * Rewarded video adapter, reached through one shared instance, that loads and shows Chartboost
 * rewarded videos at the "Default" location. For requests that find no cached video, the load
 * result comes later through the delegate callbacks installed by ChartBoostSdk.
 */
package co.garrivik.oper.nads.ad.chartboost;

import co.garrivik.oper.nads.ad.VideoAdAdapter;
import co.garrivik.oper.utils.DLog;

import com.chartboost.sdk.Chartboost;

public class ChartBoostVideo extends VideoAdAdapter {


    private final String tag ="ChartBoostVideo";
    private static final ChartBoostVideo instance=new ChartBoostVideo();

    public static ChartBoostVideo getInstance(){
        return instance;
    }

    public ChartBoostVideo() {}

    /**
     * Starts SDK setup lazily on first use, while init is false. If no video is cached, a cache
     * request is made, and success or failure arrives later through the delegate, which sets
     * ready.
     */
    @Override
    public void loadAd() {
        if (!ChartBoostSdk.init) {
            if (DLog.isDebug()){
                DLog.d("ChartBoostVideo unInit");
            }
            ChartBoostSdk.init();
        }
        try {
            adsListener.onAdStartLoad(adData);
            // When a video is already cached, no request is made and it is reported as loaded.
            if (!Chartboost.hasRewardedVideo("Default")) {
                Chartboost.cacheRewardedVideo("Default");
            }else {
                if (DLog.isDebug()){
                    DLog.d(tag + " loadAd-> hasRewardedVideo:" + Chartboost.hasRewardedVideo("Default"));
                }
                ready = true;
                adsListener.onAdLoadSucceeded(adData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.ready = false;
            adsListener.onAdError(adData, "ChartBoostVideo start load error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show(String scene) {
        if (DLog.isDebug()) {
            DLog.d(tag + " showVideo:" + ready);
        }
        try {
            // Showing is skipped when not ready. Both flags are cleared right after the show
            // request, so a repeated call does nothing until the next load.
            if (ready) {
                Chartboost.showRewardedVideo("Default");
                ready=false;
                loading=false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.ready = false;
            adsListener.onAdError(adData, "ChartBoostVideo show error", e);
        }
    }

    @Override
    public String getName() {
        return "chartboost";
    }
}
