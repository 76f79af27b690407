/*
 * Builds a banner from an AdMob unified native ad. loadAd sends an AdLoader request, and
 * loadedListener stores the returned ad and marks it ready. The AdListener handles failures and
 * clicks. getBannerView then inflates the banner layout, fills the icon, headline, body and
 * call-to-action views from the ad, and wraps them in a new RelativeLayout. Ready is cleared once
 * a view is built, but nativeAd is kept, so later calls rebuild a view from the same ad.
 */
package co.garrivik.oper.nads.ad.admob;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.garrivik.oper.R;
import co.garrivik.oper.ads.common.BannerParam;
import co.garrivik.oper.nads.ad.BannerAdAdapter;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.utils.DLog;
import co.garrivik.oper.utils.SystemUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdNativeBanner extends BannerAdAdapter {
  private RelativeLayout bannerLayout;
  UnifiedNativeAd nativeAd;

  /**
   * A newly loaded ad replaces any earlier one, which is destroyed; this listener, not the
   * AdListener, reports load success.
   */
  private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
      if (nativeAd != null) {
        nativeAd.destroy();
      }
      nativeAd = unifiedNativeAd;
      ready = true;
      loading = false;
      adsListener.onAdLoadSucceeded(adData);
    }

  };



  /**
   * 加载广告
   * 然后会得到一些回调 这里主要使用到的是 onAdLoaded/onAdFailedToLoad
   */
  @Override
  public void loadAd() {
    try {
      adsListener.onAdInit(adData);
      AdLoader.Builder builder = new AdLoader.Builder(AppStart.mApp, adData.adId);

      // Success comes through loadedListener, not the AdListener, which here handles only failure
      // and opening.
      builder.forUnifiedNativeAd(loadedListener);

      builder.withAdListener(createAdListener());

      AdLoader adLoader = builder.build();
      adLoader.loadAd(AdRequestHelper.getAdRequest());

      adsListener.onAdStartLoad(adData);
    } catch (Exception e) {
      DLog.e("loadAd error", e);

    }
  }



  /**
   * AdListener是监控Ad请求返回的回调， 这里主要需要实现onAdLoaded/onAdFailedToLoad, 分别表示广告请求成功和失败。
   * */
  private AdListener createAdListener(){
    return new AdListener(){

      @Override
      public void onAdOpened() {
        DLog.d("ADUNativeBanner onAdOpened");
        // Opening the ad is reported as a click.
        adsListener.onAdClicked(adData);
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        ready = false;
        loading = false;
        adsListener.onAdError(adData,String.valueOf(errorCode),null);
      }
    };
  }

  @Override
  public View getBannerView() {
    // Each call builds a new view. With no loaded ad, the previous bannerLayout is returned, and
    // it is null if no view was ever built.
    updateAdView();
    return this.bannerLayout;
  }

  public void updateAdView() {
    // Without a loaded ad, ready is cleared and the old bannerLayout is left as it is.
    if (nativeAd == null){
      ready = false;
      return;
    }
    // The container is created before the inflater check, so a missing inflater leaves an empty
    // layout as the result.
    this.bannerLayout = new RelativeLayout(AppStart.mApp);
    LayoutInflater inflater = (LayoutInflater)AppStart.mApp.getSystemService("layout_inflater");
    if (inflater == null){
      return;
    }
    UnifiedNativeAdView adView = (UnifiedNativeAdView)inflater.inflate(R.layout.garrivik_banner_admob, null);

    //设置新的参数.
    ImageView iconView = (ImageView)adView.findViewById(R.id.garrivik_adIconImageView);
    TextView adTitleTextView = (TextView)adView.findViewById(R.id.garrivik_adTitleTextView);
    TextView adDescTextView = (TextView)adView.findViewById(R.id.garrivik_adDescTextView);

    BannerParam param = new BannerParam();
    param.paramIcon = iconView.getLayoutParams();
    param.adTitleTextView = adTitleTextView;
    param.adDescTextView = adDescTextView;

    // setParam receives the icon params and text views; the container's layout params are then
    // read from param.params.
    BannerParam.setParam(param);

    iconView.setLayoutParams(param.paramIcon);
    this.bannerLayout.setLayoutParams(param.params);

    //先去除
    if (adView.getParent() != null) {
      ((ViewGroup)adView.getParent()).removeView(adView);
    }
    ImageView adnative_banner_iconImage = (ImageView)adView.findViewById(R.id.garrivik_adIconImageView);
    TextView adnative_banner_titleTV = (TextView)adView.findViewById(R.id.garrivik_adTitleTextView);
    TextView adnative_banner_descTV = (TextView)adView.findViewById(R.id.garrivik_adDescTextView);
    TextView adnative_banner_installBtn = (TextView)adView.findViewById(R.id.garrivik_installBtn);

    //判断是pad来限制字数
    if (SystemUtils.isPad()) {
      // On tablets the call-to-action button is limited to 6 ems in width.
      adnative_banner_installBtn.setEms(6);
    }
    try {
      String cta = nativeAd.getCallToAction();
      String title = nativeAd.getHeadline();
      String desc = nativeAd.getBody();
      NativeAd.Image icon = nativeAd.getIcon();

      DLog.d("adnative_banner_iconImage is null: " + (icon == null) );

      // The icon is optional; without it the image view keeps whatever the layout gave it.
      if (icon != null){
        DLog.d("adnative_banner_iconImage uri: " + icon.getUri() );
        adnative_banner_iconImage.setImageDrawable(icon.getDrawable());
      }

      adnative_banner_titleTV.setText(title);
      adnative_banner_descTV.setText(desc);
      adnative_banner_installBtn.setText(cta);

      // The asset views are registered before setNativeAd so the SDK links them to this ad and
      // tracks clicks on them.
      adView.setHeadlineView(adnative_banner_titleTV); //Title
      adView.setIconView(adnative_banner_iconImage); //ICON
      adView.setBodyView(adnative_banner_descTV); //Desc
      adView.setCallToActionView(adnative_banner_installBtn); //Action
      adView.setNativeAd(nativeAd);

      this.bannerLayout.removeAllViews();
      this.bannerLayout.addView(adView);

      loading = false;
      // Ready is cleared once the view is built, so isReady is false until the next load succeeds.
      ready = false;
    } catch (Exception e) {
      // On failure the container stays empty, but its layout params are already set.
      DLog.e("updateAdView error", e);
    }
  }


  @Override
  public boolean isReady() {
    return ready;
  }

  @Override
  public String getName() {
    return "adnative";
  }

}
