/*
 * Rewarded video adapter around the Appnext RewardedVideo. loadAd builds the video object once, in
 * the current activity, and registers one listener for all six SDK callbacks. Those callbacks pass
 * loading, opening, click, close, error and video-end events to adsListener. show plays the loaded
 * video, isReady asks the SDK, and onDestroy releases the object so the next load builds a new
 * one.
 */
package co.garrivik.oper.nads.ad.appnext;

import android.app.Activity;

import co.garrivik.oper.nads.ad.VideoAdAdapter;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;

import com.appnext.ads.fullscreen.RewardedVideo;

public class AppnextVideo extends VideoAdAdapter {

    private RewardedVideo rewardedVideo;

    @Override
    public void loadAd() {
        Activity currentActivity = BaseAgent.currentActivity;
        // The video object is only built when an activity is current; otherwise loadAd reports an
        // error instead of loading.
        if (rewardedVideo == null && currentActivity != null) {
            try {
                rewardedVideo = new RewardedVideo(currentActivity, adData.adId);

                final AppnextListener listener = createAdListener();
                rewardedVideo.setOnAdLoadedCallback(listener);
                rewardedVideo.setOnAdOpenedCallback(listener);
                rewardedVideo.setOnAdClickedCallback(listener);
                rewardedVideo.setOnAdClosedCallback(listener);
                rewardedVideo.setOnAdErrorCallback(listener);
                rewardedVideo.setOnVideoEndedCallback(listener);
            } catch (Exception e) {
                DLog.e("initAd error", e);
            }
        }
        // The start event is sent before the null check, so a missing activity shows up as a start
        // followed by an error.
        this.adsListener.onAdStartLoad(adData);
        if (rewardedVideo == null) {
            adsListener.onAdError(adData, "AppnextVideo no activity to load in", null);
            return;
        }
        rewardedVideo.loadAd(); // load a new rewarded video ad.
    }

    public AppnextListener createAdListener(){
        return new AppnextListener(){

            @Override
            public void adLoaded(String bannerID) {
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            public void adLoaded() {
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void adClicked() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdClosed() {
                // When needRewarded is set, the reward is reported before the close event.
                if (needRewarded) {
                    adsListener.onRewarded(adData);
                }
                adsListener.onAdClosed(adData);
            }

            @Override
            public void adOpened() {
                adsListener.onAdShow(adData);
            }

            @Override
            public void adError(String error) {
                loading = false;
                adsListener.onAdError(adData, error, null);
            }

            @Override
            public void videoEnded() {
                adsListener.onAdViewEnd(adData);
            }
        };
    }

    @Override
    public void show(String page) {
        try {
            // Without a video object nothing is shown and page is not recorded.
            if (rewardedVideo != null) {
                adData.page = page;
                rewardedVideo.showAd();
            }
        } catch (Exception e) {
            DLog.e("show error", e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Setting the field to null lets the next loadAd build a new video with whatever
            // activity is current then.
            if (rewardedVideo != null) {
                rewardedVideo.destroy();
                rewardedVideo = null;
            }
        }catch (Exception e){
            DLog.e("destroy error", e);
        }
    }

    @Override
    public boolean isReady() {
        try {
            if (rewardedVideo != null) {
                // Readiness comes from the SDK instead of the ready flag, which this adapter never
                // sets.
                return rewardedVideo.isAdLoaded();
            }
        }catch (Exception e){
            DLog.e("ready error", e);
        }
        return false;
    }

    @Override
    public String getName() {
        return "appnext";
    }
}
