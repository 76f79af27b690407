/*
 * Static helpers that all Vungle adapters share. initAd starts SDK initialisation at most once at
 * a time, guarded by the initializing flag. It returns early when the SDK is already initialised
 * or no app id is configured. getPlacementId maps a configured ad id to a placement, and getAdData
 * finds the config record for a placement and ad type. After a successful init, cacheAvailableAds
 * asks AdManager to cache each ad list that has a vungle entry with a created adapter.
 */
package co.garrivik.oper.nads.ad.vungle;

import android.text.TextUtils;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.plugin.Constant;
import co.garrivik.oper.utils.DLog;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;

public class VungleSDK {

	/**
	 * Set just before Vungle.init and cleared by any init callback or by an exception from init.
	 * While true, more initAd calls return at once.
	 */
	static boolean initializing = false;
	
	public static void initAd() {
		if(initializing) {
			if(DLog.isDebug()) {
				DLog.d("NGAds_VungleSDK now is init loading....");
			}
			return;
		}

		// Already initialised is a no-op, so adapter error paths can call initAd freely.
		if(Vungle.isInitialized()) {
			return;
		}

		try {
			String vungleAppId = AdConfigService.getInstance().vungleAppId;
			// A missing app id returns before the flag is set, so a later call can try again once
			// the id is configured.
			if (TextUtils.isEmpty(vungleAppId)) {
				if(DLog.isDebug()) {
					DLog.d("NGAds_VungleSDK vungleAppId is null!");
				}		    	
				return;
			}

			// Consent is pushed before every init attempt and reflects Constant.agreePolicy at
			// that moment.
			if (Constant.agreePolicy) {
				Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
			} else {
				Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
			}

			// set before init, since the SDK may call back before init returns; if init throws,
			// the flag is cleared and the next call tries again.
			initializing = true;
			Vungle.init(vungleAppId, AppStart.mApp, createInitCallback());

		} catch (Exception e) {
			initializing = false;
			DLog.e(e);
		}
	}

	/**
	 * All three callbacks clear the initializing flag, including the auto-cache notice.
	 */
	private static InitCallback createInitCallback() {
		return new InitCallback() {

			@Override
			public void onSuccess() {
				initializing = false;
				if(DLog.isDebug()) {
					DLog.d("NGAds_VungleSDK", "onSuccess", "vungle", null, null, "init success !");
				}
				try {
					// A failure while caching is only logged. Init still counts as done.
					cacheAvailableAds();
				} catch (Exception e) {
					DLog.e(e);
				}
			}

			@Override
			public void onError(Throwable throwable) {
				initializing = false;
				if(DLog.isDebug()) {
					DLog.d("NGAds_VungleSDK", "onError", "vungle", null, null,
							throwable.getLocalizedMessage());
				}
			}

			@Override
			public void onAutoCacheAdAvailable(String placementId) {
				initializing = false;
				if(DLog.isDebug()) {
					DLog.d("NGAds_VungleSDK", "onAutoCacheAdAvailable", "vungle", null, null,
							"auto-cached ad cache success! placement id = " + placementId);
				}
			}
		};
	}
	
	// the placement id is the part of the ad id after the first underscore
	protected static String getPlacementId(String adId) {
		// The placement is taken after the first underscore. Null or empty gives null. "ab_cd" has
		// its underscore at 2, so start becomes 3 and gives "cd". "a_b_c" gives "b_c". "_cd"
		// (index 0) and "abcd" (index -1) both fail start > 0 and give null.
		if(TextUtils.isEmpty(adId)) return null;
		int start = adId.indexOf("_");
		String placementId = null;
		if(start > 0) {
			start++;
			try {
				placementId = adId.substring(start);
			} catch (Exception e) {
				DLog.e(e);
			}			
		}
		return placementId;
	}

	/**
	 * The map is keyed by the hashCode of "vungle", the placement and the type joined together.
	 * Placement "p1" with type "video" looks up the hash of "vunglep1video". An empty placement
	 * gives null, and callers pass that null straight to the listener.
	 */
	protected static AdBase getAdData(String type, String placementId) {
		if(!TextUtils.isEmpty(placementId)) {
			return AdConfigService.getInstance().adDatas_AdIds.get(("vungle"+placementId+type).hashCode());
		}
		return null;
	}

	/**
	 * Null or empty lists are skipped. In each list, the first entry named "vungle" with a created
	 * adapter triggers one cache call for its type, and the break stops the scan of that list, so
	 * each list leads to at most one call.
	 */
	static void cacheAvailableAds() {
		if(AdConfigService.getInstance().allAdDatas == null) return;
		int total = AdConfigService.getInstance().allAdDatas.size();

		if (total > 0) {
			for(int i=0; i<total; i++) {
				ArrayList<AdsData> adList = AdConfigService.getInstance().allAdDatas.valueAt(i);
				
				if(adList != null) {
					int len = adList.size();
					
					if(len>0) {
						AdsData adData;
						for(int j=0; j<len; j++) {
							adData = adList.get(j);
							if("vungle".equals(adData.name) 
									&&AdManager.getInstance().getCreatedAdAdapter(adData)!=null) {
								AdManager.getInstance().cache(adData.type, "vungle");
								break;
							}
						}
					}
				}
			}
		}
	}
}
