/*
 * Loads and shows an InMobi interstitial as a video ad and relays InMobi events to the shared
 * adsListener. loadAd builds the interstitial from the placement part of the ad id and starts
 * loading. The listener sets ready on success, and show plays the ad only while ready. The ready,
 * loading and rewardsUnlocked flags are shared between these methods and the listener callbacks,
 * and the reward is decided when the ad is dismissed.
 */
package co.garrivik.oper.nads.ad.inmobi;

import co.garrivik.oper.nads.ad.VideoAdAdapter;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

/**
 *  InMoBi video ad
 */
public class InMoBiAdVideo extends VideoAdAdapter{
    private final String tag = "InMoBiAdVideo";
    private InMobiInterstitial interstitial;
    private String placementId;
    /**
     * Set by onRewardsUnlocked and cleared at every dismissal, so a reward earned in one display
     * never carries into the next.
     */
    private boolean rewardsUnlocked;

    @Override
    public void loadAd() {
        try {
            if(BaseAgent.currentActivity != null) {
                // The placement is the second underscore-separated segment, e.g. "inmobi_1234"
                // gives 1234. With no underscore, placementId keeps its previous value, which is
                // null on a first call; parseLong then throws, and the catch reports it as
                // onAdError.
                String[] adIds = adData.adId.split("_");
                if (adIds.length > 1) {
                    placementId = adIds[1];
                }
                long longPlacementId = Long.parseLong(placementId);

                interstitial = new InMobiInterstitial(BaseAgent.currentActivity, longPlacementId, interstitialListener);
            }

            // onAdStartLoad fires even when no activity is available; load is issued only if an
            // interstitial exists, which may be one built on an earlier call.
            adsListener.onAdStartLoad(adData);
            if(interstitial != null) {
                loading = true;
                interstitial.load();
            }
        } catch (Exception e) {
            e.printStackTrace();
            adsListener.onAdError(adData, tag + " start load,error", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            if (ready) {
                if(interstitial != null) {
                    adData.page = page;
                    // ready is cleared before showing, so a second show call does nothing until
                    // another load succeeds.
                    ready = false;
                    interstitial.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            adsListener.onAdError(adData, tag + " show video error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "inmobi";
    }

    private InterstitialAdEventListener interstitialListener = new InterstitialAdEventListener() {

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            if (DLog.isDebug()) {
                DLog.d(tag + " onAdLoadSucceeded");
            }
            // Only this callback sets ready, so show does nothing until a load succeeds.
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            ready = false;
            loading = false;
            String error = InMoBiAdSdk.getErrorMsg(inMobiAdRequestStatus);
            // A failed load is reported as no fill through onAdNoFound rather than onAdError; the
            // status text goes only to the debug log.
            adsListener.onAdNoFound(adData);
            if (DLog.isDebug()) {
                DLog.d(tag + " onAdLoadFailed" + ",error:" + error);
            }
        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            // Only clears loading; ready waits for onAdLoadSucceeded.
            loading = false;
            if (DLog.isDebug()) {
                DLog.d(tag + " onAdReceived");
            }
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            if (DLog.isDebug()) {
                DLog.d(tag + " onAdWillDisplay");
            }
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            if (DLog.isDebug()) {
                DLog.d(tag + " onAdDisplayed");
            }
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            if (DLog.isDebug()) {
                DLog.d(tag + " onAdDisplayFailed");
            }
            // A display failure clears both flags and reports onAdError with a null exception.
            loading = false;
            ready = false;

            adsListener.onAdError(adData, tag + ",error:  on Ad  Show Failed!" + "",null);
        }

        // The reward is granted here on close, before onAdClosed, and only if needRewarded and
        // onRewardsUnlocked came first, i.e. the video was watched to the end.
        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            if (DLog.isDebug()) {
                DLog.d(tag + " onAdDismissed");
            }
            loading = false;
            ready = false;
            if(needRewarded && rewardsUnlocked) {
                adsListener.onRewarded(adData);
            }
            rewardsUnlocked = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            if (DLog.isDebug()) {
                DLog.d(tag + " onUserLeftApplication");
            }
            // Leaving the app only clears the flags; no listener event is sent.
            loading = false;
            ready = false;

        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            if (DLog.isDebug()) {
                DLog.d(tag + " onRewardsUnlocked");
            }
            // Only recorded here; the reward itself is decided in onAdDismissed.
            rewardsUnlocked = true;
        }

        @Override
        public void onRequestPayloadCreated(byte[] bytes) {
            if (DLog.isDebug()) {
                DLog.d(tag + " onRequestPayloadCreated");
            }
        }

        @Override
        public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (DLog.isDebug()) {
                DLog.d(tag + " onRequestPayloadCreationFailed");
            }
        }
    };
}
