/*
 * Shows one Appnext native ad as a full-screen interstitial inside its own dialog. Each loadAd
 * creates a new AppnextAPI and asks for one ad, and the listener stores the list and sets the
 * ready and loading flags. show builds a layout that depends on orientation and device, fills it
 * from the first ad, and records an impression that also reports onAdShow. It then wires clicks
 * and opens ANDialog on the current activity. The close button closes the ad at once, but a back
 * press goes through closeClick and does nothing until a delay measured from lastShowTime has
 * passed. closeAd and onDestroy both detach the view and dismiss the dialog.
 */
package co.garrivik.oper.nads.ad.appnext;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.garrivik.oper.R;
import co.garrivik.oper.ads.common.AdSize;
import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;
import co.garrivik.oper.utils.ImgLoader;
import co.garrivik.oper.utils.SystemUtils;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ANInterstitial extends InterstitialAdAdapter {
  private ViewGroup rootView;
  private ImageView iconView;
  private ImageView mediaView;
  private View buttonLayout;
  private ANDialog dialog;
  private View closeButton;
  private TextView closeTextView;
  /**
   * Time the ad was last shown, in epoch milliseconds; isCloseAllowed measures from this value.
   */
  private long lastShowTime;
  /**
   * Milliseconds after showing before a back press may close the ad; show sets it.
   */
  private int delayMillis;

  private AppnextAPI appnextApi;
  AppnextAd currentAd;
  List<AppnextAd> ads;

  @Override public void loadAd() {
    try {
      adsListener.onAdInit(adData);
      // A fresh API and listener replace the previous ones on every load, so onAdInit is reported
      // on each call.
      appnextApi = new AppnextAPI(AppStart.mApp, adData.adId);
      appnextApi.setAdListener(createListener());

      AppnextAdRequest appnextAdRequest = new AppnextAdRequest();
      appnextAdRequest.setCount(1);
      appnextApi.loadAds(appnextAdRequest);
      adsListener.onAdStartLoad(adData);
    } catch (Exception e) {
      DLog.e("loadAd error", e);
    }
  }

  private AppnextNativeListener createListener() {
    return new AppnextNativeListener() {
      @Override public void onAdsLoaded(ArrayList<AppnextAd> appnextAds) {
        // A null or empty list counts as "no fill".
        if (appnextAds != null && appnextAds.size() > 0) {
          DLog.d("annative interstiti size: " + appnextAds.size());
          ready = true;
          loading = false;
          ads = appnextAds;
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
   * Does nothing until loadAd has created the API.
   */
  public void adClick(AppnextAd ad) {
    try {
      if (appnextApi != null) {
        appnextApi.adClicked(ad);
        adsListener.onAdClicked(adData);
      }
    } catch (Exception e) {
      DLog.e("adClick error", e);
    }
  }

  public void adImpression(AppnextAd ad) {
    try {
      if (appnextApi != null) {
        appnextApi.adImpression(ad);
        // The impression and onAdShow are reported together, so onAdShow follows each successful
        // updateAdView.
        adsListener.onAdShow(adData);
      }
    } catch (Exception e) {
      DLog.e("adImpression error", e);
    }
  }

  private AppnextAd getFirstAd() {
    if (ads == null || ads.size() == 0) {
      return null;
    }
    return ads.get(0);
  }

  /**
   * Needs updateAdView to have set closeButton and closeTextView first; show only calls this once
   * rootView exists.
   */
  public void refreshAction() {
    bindMediaClick();
    bindIconClick();
    bindButtonLayoutClick();

    // The close button is visible from the start and skips the back-press delay.
    closeButton.setVisibility(View.VISIBLE);
    closeTextView.setVisibility(View.GONE);

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        closeAd();
      }
    });
  }

  private void updateAdView() {
    try {
      currentAd = getFirstAd();
      if (currentAd == null) {
        return;
      }
      boolean isPad = SystemUtils.isPad();
      LayoutInflater inflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      if(inflater==null){
        return;
      }

      // Landscape uses one layout, and portrait picks a tablet or phone layout and sets the image
      // width. Any other value leaves rootView as it was: either the previous show's view is
      // reused, or a null rootView throws and the exception is logged here.
      int orientation = AdSize.getOrientation();
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        rootView = (ViewGroup) inflater.inflate(R.layout.garrivik_interstitial_l_fb, null);
      } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        if (isPad) {
          rootView = (ViewGroup) inflater.inflate(R.layout.garrivik_interstitial_p_fb_4, null);
        } else {
          rootView = (ViewGroup) inflater.inflate(R.layout.garrivik_interstitial_p_fb_2, null);
        }
        setImageWidth(rootView);
      }

      closeButton = rootView.findViewById(R.id.garrivik_closeBtn);
      closeTextView = (TextView) rootView.findViewById(R.id.garrivik_nativeAdClose);
      iconView = (ImageView) rootView.findViewById(R.id.garrivik_nativeAdIcon);

      TextView titleTextView = (TextView) rootView.findViewById(R.id.garrivik_nativeAdTitle);
      TextView descTextView = (TextView) rootView.findViewById(R.id.garrivik_nativeAdDesc);

      mediaView = (ImageView) rootView.findViewById(R.id.garrivik_nativeAdMedia);
      ImageView adMediaBig = (ImageView) rootView.findViewById(R.id.garrivik_nativeAdMediaBig);
      buttonLayout = rootView.findViewById(R.id.garrivik_buttonLayout);

      String title = currentAd.getAdTitle();
      String desc = currentAd.getAdDescription();
      String wideImageUrl = currentAd.getWideImageURL();
      String imgUrl = currentAd.getImageURL();

      titleTextView.setText(title);
      descTextView.setText(desc);

      // Icon, media and big-media views exist only in some layouts, hence the null checks. The
      // title and description views are assumed to exist in every layout.
      if (iconView != null) {
        ImgLoader.getInstance().loadImg(imgUrl, iconView);
      }
      if (mediaView != null) {
        ImgLoader.getInstance().loadImg(wideImageUrl, mediaView);
      }
      if (adMediaBig != null) {
        ImgLoader.getInstance().loadImg(wideImageUrl, adMediaBig);
      }
      adImpression(currentAd);
    } catch (Exception e) {
      DLog.e("updateAdView error", e);
    }
  }

  @Override public boolean isReady() {
    return ready;
  }

  @Override public void show(String page) {
    try {
      adData.page = page;
      // A positive setting is a number of seconds, so 3 gives 3000 ms. Zero or less gives a random
      // delay from 0 to 1999 ms.
      if (AdConfigService.backpressed_ctrl > 0) {
        delayMillis = AdConfigService.backpressed_ctrl * 1000;
      } else {
        delayMillis = new Random().nextInt(2000);
      }
      updateAdView();
      // Recorded after the view is built, so building time does not count toward the close delay.
      lastShowTime = System.currentTimeMillis();
      // When no view could be built, nothing is shown, but ready is still cleared below.
      if (rootView != null) {
        refreshAction();
        // A new dialog is made on each show, bound to whichever activity BaseAgent holds at that
        // moment.
        dialog = new ANDialog(BaseAgent.currentActivity, R.style.garrivik_dialog);
        dialog.setContentView(rootView);
        dialog.show();
      }
      ready = false;
    } catch (Exception e) {
      DLog.e("show error", e);
    }
  }

  /**
   * Reports onAdClosed even when there was no view or dialog to remove.
   */
  final void closeAd() {
    removeAdView();
    adsListener.onAdClosed(adData);
  }

  private void removeAdView() {
    // Detaches rootView from any parent before dismissing the dialog. Exceptions from the dismiss
    // are logged, not thrown.
    if (rootView != null && rootView.getParent() != null) {
      ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
    try {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      DLog.e("finish error", e);
    }
  }

  @Override public void onDestroy() {
    try {
      removeAdView();
    } catch (Exception e) {
      DLog.e("onDestroy error", e);
    }
  }

  /**
   * Only back presses reach this method. A press that comes too early is dropped and the dialog
   * stays open.
   */
  public void closeClick() {
    if (isCloseAllowed()) {
      closeAd();
    } else if (DLog.isDebug()) {
      DLog.d("ANInterstitial", "closeClick", getName(), "interstitial", adData.page, "delay no close");
    }
  }

  private boolean isCloseAllowed() {
    long now = System.currentTimeMillis();
    // A strict comparison: with a 3000 ms delay, a press exactly 3000 ms after showing is still
    // refused.
    return now - lastShowTime > delayMillis;
  }

  private void bindButtonLayoutClick() {
    // Skipped when this layout has no button layout or there is no ad. The click handler reads
    // currentAd when the tap happens.
    if (currentAd == null || buttonLayout == null) {
      return;
    }
    try {
      buttonLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (currentAd != null) {
            adClick(currentAd);
          }
        }
      });
    } catch (Exception e) {
      DLog.e("refreshAction error", e);
    }
  }

  private void bindMediaClick() {
    if (currentAd == null || mediaView == null) {
      return;
    }
    try {
      mediaView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (currentAd != null) {
            adClick(currentAd);
          }
        }
      });
    } catch (Exception e) {
      DLog.e("refreshAction error", e);
    }
  }

  private void bindIconClick() {
    if (currentAd == null || iconView == null) {
      return;
    }
    try {
      iconView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (currentAd != null) {
            adClick(currentAd);
          }
        }
      });
    } catch (Exception e) {
      DLog.e("refreshAction error", e);
    }
  }

  @Override public String getName() {
    return "annative";
  }

  /**
   * An inner class, so a back press can call closeClick on the adapter that owns the dialog.
   */
  public class ANDialog extends Dialog {

    public ANDialog(Context context, int themeResId) {
      super(context, themeResId);
    }

    @Override public void onBackPressed() {
      // The default dismiss never runs. With a setting of -1 or less, back presses are ignored
      // entirely and only the close button can end the ad.
      if (AdConfigService.backpressed_ctrl > -1) {
        closeClick();
      }
    }
  }
}
