/*
 * Initializes IronSource in demand-only mode for interstitials and rewarded video, and routes its
 * instance-based callbacks back to the adapters that own each ad. Every callback maps the instance
 * id and ad type to an AdBase with getAdData, asks AdManager for the adapter created for that
 * AdBase and forwards the event to its adsListener. Nothing is forwarded when either lookup
 * misses. The adapters use getInstanceId on the way out and the callbacks use getAdData on the way
 * back, so both must agree on the "vendor_instance" ad id format. onResume and onPause pass
 * lifecycle events through once initialization has begun.
 */
package co.garrivik.oper.nads.ad.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.ad.VideoAdAdapter;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

/**
 * IronSource SDK
 */
public class IronSourceSDK {
    /**
     * Shared flag that both adapters read before loading; it is true from the moment
     * initialization starts and becomes false again if initialization throws.
     */
    public static boolean ironSourceInitialized = false;

    public static void initAd() {
        if (ironSourceInitialized) {
            return;
        }
        String appKey = AdConfigService.getInstance().ironsourceAppKey;
        // With no app key nothing is set, so the next call tries again.
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        if (DLog.isDebug()) {
            DLog.d("NGAds_IronSourceSDK_Start init!");
        }
        // Set before the SDK calls so repeated calls return at the top; the catch resets it so a
        // failed attempt can be retried.
        ironSourceInitialized = true;

        try {
            // One listener per ad unit is registered for all instances, which is why every
            // callback receives an instance id and must look the ad up again.
            IronSource.setISDemandOnlyRewardedVideoListener(createRewardedVideoListener());
            IronSource.setISDemandOnlyInterstitialListener(createInterstitialListener());
            IronSource.initISDemandOnly(
                    BaseAgent.currentActivity,
                    appKey,
                    IronSource.AD_UNIT.INTERSTITIAL,
                    IronSource.AD_UNIT.REWARDED_VIDEO);
        } catch (Exception e) {
            ironSourceInitialized = false;
            DLog.e("NGAds_IronSourceSDK_init failed!");
        }
    }


    /**
     * Rewarded video callbacks; each one resolves the adapter from the "video" entry for its
     * instance.
     */
    private static ISDemandOnlyRewardedVideoListener createRewardedVideoListener() {
        return new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdOpened");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdShow(adData);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String instanceId) {
                DLog.d("InronSrc-onRewardedVideoAdClosed");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdClosed(adData);
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(String instanceId, boolean available) {
                DLog.d("InronSrc-onRewardedVideoAvailabilityChanged");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    // IronSourceVideo issues no load request of its own, so loading is cleared
                    // here. Success is reported only when available is true; a change to false
                    // clears loading without sending any event.
                    adapter.loading = false;
                    if (available) {
                        adapter.adsListener.onAdLoadSucceeded(adData);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(String instanceId, Placement placement) {
                DLog.d("InronSrc-onRewardedVideoAdRewarded");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    // The adapter found for a "video" entry must be a VideoAdAdapter for this
                    // cast; the reward is passed on only when that adapter has needRewarded set.
                    if (((VideoAdAdapter)adapter).needRewarded) {
                        adapter.adsListener.onRewarded(adData);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
                DLog.d("InronSrc-onRewardedVideoAdShowFailed");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.loading = false;

                    if (ironSourceError != null) {
                        // The error text joins the code and the message with an underscore, e.g.
                        // code 1 with message "fail" gives "1_fail"; a null error gets a fixed
                        // text.
                        adapter.adsListener.onAdError(adData, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
                    } else {
                        adapter.adsListener.onAdError(adData, "show ad error!", null);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdClicked(String instanceId, Placement placement) {
                DLog.d("InronSrc-onRewardedVideoAdClicked");
                AdBase adData = getAdData("video", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdClicked(adData);
                }
            }
        };
    }

    /**
     * Interstitial callbacks; each one resolves the adapter from the "interstitial" entry for its
     * instance.
     */
    private static ISDemandOnlyInterstitialListener createInterstitialListener() {
        return new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    // The load finishes here: loading is cleared and success is reported.
                    adapter.loading = false;
                    adapter.adsListener.onAdLoadSucceeded(adData);
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.loading = false;
                    if (ironSourceError != null) {
                        adapter.adsListener.onAdError(adData, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
                    } else {
                        adapter.adsListener.onAdError(adData, "ironSource load error!", null);
                    }
                }
            }

            @Override
            public void onInterstitialAdOpened(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    // Opening is reported as onAdView, while onInterstitialAdShowSucceeded reports
                    // onAdShow.
                    adapter.adsListener.onAdView(adData);
                }
            }

            @Override
            public void onInterstitialAdClosed(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdClosed(adData);
                }
            }

            @Override
            public void onInterstitialAdShowSucceeded(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdShow(adData);
                }
            }

            @Override
            public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    // A show failure clears loading and reports an error in the same
                    // "code_message" form as a load failure.
                    adapter.loading = false;
                    if (ironSourceError != null) {
                        adapter.adsListener.onAdError(adData, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
                    } else {
                        adapter.adsListener.onAdError(adData, "ironSource interstitial show error!", null);
                    }
                }
            }

            @Override
            public void onInterstitialAdClicked(String instanceId) {
                AdBase adData = getAdData("interstitial", instanceId);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter != null) {
                    adapter.adsListener.onAdClicked(adData);
                }
            }

        };
    }


    public static void onResume(Activity activity) {
        try {
            // Lifecycle calls are skipped until initAd has begun, and any exception is logged and
            // swallowed.
            if (ironSourceInitialized) {
                IronSource.onResume(activity);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    public static void onPause(Activity activity) {
        try {
            if (ironSourceInitialized) {
                IronSource.onPause(activity);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Returns the second underscore-separated segment: "ironsrc_7" gives "7" and "a_b_c" gives
     * "b". A null or empty id, or an id without an underscore, gives null.
     */
    protected static String getInstanceId(String adId) {
        if(TextUtils.isEmpty(adId)) {
            return null;
        }
        String instanceId = null;
        String[] ids = adId.split("_");
        if(ids.length >= 2) {
            instanceId = ids[1];
        }
        return instanceId;
    }

    protected static AdBase getAdData(String type, String instanceId) {
        if (DLog.isDebug()) {
            DLog.d("NGAds_IronsrcSdk_getAdData_instanceId: " + instanceId);
        }
        if(!TextUtils.isEmpty(instanceId)) {
            String vendor = "ironsrc";
            // The key is the hashCode of vendor, instance and type concatenated, e.g. "ironsrc" +
            // "7" + "video" hashes "ironsrc7video", so the map must be filled with the same
            // formula. A null or empty instance returns null.
            return AdConfigService.getInstance().adDatas_AdIds.get((vendor + instanceId + type).hashCode());
        }
        return null;
    }
}
