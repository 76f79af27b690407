/*
 * Drives an IronSource demand-only interstitial for one configured ad. The instance id comes from
 * the ad id through IronSourceSDK.getInstanceId, and "0" is used when none can be found. loadAd
 * and show pass that id to IronSource, and load and show results arrive through the interstitial
 * listener registered in IronSourceSDK.initAd. isReady(String) polls IronSource and, when the ad
 * is ready, swaps in the AdBase that those callbacks look up.
 */
package co.garrivik.oper.nads.ad.ironsource;

import android.text.TextUtils;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.utils.DLog;

import com.ironsource.mediationsdk.IronSource;

/**
 *  IronSource interstitial ad
 */
public class IronSourceInterstitial extends InterstitialAdAdapter {
    @Override
    public void loadAd() {
        try {
            // initAd returns without doing anything when no app key is configured; the load
            // request below is issued either way.
            if (!IronSourceSDK.ironSourceInitialized) {
                IronSourceSDK.initAd();
            }

            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_Ironsrc_interstitial_loadAd_instanceId: " + instanceId);
            }
            if(!TextUtils.isEmpty(instanceId)) {
                IronSource.loadISDemandOnlyInterstitial(instanceId);
            } else {
                if (DLog.isDebug()) {
                    DLog.e("IronSource Interstitial loadAd: instanceId is null, will use default instanceId 0");
                }
                IronSource.loadISDemandOnlyInterstitial("0");
            }
            // Load success or failure is not reported here; it arrives later through
            // onInterstitialAdReady or onInterstitialAdLoadFailed in IronSourceSDK.
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            loading = false;
            DLog.e("IronSource interstitial loadAd error", e);
        }
    }

    @Deprecated
    @Override
    public boolean isReady() {
        // Always false; readiness is answered by isReady(String).
        return false;
    }

    @Override
    public boolean isReady(String adId) {
        try {
            // The instance id is taken from adData.adId. When the ad is ready, adData is replaced
            // by the config entry keyed by vendor, instance and "interstitial", so this adapter
            // holds the object that the SDK callbacks resolve.
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            boolean instanceReady = false;
            if(!TextUtils.isEmpty(instanceId)) {
                instanceReady = IronSource.isISDemandOnlyInterstitialReady(instanceId);
                if(instanceReady) {
                    AdBase instanceAdData = IronSourceSDK.getAdData("interstitial", instanceId);
                    if(instanceAdData != null) {
                        adData = instanceAdData;
                    }
                }
            } else {
                if (DLog.isDebug()) {
                    DLog.e("Ironsrc Interstitial isReady: instanceId is null, will use default instanceId 0");
                }
                instanceReady = IronSource.isISDemandOnlyInterstitialReady("0");
            }
            return instanceReady;
        } catch (Exception e) {
            DLog.e("Ironsrc interstitial ready error", e);
        }
        return false;
    }

    @Override
    public void show(String page) {
        try {
            // The page is recorded on the current adData before the show request.
            adData.page = page;
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_Ironsrc_interstitial_show_instanceId: " + instanceId);
            }
            if(!TextUtils.isEmpty(instanceId)) {
                // The outcome arrives through onInterstitialAdShowSucceeded or
                // onInterstitialAdShowFailed; exceptions here are only logged and never reach
                // adsListener.
                IronSource.showISDemandOnlyInterstitial(instanceId);
            } else {
                IronSource.showISDemandOnlyInterstitial("0");
                if (DLog.isDebug()) {
                    DLog.e("NGAds_Ironsrc_interstitial show: instanceId is null, will use default instanceId 0");
                }
            }
        } catch (Exception e) {
            DLog.e("Ironsrc interstitial show error", e);
        }
    }
    @Override
    public String getName() {
        return "ironsrc";
    }

}
