/*
 * Wraps the Vungle SDK in the interstitial adapter contract. loadAd turns adData.adId into a
 * placement through VungleSDK and asks the SDK to load it. The load callback then sets the
 * inherited loading and ready flags and reports the outcome to adsListener. show plays that
 * placement with a default AdConfig through the play callback. Every callback looks up the AdBase
 * for the reported placement under the "interstitial" type, so listener events carry the
 * configured record, or null when none matches. An SDK error with exception code 9 restarts
 * initialisation through VungleSDK.initAd.
 */
package co.garrivik.oper.nads.ad.vungle;

import android.text.TextUtils;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.utils.DLog;

import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleInterstitial extends InterstitialAdAdapter {

	/**
	 * Load outcomes arrive asynchronously for the placement that loadAd requested. Success leaves
	 * loading false and ready true. Failure leaves both false.
	 */
	private final LoadAdCallback loadCallback = new LoadAdCallback() {

		@Override
        public void onAdLoad(String placementId) {
			loading = false;
            ready = true;
        	AdBase ad = VungleSDK.getAdData("interstitial", placementId);
            adsListener.onAdLoadSucceeded(ad);
        }

        @Override
        public void onError(String placementId, Throwable throwable) {

            // A code 9 error only starts a new SDK init. The flags are still cleared and the error
            // still reported, so the listener sees this load fail even while init is retried.
            if(throwable != null && throwable instanceof VungleException) {
                if(((VungleException) throwable).getExceptionCode()
                        == 9) {
                    VungleSDK.initAd();
                }
            }

            loading = false;
            ready = false;
        	AdBase ad = VungleSDK.getAdData("interstitial", placementId);
            adsListener.onAdError(ad, throwable.getLocalizedMessage(), null);
        }
    };

	/**
	 * ready is cleared as soon as playback starts, so a shown ad is never reported as still
	 * loaded.
	 */
	protected final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            ready = false;
        	AdBase ad = VungleSDK.getAdData("interstitial", placementId);
            adsListener.onAdShow(ad);
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            ready = false;
        	AdBase ad = VungleSDK.getAdData("interstitial", placementId);
            // A click is only known when the ad ends, and it is reported before onAdClosed.
            if (isCTAClicked) {
                adsListener.onAdClicked(ad);
            }
            adsListener.onAdClosed(ad);
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            if(throwable != null && throwable instanceof VungleException) {
                if(((VungleException) throwable).getExceptionCode()
                        == 9) {
                    VungleSDK.initAd();
                }
            }

            ready = false;
        	AdBase ad = VungleSDK.getAdData("interstitial", placementId);
            adsListener.onAdError(ad, throwable.getLocalizedMessage(), null);
        }
    };

	@Override
	public String getName() {
		return "vungle";
	}

	@Override
	public void loadAd() {
		// With no adData there is no ad id to map, so this returns without any listener call.
		if (adData == null) {
			loading = false;
			return;
		}

		// When the SDK is not ready, the failure is reported at once and init is started. This
		// call does not wait for init and does not retry the load.
		if(!Vungle.isInitialized()) {
			if(DLog.isDebug()) {
				DLog.d("VungleInterstitial", "load ad", "vungle", "all", "", "not init");
			}
			loading = false;
			adsListener.onAdError(adData, "VungleSdk not init", null);
			VungleSDK.initAd();
			return;
		}

		String placementId = VungleSDK.getPlacementId(adData.adId);
		if(DLog.isDebug()) {
			DLog.d("NGAds_Vungle_interstitial_loadAd_placementId: "+placementId);
		}

        // onAdStartLoad fires before Vungle.loadAd, so the listener always sees the start before
        // the callback's success or error.
        if(!TextUtils.isEmpty(placementId)) {
			loading = true;
            adsListener.onAdStartLoad(adData);
            Vungle.loadAd(placementId, loadCallback);
        } else {
        	loading = false;
            adsListener.onAdError(adData, "Vungle interstitial AdStartLoad error, placementId is null", null);
        }

	}

	/**
	 * Always false. Readiness is checked per instance through isReady(String).
	 */
	@Override
	@Deprecated
	public boolean isReady() {
		return false;
	}

	/**
	 * Asks the SDK whether the placement behind instanceId can play. When it can and a config
	 * record exists, that record replaces adData, so the next show plays this placement. Any
	 * exception is logged and gives false.
	 */
	@Override
	public boolean isReady(String instanceId) {
		boolean isReady = false;
		try {
			String placementId = VungleSDK.getPlacementId(instanceId);

			if(!TextUtils.isEmpty(placementId)) {
				isReady = Vungle.canPlayAd(placementId);
				if(isReady) {
					AdBase ad = VungleSDK.getAdData("interstitial", placementId);
					if(ad != null) {
						adData = ad;
					}
				}
			} else {
				if(DLog.isDebug()) {
					DLog.d("Vungle interstitial show error, placementId is null");
				}
			}
		} catch(Exception e) {
			DLog.d("Vungle interstitial ready Exception!");
		}

		return isReady;
	}

	/**
	 * instanceId is not read here. The placement comes from adData, so adData must already be set
	 * by loadAd or by a true isReady(String).
	 */
	@Override
    public void show(String instanceId) {
		AdConfig config = new AdConfig();

		String placementId = VungleSDK.getPlacementId(adData.adId);
		if(DLog.isDebug()) {
			DLog.d("NGAds_Vungle_interstitial_show_placementId: "+placementId);
		}

		if(!TextUtils.isEmpty(placementId)) {
			try {
				// Play failures thrown here are only logged. No listener event follows.
				Vungle.playAd(placementId, config, playCallback);
			} catch (Exception e) {
				DLog.e(e);
			}
		} else {
			adsListener.onAdError(adData, "Vungle interstitial show error, placementId is null", null);
		}
	}

}
