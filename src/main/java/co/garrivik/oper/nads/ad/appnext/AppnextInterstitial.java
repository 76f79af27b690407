/*
 * Wraps Appnext's own full-screen Interstitial. Each loadAd creates a new Interstitial, registers
 * one listener for its five callbacks and starts loading. The listener maps those events to
 * adsListener and keeps the ready and loading flags current. show hands display to the SDK, and
 * closing destroys the Interstitial, so another loadAd is needed before the next show.
 */
package co.garrivik.oper.nads.ad.appnext;

import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.utils.DLog;

import com.appnext.ads.interstitial.Interstitial;

public class AppnextInterstitial extends InterstitialAdAdapter {

  Interstitial interstitialAd;

  @Override public void loadAd() {
    try {
      adsListener.onAdInit(adData);
      interstitialAd = new Interstitial(AppStart.mApp, adData.adId);
      AppnextListener listener = createAdListener();
      // The same listener object is used for loaded, opened, clicked, closed and error events.
      interstitialAd.setOnAdLoadedCallback(listener);
      interstitialAd.setOnAdOpenedCallback(listener);
      interstitialAd.setOnAdClickedCallback(listener);
      interstitialAd.setOnAdClosedCallback(listener);
      interstitialAd.setOnAdErrorCallback(listener);

      interstitialAd.loadAd();
      adsListener.onAdStartLoad(adData);
    } catch (Exception e) {
      DLog.e("initAd error", e);
    }
  }

  public AppnextListener createAdListener() {
    return new AppnextListener() {
      @Override public void adLoaded(String bannerId) {
        ready = true;
        loading = false;
        adsListener.onAdLoadSucceeded(adData);
      }

      // This no-argument variant is not declared in AppnextListener and does the same as the
      // version that takes an id.
      public void adLoaded() {
        ready = true;
        loading = false;
        adsListener.onAdLoadSucceeded(adData);
      }

      @Override public void adError(String error) {
        ready = false;
        loading = false;
        adsListener.onAdError(adData, error, null);
      }

      @Override public void adOpened() {
        adsListener.onAdShow(adData);
      }

      @Override public void onAdClosed() {
        // The destroyed Interstitial stays in the field until the next loadAd replaces it.
        ready = false;
        try {
          if (interstitialAd != null) {
            interstitialAd.destroy();
          }
        } catch (Exception e) {
          DLog.e("destroy error", e);
        }
        adsListener.onAdClosed(adData);
      }

      @Override public void adClicked() {
        adsListener.onAdClicked(adData);
      }

      @Override public void videoEnded() {
        adsListener.onAdViewEnd(adData);
      }
    };
  }

  @Override public boolean isReady() {
    return ready;
  }

  @Override public void show(String page) {
    try {
      // Does nothing before the first loadAd and does not check ready. The page is recorded only
      // when a show is attempted.
      if (interstitialAd != null) {
        adData.page = page;
        interstitialAd.showAd();
      }
    } catch (Exception e) {
      DLog.e("show error", e);
    }
  }

  @Override public String getName() {
    return "appnext";
  }
}
