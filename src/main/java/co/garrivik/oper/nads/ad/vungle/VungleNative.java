/*
 * Wraps Vungle native ads in the native adapter contract. loadAd stores the placement resolved
 * from adData.adId in the placementId field and asks the SDK to load it. bindView later uses that
 * field to fetch a VungleNativeAd, render its view and place it in the inherited adLayout. The
 * native ad keeps no ready flag; isReady(String) asks the SDK directly. Callbacks look up AdBase
 * records under the "native" type. When the ad ends, the play callback reports a click and removes
 * the rendered view from adLayout.
 */
package co.garrivik.oper.nads.ad.vungle;

import android.text.TextUtils;
import android.view.View;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.ad.NativeAdAdapter;
import co.garrivik.oper.utils.DLog;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

public class VungleNative extends NativeAdAdapter {

	/**
	 * Written by loadAd and read by bindView, so bindView uses whatever placement the last loadAd
	 * resolved.
	 */
	String placementId = "";

	/**
	 * Kept with nativeView so onAdEnd can take the rendered view back out of adLayout.
	 */
	public VungleNativeAd vungleNativeAd;
	View nativeView;

	LoadAdCallback loadCallback = new LoadAdCallback() {

		@Override
        public void onAdLoad(String placementId) {
        	// No ready flag is set here. Readiness for native ads is judged only by
        	// Vungle.canPlayAd in isReady(String).
        	loading = false;
        	AdBase ad = VungleSDK.getAdData("native", placementId);
            adsListener.onAdLoadSucceeded(ad);
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            if(throwable != null && throwable instanceof VungleException) {
                if(((VungleException) throwable).getExceptionCode()
                        == 9) {
                    VungleSDK.initAd();
                }
            }

            loading = false;
        	AdBase ad = VungleSDK.getAdData("native", placementId);
            adsListener.onAdError(ad, throwable.getLocalizedMessage(), null);
        }
    };

    PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
        	// Only logged. The show event is reported by bindView once the view is attached.
        	DLog.d("NGAds_Vungle onAdStart placementId"+placementId);
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
        	DLog.d("NGAds_Vungle onAdEnd placementId"+placementId+"; completed: "+completed+"; isCTAClicked: "+isCTAClicked);
        	AdBase ad = VungleSDK.getAdData("native", placementId);
            if (isCTAClicked) {
                adsListener.onAdClicked(ad);
            }
            // The view is removed only while both references are set. Only vungleNativeAd is
            // cleared, so nativeView keeps its reference until the next bindView.
            if(vungleNativeAd != null && nativeView != null) {
            	adLayout.removeView(nativeView);
            	vungleNativeAd = null;
            }
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            // A code 9 error restarts SDK init. The error is still passed to the listener either
            // way.
            if(throwable != null && throwable instanceof VungleException) {
                if(((VungleException) throwable).getExceptionCode()
                        == 9) {
                    VungleSDK.initAd();
                }
            }

        	AdBase ad = VungleSDK.getAdData("native", placementId);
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

		// When the SDK is not ready, the error is reported immediately and init is started. The
		// load itself is not retried here.
		if(!Vungle.isInitialized()) {
			if(DLog.isDebug()) {
				DLog.d("VungleNative", "load ad", "vungle", "all", "", "not init");
			}
			loading = false;
			adsListener.onAdError(adData, "VungleSdk not init", null);
			VungleSDK.initAd();
			return;
		}

		// Stored in the field, not a local, because bindView needs the same placement later.
		placementId = VungleSDK.getPlacementId(adData.adId);
		if(DLog.isDebug()) {
			DLog.d("NGAds_Vungle_native_loadAd_placementId: "+placementId);
		}

        if(!TextUtils.isEmpty(placementId)) {
			loading = true;
            adsListener.onAdStartLoad(adData);
            Vungle.loadAd(placementId, loadCallback);
        } else {
        	loading = false;
            adsListener.onAdError(adData, "Vungle Native AdStartLoad error, placementId is null", null);
        }
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean isReady(String instanceId) {
		boolean isReady = false;
		// The local placementId shadows the field, so this check never changes the placement that
		// bindView will fetch.
		try {
			String placementId = VungleSDK.getPlacementId(instanceId);

			if(!TextUtils.isEmpty(placementId)) {
				isReady = Vungle.canPlayAd(placementId);
				DLog.d("NGAds_Vungle nativeAd placementId"+placementId+"; isReady: "+isReady);
				// A playable placement with a config record replaces adData, which bindView then
				// stamps with the page and reports in onAdShow.
				if(isReady) {
					AdBase ad = VungleSDK.getAdData("native", placementId);
					if(ad != null) {
						adData = ad;
					}
				}
			} else {
				if(DLog.isDebug()) {
					DLog.d("Vungle Native error, placementId is null");
				}
			}
		} catch(Exception e) {
			DLog.d("Vungle Native ready Exception!");
		}

		return isReady;
	}

	@Override
    public void bindView(String page) {
		// Nothing happens if the SDK returns no ad for the stored placement. playCallback is
		// attached here, so end and error events come only from ads fetched this way.
		vungleNativeAd = Vungle.getNativeAd(placementId, playCallback);
		if(vungleNativeAd == null) return;
		nativeView = vungleNativeAd.renderNativeView();
		// If adLayout or the rendered view is missing, nothing is attached and onAdShow is not
		// fired.
		if(adLayout != null) {
			if(nativeView != null) {
				// page is set on adData before onAdShow, so the listener sees which page showed
				// the ad.
				adData.page = page;
				// Clearing the layout first keeps exactly one native view in it at a time.
				adLayout.removeAllViews();
				adLayout.addView(nativeView);
				adsListener.onAdShow(adData);
			}
		}
	}

}
