/*
 * Wraps an InMobiInterstitial behind the InterstitialAdAdapter contract. loadAd parses the
 * placement id from adData.adId, creates an interstitial bound to BaseAgent.currentActivity with a
 * fresh listener and starts loading. The listener sets the inherited ready and loading flags and
 * forwards load, click, show and close events to adsListener. show plays the ad only after a load
 * has succeeded, and each successful load allows one show.
 */
package co.garrivik.oper.nads.ad.inmobi;

import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class InMoBiAdInterstitial extends InterstitialAdAdapter {
    private String placementId;
    private final String adLabel = "InMoBiAdInterstitial";
    private InMobiInterstitial interstitial;

    public InMoBiAdInterstitial() {
    }

    @Override
    public void loadAd() {
        try {
            // Without a current activity no new interstitial is built. The null check below then
            // reloads the previously created instance, if one exists.
            if (BaseAgent.currentActivity != null) {
                if (!InMoBiAdSdk.init) {
                    InMoBiAdSdk.initAd();
                }

                // As in the banner adapter, 'x_12345' yields placement 12345. A missing or
                // non-numeric part makes parseLong throw, and the catch reports it as onAdError.
                String[] adIds = adData.adId.split("_");
                if (adIds.length > 1){
                    placementId = adIds[1];
                }

                long pid = Long.parseLong(placementId);
                // Each load gets its own listener from createListener, and every listener writes
                // to this adapter's shared ready, loading and adData fields.
                interstitial = new InMobiInterstitial(BaseAgent.currentActivity, pid, createListener());
            }

            if(interstitial != null){
                loading = true;
                interstitial.load();
                adsListener.onAdStartLoad(adData);
            }

        } catch (Exception e) {
            e.printStackTrace();
            adsListener.onAdError(adData, adLabel + " start load error", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            if (ready && interstitial != null) {
                // page is stored on adData before showing, so later listener callbacks carry the
                // page that requested the ad.
                adData.page = page;

                // Cleared before show so that a repeated show call does nothing until another load
                // succeeds.
                ready = false;
                interstitial.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            adsListener.onAdError(adData, adLabel + " error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    private InterstitialAdEventListener createListener() {

        return new InterstitialAdEventListener() {
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdLoadSucceeded");
                }
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                String error = InMoBiAdSdk.getErrorMsg(inMobiAdRequestStatus);
                ready = false;
                loading = false;
                // Failure is forwarded as onAdNoFound; the status text is only logged.
                adsListener.onAdNoFound(adData);
                DLog.e(adLabel + " onAdLoadFailed,error:" + error);
            }

            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdReceived");
                }
            }

            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                adsListener.onAdClicked(adData);
            }

            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdWillDisplay");
                }
            }

            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdDisplayed");
                }

                adsListener.onAdShow(adData);
            }

            // A display failure only resets both flags and logs when DLog debugging is on;
            // adsListener gets no callback.
            @Override
            public void onAdDisplayFailed(InMobiInterstitial ad) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + ",error:  on Ad  Show Failed!");
                }

                loading = false;
                ready = false;
            }

            // Dismissal clears both flags and is the only callback that sends onAdClosed.
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                loading = false;
                ready = false;
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onAdDismissed");
                }
                adsListener.onAdClosed(adData);
            }

            public void onUserLeftApplication(InMobiInterstitial ad) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onUserLeftApplication");
                }
                // Leaving the application also clears ready, so the same ad cannot be shown again.
                loading = false;
                ready = false;
            }

            public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onRewardsUnlocked");
                }
            }

            public void onRequestPayloadCreated(byte[] payload) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onRequestPayloadCreated");
                }
            }

            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {
                if (DLog.isDebug()) {
                    DLog.d(adLabel + " onRequestPayloadCreationFailed");
                }
            }
        };
    }

    @Override
    public String getName() {
        return "inmobi";
    }
}
