/*
 * Loads and shows a full-screen AdMob interstitial. loadAd builds the ad object, sends the shared
 * request and reports the start. The listener maps SDK callbacks onto adsListener: opened becomes
 * a show, leaving the app becomes a click, and closed becomes a close. The ready flag is set on
 * load and cleared on failure, show and close.
 */
package co.garrivik.oper.nads.ad.admob;

import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.utils.DLog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial extends InterstitialAdAdapter {
  private InterstitialAd interstitialAd;

  @Override
  public void loadAd() {
    try {
      adsListener.onAdInit(adData);
      interstitialAd = new InterstitialAd(AppStart.mApp);
      interstitialAd.setAdListener(createAdListener());
    } catch (Exception e) {
      DLog.e("initAd error", e);
    }

    try {
      interstitialAd.setAdUnitId(adData.adId);
      AdRequest adRequest = AdRequestHelper.getAdRequest();
      interstitialAd.loadAd(adRequest);
      adsListener.onAdStartLoad(adData);
    } catch (Exception e) {
      DLog.e("loadAd error", e);

    }
  }




  private AdListener createAdListener(){
    return new AdListener(){
      @Override
      public void onAdClosed() {
        super.onAdClosed();
        ready = false;
        adsListener.onAdClosed(adData);
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        ready = false;
        loading = false;
        adsListener.onAdError(adData,String.valueOf(errorCode),null);
      }

      @Override
      public void onAdLeftApplication() {
        super.onAdLeftApplication();
        adsListener.onAdClicked(adData);
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        ready = true;
        loading = false;
        adsListener.onAdLoadSucceeded(adData);
      }

      @Override
      public void onAdOpened() {
        super.onAdOpened();
        adsListener.onAdShow(adData);
      }
    };
  }




  @Override
  public boolean isReady() {
    return ready;
  }

  @Override
  public void show(String page) {
    try {
      if (interstitialAd != null) {
        // The page is stored on adData before showing, so the show and close events that follow
        // carry it.
        adData.page = page;
        interstitialAd.show();
        // Ready is cleared right after show, so isReady stays false until a new loadAd succeeds.
        ready = false;
      }
    } catch (Exception e) {
      // Show failures pass the exception, while load failures pass only the error code.
      adsListener.onAdError(adData,"admob show interstitial error!",e);
    }
  }

  @Override
  public String getName() {
    return "admob";
  }

}
