/*
 * Turns one Appnext native ad into a clickable banner view. loadAd builds the AppnextAPI on its
 * first call, then asks for one ad. The listener stores the returned list and updates the ready
 * and loading flags before it reports success or failure to adsListener. getBannerView then
 * inflates a layout and fills it from the first stored ad, so it only has content after a
 * successful load. Building the view records an impression, and a tap anywhere on it records a
 * click.
 */
package co.garrivik.oper.nads.ad.appnext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.garrivik.oper.R;
import co.garrivik.oper.ads.common.BannerParam;
import co.garrivik.oper.nads.ad.BannerAdAdapter;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.utils.DLog;
import co.garrivik.oper.utils.ImgLoader;
import co.garrivik.oper.utils.SystemUtils;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;

import java.util.ArrayList;

public class ANBanner extends BannerAdAdapter {
  private AppnextAPI appnextApi;
  AppnextAd currentAd;
  ArrayList<AppnextAd> ads;
  private ViewGroup bannerView;

  @Override public void loadAd() {
    try {
      // The API and its listener are created once per adapter and reused on later loads, so
      // onAdInit is reported only on the first load.
      if (appnextApi == null) {
        appnextApi = new AppnextAPI(AppStart.mApp, adData.adId);
        appnextApi.setAdListener(createListener());
        adsListener.onAdInit(adData);
      }
      AppnextAdRequest appnextAdRequest = new AppnextAdRequest();
      // Only the first ad is ever rendered, so one is all that is requested.
      appnextAdRequest.setCount(1);
      adsListener.onAdStartLoad(adData);
      appnextApi.loadAds(appnextAdRequest);
    } catch (Exception e) {
      DLog.e("loadAd error", e);
    }
  }

  private AppnextNativeListener createListener() {
    return new AppnextNativeListener() {
      @Override public void onAdsLoaded(ArrayList<AppnextAd> appnextAds) {
        // A null or empty list counts as "no fill" rather than success.
        if (appnextAds != null && appnextAds.size() > 0) {
          DLog.d("annative banner size: " + appnextAds.size());
          // Each successful load replaces the whole list.
          ads = appnextAds;
          ready = true;
          loading = false;
          adsListener.onAdLoadSucceeded(adData);

        } else {
          ready = false;
          loading = false;
          adsListener.onAdError(adData, "no fill", null);
        }
      }

      @Override public void onError(String error) {
        ready = false;
        loading = false;
        adsListener.onAdError(adData, error, null);
      }
    };
  }

  /**
   * Clears ready even when no view could be built. When there is no ad or inflation fails, the
   * bannerView from an earlier call is returned, or null if none was ever built.
   */
  @Override public View getBannerView() {
    updateAdView();
    ready = false;
    return bannerView;
  }

  private void updateAdView() {
    currentAd = getFirstAd();
    if (currentAd == null) {
      return;
    }
    try {

      LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if(inflater==null){
        return;
      }
      // Inflating with a null parent drops the root's XML layout params, which is why they are set
      // in code below.
      bannerView = (ViewGroup) inflater.inflate(R.layout.garrivik_banner_fb, null);

      ImageView adIconImageView = (ImageView) bannerView.findViewById(R.id.garrivik_adIconImageView);

      TextView adTitleTextView = (TextView) bannerView.findViewById(R.id.garrivik_adTitleTextView);
      TextView adDescTextView = (TextView) bannerView.findViewById(R.id.garrivik_adDescTextView);
      TextView installBtn = (TextView) bannerView.findViewById(R.id.garrivik_installBtn);

      BannerParam bannerParam = new BannerParam();
      bannerParam.paramIcon = adIconImageView.getLayoutParams();
      bannerParam.adTitleTextView = adTitleTextView;
      bannerParam.adDescTextView = adDescTextView;

      BannerParam.setParam(bannerParam);

      // These values are read back from bannerParam after setParam has run, so that call must come
      // first.
      adIconImageView.setLayoutParams(bannerParam.paramIcon);
      bannerView.setLayoutParams(bannerParam.params);

      bannerView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // currentAd is read when the tap happens, so a tap on an older view reports whichever ad
          // the latest getBannerView picked.
          if (currentAd != null) {
            adClick(currentAd);
          }
        }
      });
      String title = currentAd.getAdTitle();
      String desc = currentAd.getAdDescription();
      String imgUrl = currentAd.getImageURL();

      String buttonText = currentAd.getButtonText();
      adTitleTextView.setText(title);
      adDescTextView.setText(desc);

      installBtn.setText(buttonText);
      if(SystemUtils.isPad()){
        // On tablets the install button is widened to 6 ems.
        installBtn.setEms(6);
      }

      ImgLoader.getInstance().loadImg(imgUrl, adIconImageView);
      // The impression is recorded as soon as the view is filled, whether or not it is ever
      // attached to the screen.
      adImpression(currentAd);
    } catch (Exception e) {
      DLog.e("updateAdView error", e);
    }
  }

  private AppnextAd getFirstAd() {
    if (ads == null || ads.size() == 0) {
      return null;
    }
    return ads.get(0);
  }

  /**
   * Before the first loadAd, appnextApi is null, so the exception is caught and logged and
   * onAdClicked is not reported.
   */
  public void adClick(AppnextAd ad) {
    try {
      appnextApi.adClicked(ad);
      adsListener.onAdClicked(adData);
    } catch (Exception e) {
      DLog.e("adClick error", e);
    }
  }

  public void adImpression(AppnextAd ad) {
    try {
      appnextApi.adImpression(ad);
    } catch (Exception e) {
      DLog.e("adImpression error", e);
    }
  }

  @Override public boolean isReady() {
    return ready;
  }

  @Override public String getName() {
    // ANInterstitial returns the same name.
    return "annative";
  }
}
