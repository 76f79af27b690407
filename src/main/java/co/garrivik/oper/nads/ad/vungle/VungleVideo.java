/*
 * Wraps Vungle rewarded video in the video adapter contract. loadAd maps adData.adId to a
 * placement and asks the SDK to load it, and the load callback sets the inherited loading and
 * ready flags. show plays the placement with auto-rotate on and the back button not enabled
 * immediately. Events go to adsListener with AdBase records looked up under the "video" type. A
 * reward is sent only when the SDK reports a successful view and needRewarded is set. A code 9 SDK
 * error restarts initialisation.
 */
package co.garrivik.oper.nads.ad.vungle;

import android.text.TextUtils;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.ad.VideoAdAdapter;
import co.garrivik.oper.utils.DLog;

import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleVideo extends VideoAdAdapter {
	
	/**
	 * Success marks the video loaded. Failure clears both flags before anything else, so the
	 * adapter is idle even if starting init throws.
	 */
	private final LoadAdCallback loadCallback = new LoadAdCallback() {

		@Override
        public void onAdLoad(String placementId) {
			loading = false;
            ready = true;
        	AdBase ad = VungleSDK.getAdData("video", placementId);
            adsListener.onAdLoadSucceeded(ad);
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            loading = false;
            ready = false;

            if(throwable != null && throwable instanceof VungleException) {
            	final int code = ((VungleException) throwable).getExceptionCode();

            	// A code 9 error starts a new SDK init. The load failure is still reported below.
            	if(code == 9) {
                    VungleSDK.initAd();
                }
            }

        	AdBase ad = VungleSDK.getAdData("video", placementId);
            adsListener.onAdError(ad, throwable.getLocalizedMessage(), null);
        }
    };

	/**
	 * onAdEnd reports in a fixed order: reward, then click, then close.
	 */
	protected final PlayAdCallback playCallback = new PlayAdCallback() {

		@Override
		public void onAdStart(String placementId) {
    		ready = false;
			AdBase ad = VungleSDK.getAdData("video", placementId);
    		adsListener.onAdShow(ad);
    	}

    	@Override
		public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean isCTAClicked) {
			ready = false;
			AdBase ad = VungleSDK.getAdData("video", placementId);
			// No reward follows an incomplete view, and none follows a full view when needRewarded
			// is false.
			if(wasSuccessfulView) {
    			if(needRewarded) adsListener.onRewarded(ad);
    		}
    		if(isCTAClicked) adsListener.onAdClicked(ad);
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
    		AdBase ad = VungleSDK.getAdData("video", placementId);
    		adsListener.onAdError(ad, throwable.getLocalizedMessage(), null);
        }
    };

	@Override
	public String getName() {
		return "vungle";
	}

	@Override
	public void loadAd() {
		// Without adData there is no ad id, so this returns with no listener call.
		if (adData == null) {
			loading = false;
			return;
		}

		// When the SDK is not ready, the error is reported at once and init is started. The load
		// is not queued or retried.
		if(!Vungle.isInitialized()) {
			if(DLog.isDebug()) {
				DLog.d("VungleVideo", "load ad", "vungle", "all", "", "not init");
			}
			loading = false;
			adsListener.onAdError(adData, "VungleSdk not init", null);
			VungleSDK.initAd();
			return;
		}

		String placementId = VungleSDK.getPlacementId(adData.adId);
		if(DLog.isDebug()) {
			DLog.d("NGAds_Vungle_video_loadAd_placementId: "+placementId);
		}

		// onAdStartLoad fires before the SDK load, so the listener always sees the start before
		// the callback's result.
		if(!TextUtils.isEmpty(placementId)) {
			loading = true;
            adsListener.onAdStartLoad(adData);
            Vungle.loadAd(placementId, loadCallback);
		} else {
			loading = false;
			adsListener.onAdError(adData, "Vungle video AdStartLoad error, instanceId is null", null);
		}
	}

	@Override
	@Deprecated
	public boolean isReady() {
		// Always false. Readiness is checked per instance through isReady(String).
		return false;
	}

    @Override
    public boolean isReady(String instanceId) {
        boolean isReady = false;
        try {
            String placementId = VungleSDK.getPlacementId(instanceId);

            if(!TextUtils.isEmpty(placementId)) {
                isReady = Vungle.canPlayAd(placementId);
                if(isReady) {
                    AdBase ad = VungleSDK.getAdData("video", placementId);
                    if(ad != null) {
                        adData = ad;
                    }
                }
            } else {
                if(DLog.isDebug()) {
                    DLog.d("Vungle video show error, placementId is null");
                }
            }
        } catch(Exception e) {
            DLog.d("Vungle video ready Exception!");
        }

        return isReady;
    }

	@Override
    public void show(String instanceId) {
		AdConfig config = new AdConfig();
        config.setAutoRotate(true);
        config.setBackButtonImmediatelyEnabled(false);

        String placementId = VungleSDK.getPlacementId(adData.adId);
        if(DLog.isDebug()) {
			DLog.d("NGAds_Vungle_video_show_placementId: "+placementId);
		}

        if(!TextUtils.isEmpty(placementId)) {
        	try {
				// A play failure thrown here is only logged. No listener event or ready change
				// follows.
				Vungle.playAd(placementId, config, playCallback);
			} catch (Exception e) {
				DLog.e(e);
			}
		} else {
        	adsListener.onAdError(adData, "Vungle video show error, placementId is null", null);
        }
	}

}
