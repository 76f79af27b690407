/*
 * Interstitial adapter for Chartboost's "Default" location. loadAd initializes the SDK when
 * needed. If an ad is already cached, loadAd reports success at once; otherwise it asks the SDK to
 * cache one. show displays the cached ad only when ready is set.
 */
package co.garrivik.oper.nads.ad.chartboost;

import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.utils.DLog;

import com.chartboost.sdk.Chartboost;

/**
 * Singleton adapter for the Chartboost "Default" interstitial location. ready is set by a load
 * that finds an ad cached, or by the delegate's cache callback.
 */
public class ChartBoostInterstitial extends InterstitialAdAdapter {
    /**
     * Created eagerly, so every caller of getInstance shares one ready flag and one adData.
     */
    private static final ChartBoostInterstitial instance = new ChartBoostInterstitial();
    private final String tag = "ChartBoostInterstitial";

    public static ChartBoostInterstitial getInstance() {
        return instance;
    }

    @Override
    public void loadAd() {
        if (!ChartBoostSdk.init) {
            if (DLog.isDebug()) {
                DLog.d(tag+" unInit");
            }
            // Initialization runs before the start event and before the cache check.
            ChartBoostSdk.init();
        }
        adsListener.onAdStartLoad(adData);
        try {
            // When an interstitial is already cached, no request is made and it is reported as
            // loaded.
            if (Chartboost.hasInterstitial("Default")) {
                if (DLog.isDebug()) {
                    DLog.d(tag + " loadAd->hasInterstitial" + Chartboost.hasInterstitial("Default"));
                }
                ready = true;
                adsListener.onAdLoadSucceeded(adData);
            } else {
                // Success for this path is not reported here; ready stays false until the cache
                // callback described on the class sets it.
                Chartboost.cacheInterstitial("Default");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ready = false;
            adsListener.onAdError(adData, "ChartBoostInterstitial start load error", e);
        }
    }

    @Override
    public void show(String page) {
        if (DLog.isDebug()) {
            DLog.d(tag + " show , isReady:" + ready);
        }
        try {
            // Calls made while not ready do nothing and report no error.
            if (ready) {
                if (Chartboost.hasInterstitial("Default")) {
                    Chartboost.showInterstitial("Default");
                }
                // Readiness is cleared even when no cached ad was found, so the next show needs
                // another load first.
                ready = false;
                loading = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ready = false;
            adsListener.onAdError(adData, "ChartBoostInterstitial show error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }


    @Override
    public String getName() {
        return "chartboost";
    }
}
