/*
 * Connects the Mintegral interstitial handler to this adapter's listener events. loadAd takes the
 * unit id from the third underscore-separated part of adData.adId and reports init, then preloadAd
 * builds the handler once and preloads. The SDK callbacks set the inherited ready and loading
 * flags and pass each event on to adsListener. Because show only asks the handler to display,
 * isReady reflects the last load, show-fail or close event.
 */
package co.garrivik.oper.nads.ad.mobvista;

import android.text.TextUtils;

import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.utils.DLog;

import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MTGInterstitialHandler;

import java.util.HashMap;
import java.util.Map;

public class MobvistaInterstitial  extends InterstitialAdAdapter{

    private MTGInterstitialHandler interstitialHandler;
    private String unitId;

    @Override
    public void loadAd() {
        try{
            adId = adData.adId;
            if (!TextUtils.isEmpty(adId)){
                String[] ids = adId.split("_");
                // The id must split into exactly three parts: "a_b_c" gives unitId "c", while
                // "a_b" reports an error and stops before onAdInit. An empty adId skips parsing
                // and keeps whatever unitId was set before, which is null on first use.
                if (ids.length != 3) {
                    adsListener.onAdError(adData,"adId is error! " + adId, null);
                    return;
                }
                unitId = ids[2];
            }
            adsListener.onAdInit(adData);
            preloadAd();
        }catch (Exception ex){
            DLog.e("loadAd error",ex);
            adsListener.onAdError(adData, "loadAd error", ex);
        }
    }

    private void preloadAd() {
        // The handler and its listener are built only on the first load, so a unitId parsed by a
        // later loadAd does not reach the SDK.
        if (interstitialHandler == null) {
            Map<String, Object> interstitialProperties = new HashMap<>(1);
            interstitialProperties.put("unit_id", unitId);//当前广告位的Id，
            interstitialHandler = new MTGInterstitialHandler(AppStart.mApp, interstitialProperties);
            interstitialHandler.setInterstitialListener(createInterstitialListener());
        }
        interstitialHandler.preload();
        // Start-of-load is reported after preload is requested, so a synchronous SDK failure
        // inside preload escapes to loadAd's catch instead.
        adsListener.onAdStartLoad(adData);
    }

    private InterstitialListener createInterstitialListener() {
        return new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, errorMsg, null);
            }

            @Override
            public void onInterstitialShowSuccess() {
                adsListener.onAdShow(adData);
            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {
                loading = false;
                ready = false;
                adsListener.onAdError(adData, errorMsg,null);
            }

            @Override
            public void onInterstitialClosed() {
                // Closing clears ready, so a shown ad is not offered again until the next load
                // succeeds.
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onInterstitialAdClick() {
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public void show(String page) {
        // Showing before any load silently does nothing and reports no error to the listener.
        if (interstitialHandler == null) {
            return;
        }
        adData.page = page;
        interstitialHandler.show();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "mobvista";
    }
}
