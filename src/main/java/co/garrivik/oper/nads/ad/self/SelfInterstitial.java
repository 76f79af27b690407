/*
 * Singleton interstitial adapter over the in-house InterstitialAd singleton. loadAd attaches this
 * adapter's listener on first use and starts a load. show reloads and then shows for a page.
 * Readiness comes from InterstitialAd.hasInterstitial rather than the inherited ready flag, and a
 * readiness check triggers loadAd if none has run yet. The listener only forwards events, except
 * that onAdShow clears loading.
 */
package co.garrivik.oper.nads.ad.self;

import co.garrivik.oper.adboost.InterstitialAd;
import co.garrivik.oper.adboost.listener.AdListener;
import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.utils.DLog;

public class SelfInterstitial extends InterstitialAdAdapter {

    private InterstitialAd interstitialAd;
    private static SelfInterstitial instance;
    private SelfInterstitial(){
        adData = new AdsData(getName(), "interstitial");
        adData.adId = getName();
    }
    public static SelfInterstitial getInstance(){
        if (instance == null){
            instance = new SelfInterstitial();
        }
        return instance;
    }

    @Override
    public void loadAd() {
        if (interstitialAd == null){
            adsListener.onAdInit(adData);
            interstitialAd = InterstitialAd.getInstance();
            interstitialAd.setAdListener(createAdListener());
        }
        if (DLog.isDebug()){
            DLog.d("SelfInterstitial - loadAd()");
        }
        // Start-of-load is reported before loadAd is called, the reverse of the banner adapter's
        // order.
        adsListener.onAdStartLoad(adData);
        interstitialAd.loadAd();
    }

    private AdListener createAdListener(){
        return new AdListener() {
            @Override
            public void onAdShow() {
                loading = false;
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdClosed() {
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdError(String error) {
                adsListener.onAdError(adData,error,null);
            }

            @Override
            public void onAdLoaded() {
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public void show(String page) {
        try{
            if (interstitialAd != null){
                adData.page = page;
                // A load is requested immediately before each show, on top of the one from loadAd.
                interstitialAd.loadAd();
                interstitialAd.show(page);
            }
        }catch (Exception ex){
            // Failures while showing are only logged and never reach adsListener.
            DLog.e(ex);
        }

    }

    @Override
    public boolean isReady() {
        // Checking readiness has a side effect: the first check runs loadAd, which fires onAdInit
        // and onAdStartLoad.
        if (interstitialAd == null){
            loadAd();
        }
        // A null page asks about interstitials in general, while the overload below asks about a
        // specific page.
        return InterstitialAd.hasInterstitial(null);
    }

    @Override
    public boolean isReady(String page) {
        if (interstitialAd == null){
            loadAd();
        }
        return InterstitialAd.hasInterstitial(page);
    }

    @Override
    public String getName() {
        return "fineadboost";
    }
}
