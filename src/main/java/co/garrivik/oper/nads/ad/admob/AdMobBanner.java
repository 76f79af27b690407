/*
 * Wraps a Google Mobile Ads AdView as a banner adapter. loadAd creates the view, attaches a
 * listener, picks a size from config and sends the shared request. The listener callbacks set the
 * inherited ready and loading flags and forward each event to adsListener with adData. The host
 * takes the view through getBannerView and forwards pause and resume to it.
 */
package co.garrivik.oper.nads.ad.admob;

import android.view.View;

import co.garrivik.oper.nads.ad.BannerAdAdapter;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.utils.DLog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBanner extends BannerAdAdapter {
  private AdView adView;

  @Override
  public void loadAd() {
    try {
      adsListener.onAdInit(adData);
      adView = new AdView(AppStart.mApp);
      adView.setAdListener(createAdListener());
    } catch (Exception e) {
      DLog.e("initAd error", e);
    }

    try {
      adView.setAdUnitId(adData.adId);
      // A banner_style of 0 selects the fixed BANNER size; any other value selects SMART_BANNER.
      if (AdConfigService.banner_style == 0) {
        adView.setAdSize(AdSize.BANNER);
      } else {
        adView.setAdSize(AdSize.SMART_BANNER);
      }
      // The request comes from AdRequestHelper's cached instance, so every adapter sends the same
      // extras.
      AdRequest adRequest = AdRequestHelper.getAdRequest();
      adView.loadAd(adRequest);
      // This start event is sent as soon as the request is issued; the result arrives later
      // through the listener.
      adsListener.onAdStartLoad(adData);
    } catch (Exception e) {
      DLog.e("loadAd error", e);

    }
  }




  private AdListener createAdListener(){
    return new AdListener(){
      @Override
      public void onAdOpened() {
        // Opening the ad is reported as a click.
        adsListener.onAdClicked(adData);
      }

      @Override
      public void onAdLoaded() {
        // Success sets ready and clears loading; failure clears both and passes the error code as
        // a string with no exception.
        ready = true;
        loading = false;
        adsListener.onAdLoadSucceeded(adData);
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        ready = false;
        loading = false;
        adsListener.onAdError(adData,String.valueOf(errorCode),null);
      }

      @Override
      public void onAdClosed() {
      }
    };
  }

  @Override
  public void onPause() {
    // Pause and resume do nothing until loadAd has created the view.
    if (adView != null) {
      adView.pause();
    }
  }

  @Override
  public void onResume() {
    if (adView != null) {
      adView.resume();
    }
  }

  @Override
  public boolean isReady() {
    return ready;
  }

  @Override
  public View getBannerView() {
    // Null until loadAd has created the view.
    return adView;
  }

  @Override
  public String getName() {
    return "admob";
  }
}
