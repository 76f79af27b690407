/*
 * Wraps an IronSource demand-only rewarded video for one configured ad. loadAd only initializes
 * the SDK and reports success at once if the instance is already available; otherwise success
 * arrives through onRewardedVideoAvailabilityChanged in IronSourceSDK. isReady(String) and show
 * resolve the instance id from the ad id and fall back to "0". Display, reward and error events
 * all come back through the rewarded video listener in IronSourceSDK.
 */
package co.garrivik.oper.nads.ad.ironsource;

import android.text.TextUtils;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.ad.VideoAdAdapter;
import co.garrivik.oper.utils.DLog;

import com.ironsource.mediationsdk.IronSource;

/**
 *  IronSource video ad
 */

public class IronSourceVideo extends VideoAdAdapter{

    @Override
    public void loadAd() {
        try {
            if (!IronSourceSDK.ironSourceInitialized) {
                IronSourceSDK.initAd();
            }

            adsListener.onAdStartLoad(adData);
            // No load request is made here; this only checks whether IronSource already has a
            // video for the instance, and that check may also swap adData.
            if (isReady(adData.adId)) {
                adsListener.onAdLoadSucceeded(adData);
                loading = false;
            }
        } catch (Exception e) {
            loading = false;
            DLog.e("IronSource video loadAd error", e);
        }
    }

    @Deprecated
    @Override
    public boolean isReady() {
        // Always false; use isReady(String).
        return false;
    }

    @Override
    public boolean isReady(String adId) {
        try {
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            boolean instanceReady = false;
            if (!TextUtils.isEmpty(instanceId)) {
                instanceReady = IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId);
                if(instanceReady) {
                    AdBase instanceAdData = IronSourceSDK.getAdData("video", instanceId);
                    if(instanceAdData != null) {
                        // Replacing adData with the config entry for vendor, instance and "video"
                        // makes this adapter hold the object that the SDK callbacks resolve.
                        adData = instanceAdData;
                    }
                }
            } else {
                instanceReady = IronSource.isISDemandOnlyRewardedVideoAvailable("0");
                if (DLog.isDebug()) {
                    DLog.d("Ironsrc video isReady: instanceId is null, will use default instanceId 0");
                }
            }
            return instanceReady;
        } catch (Exception e) {
            DLog.e("Ironsrc video ready error", e);
        }
        return false;
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;
            String instanceId = IronSourceSDK.getInstanceId(adData.adId);
            if (DLog.isDebug()) {
                DLog.d("NGAds_Ironsrc_video_show_instanceId: " + instanceId);
            }
            if(!TextUtils.isEmpty(instanceId)) {
                // Exceptions are only logged; the outcome is reported by the rewarded video
                // callbacks in IronSourceSDK.
                IronSource.showISDemandOnlyRewardedVideo(instanceId);
            } else {
                IronSource.showISDemandOnlyRewardedVideo("0");
                if (DLog.isDebug()) {
                    DLog.d("NGAds_Ironsrc_video_show: instanceId is null, will use default instanceId 0");
                }
            }

        } catch (Exception e) {
            DLog.e("Ironsrc video show error", e);
        }
    }

    @Override
    public String getName() {
        return "ironsrc";
    }

}
