/*
 * Loads and shows an AdMob rewarded video through the SDK's rewarded-ad instance, bound to the
 * current activity. loadAd initialises MobileAds, gets the instance, attaches the listener and
 * requests the ad by adId. Load success is confirmed on BaseAgent.HANDLER by checking isLoaded,
 * and only then is ready set. Closing destroys and clears the instance, so every show needs a
 * fresh loadAd. isReady needs both a live instance and the ready flag.
 */
package co.garrivik.oper.nads.ad.admob;

import co.garrivik.oper.nads.ad.VideoAdAdapter;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class AdMobVideo extends VideoAdAdapter {
  RewardedVideoAd rewardedVideoAd;

  @Override
  public void loadAd() {
    // Ready is cleared at the start, so isReady is false while the load is running.
    ready = false;
    try {
      MobileAds.initialize(BaseAgent.currentActivity);
      rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(BaseAgent.currentActivity);
      rewardedVideoAd.setRewardedVideoAdListener(createAdListener());
    } catch (Exception e) {
      // Clearing the instance here makes the second block skip the request, so an init failure is
      // reported only once.
      rewardedVideoAd = null;
      loading = false;
      adsListener.onAdError(adData, "AdMobVideo initAd error", e);
    }

    try {
      if (rewardedVideoAd != null) {
        AdRequest adRequest = AdRequestHelper.getAdRequest();
        rewardedVideoAd.loadAd(adData.adId, adRequest);
        adsListener.onAdStartLoad(adData);
      }
    } catch (Exception error) {
      DLog.e("loadAd error", error);
      loading = false;
      adsListener.onAdError(adData, "loadAd error!", error);
    }
  }

  private RewardedVideoAdListener createAdListener() {
    return new RewardedVideoAdListener() {
      @Override
      public void onRewardedVideoAdLeftApplication() {
        adsListener.onAdClicked(adData);
      }

      @Override
      public void onRewardedVideoAdFailedToLoad(int errorCode) {
        ready = false;
        loading = false;
        adsListener.onAdError(adData, String.valueOf(errorCode), null);
      }

      @Override
      public void onRewardedVideoAdLoaded() {
        // The isLoaded check runs later on the handler, while loading is cleared at once below, so
        // for a moment both loading and ready are false.
        BaseAgent.HANDLER.post(
                new Runnable() {

                  @Override
                  public void run() {
                    try {
                      if (rewardedVideoAd.isLoaded()) {
                        ready = true;
                        adsListener.onAdLoadSucceeded(adData);
                      } else {
                        ready = false;
                        // In debug builds a missing ad is reported through onAdNoFound; otherwise
                        // ready just stays false.
                        if (DLog.isDebug()) {
                          adsListener.onAdNoFound(adData);
                        }
                      }
                    } catch (Exception e) {
                      // This also covers the instance being destroyed and set to null before the
                      // posted check runs.
                      ready = false;
                      DLog.e(e);
                    }
                  }
                });
        loading = false;
      }

      @Override
      public void onRewardedVideoAdOpened() {
        // Opening clears ready so the ad being shown is not offered again.
        ready = false;
        if (DLog.isDebug()) {
          DLog.d("AdmobVideo onRewardedVideoAdOpened ---------");
        }
      }

      @Override
      public void onRewarded(RewardItem rewardItem) {
        // The reward is forwarded only when the inherited needRewarded flag is set.
        if (needRewarded) {
          adsListener.onRewarded(adData);
        }
      }

      @Override
      public void onRewardedVideoAdClosed() {
        if (rewardedVideoAd != null) {
          // Destroying and clearing the instance on close means isReady stays false until loadAd
          // gets a new instance.
          rewardedVideoAd.destroy(AppStart.mApp);
          rewardedVideoAd = null;
        }
        ready = false;
        adsListener.onAdClosed(adData);
      }

      @Override
      public void onRewardedVideoCompleted() {
        if (DLog.isDebug()) {
          DLog.d("AdmobVideo onRewardedVideoCompleted ---------");
        }
      }

      @Override
      public void onRewardedVideoStarted() {
        adsListener.onAdShow(adData);
      }
    };
  }

  @Override
  public void show(String page) {
    try {
      if (rewardedVideoAd != null) {
        adData.page = page;
        rewardedVideoAd.show();
        DLog.d("AdmobVideo start [show] " + isReady());
      } else {
        if (DLog.isDebug()) {
          DLog.d("AdmobVideo [show] video is null " + isReady());
        }
      }
    } catch (Exception e) {
      adsListener.onAdError(adData, "show error!", e);
    } finally {
      // Ready is cleared whether show ran, threw, or found no instance.
      ready = false;
    }
  }

  @Override
  public void onResume() {
    if (DLog.isDebug()) {
      DLog.d("AdmobVideo onResume ------ " + isReady());
    }
    try {
      if (rewardedVideoAd != null) {
        rewardedVideoAd.resume(BaseAgent.currentActivity);
      }
    } catch (Exception e) {
      adsListener.onAdError(adData, "resume", e);
    }
  }

  @Override
  public void onPause() {
    if (DLog.isDebug()) {
      DLog.d("AdmobVideo onPause ------ " + isReady());
    }
    try {
      if (rewardedVideoAd != null) {
        rewardedVideoAd.pause(BaseAgent.currentActivity);
      }
    } catch (Exception e) {
      adsListener.onAdError(adData, "pause", e);
    }
  }

  @Override
  public void onDestroy() {
    if (DLog.isDebug()) {
      DLog.d("AdmobVideo onDestroy ------ " + isReady());
    }
    try {
      if (rewardedVideoAd != null) {
        // onDestroy destroys the instance with the current activity, while close uses the
        // application context.
        rewardedVideoAd.destroy(BaseAgent.currentActivity);
        rewardedVideoAd = null;
      }
    } catch (Exception e) {
      DLog.e(e);
    }
  }

  @Override
  public boolean isReady() {
    return rewardedVideoAd != null && ready;
  }

  @Override
  public String getName() {
    return "admob";
  }
}
