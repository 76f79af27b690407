/*
 * Adapts an InMobi banner to the BannerAdAdapter contract. loadAd parses a numeric placement id
 * from adData.adId, builds a fresh InMobiBanner on BaseAgent.currentActivity and starts a load.
 * The SDK listener later sets the inherited ready and loading flags and forwards results to
 * adsListener. getBannerView hands the loaded view out once per successful load. Sizing comes from
 * getBannerSize, which picks a tablet, wide or default size and converts dp to pixels with
 * AdSize.density. The SDK is initialised through InMoBiAdSdk the first time a load finds it
 * uninitialised.
 */
package co.garrivik.oper.nads.ad.inmobi;

import android.view.View;
import android.widget.RelativeLayout;

import co.garrivik.oper.ads.common.AdSize;
import co.garrivik.oper.nads.ad.BannerAdAdapter;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;
import co.garrivik.oper.utils.DeviceUtil;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class InMoBiAdBanner extends BannerAdAdapter {

    private String placementId;
    private final String adLabel = "InMoBi banner";
    private InMobiBanner banner;

    public InMoBiAdBanner() {

    }

    @Override
    public void loadAd() {
        try {
            if (!InMoBiAdSdk.init) {
                InMoBiAdSdk.initAd();
            }

            // The placement id is the second '_'-separated part of adId, so 'x_12345' gives 12345.
            // With no '_', placementId keeps its previous value. If that value is still null or
            // not a number, Long.parseLong throws and the catch reports onAdError.
            String[] adIds = adData.adId.split("_");
            if (adIds.length > 1){
                placementId = adIds[1];
            }
            long pid = Long.parseLong(placementId);

            // A zero or negative id skips loading without any adsListener callback.
            if (pid > 0) {
                initBanner(pid);
                // banner is null when initBanner found no activity, so the load is skipped instead
                // of reusing an older banner.
                if (banner != null) {
                    banner.load();
                    loading = true;
                    if (DLog.isDebug()) {
                        DLog.d(adLabel + " start load");
                    }
                    adsListener.onAdStartLoad(adData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            adsListener.onAdError(adData, adLabel + " start load error", e);
        }
    }

    @Override
    public View getBannerView() {
        DLog.d(adLabel + " show, ready:" + ready);
        // Clearing ready makes the view available once per load. A second call returns null until
        // onAdLoadSucceeded fires again.
        if (ready) {
            ready = false;
            return banner;
        }

        return null;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    private void initBanner(long pid) {
        // Reset first so that a missing activity leaves banner null rather than holding the
        // previous instance.
        banner = null;

        if (BaseAgent.currentActivity != null) {
            banner = new InMobiBanner(BaseAgent.currentActivity, pid);
            banner.setListener(bannerListener);
            banner.setLayoutParams(createLayoutParams());
            // Auto refresh is off, so every new creative needs another loadAd call.
            banner.setEnableAutoRefresh(false);
            banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        }
    }


    private RelativeLayout.LayoutParams createLayoutParams() {

        int[] sizeArr = getBannerSize();

        // These 320x50 values are raw pixels. They are replaced whenever getBannerSize returns a
        // two-element pair.
        int width = 320;
        int height = 50;
        if (sizeArr.length == 2) {
            width = sizeArr[0];
            height = sizeArr[1];
        }
        if (DLog.isDebug()) {
            DLog.d(adLabel + " width:" + width + " height:" + height);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // With a RelativeLayout parent, these rules pin the banner to the bottom centre.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return layoutParams;
    }

    /**
     * Returns {width, height} in pixels. Tablets always get 640x100 dp, and that check comes
     * before banner_style. MATCH_PARENT (-1) makes the 728 and 468 sizes fill the parent's width.
     */
    private int[] getBannerSize() {

        if (DeviceUtil.isPad(BaseAgent.currentActivity)) {
            return new int[]{dpToPx(640), dpToPx(100)};
        }

        // A non-zero banner_style enables the wide sizes. Any other adSize value falls through to
        // the 320x50 default.
        if (AdConfigService.banner_style != 0) {
            if (AdSize.adSize == AdSize.AdBannerSize.ADSIZE_UNIT_728) {
                return new int[]{RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(90)}; // full width x 90
            } else if (AdSize.adSize == AdSize.AdBannerSize.ADSIZE_UNIT_468) {
                return new int[]{RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(60)}; // full width x 60
            }
        }

        // default 320x50
        return new int[]{dpToPx(320), dpToPx(50)};
    }

    private int dpToPx(int dp) {
        // Example: density 2.0 turns 320 dp into 640 px. The cast truncates, so density 1.33 turns
        // 50 dp into 66. A density of zero or less returns dp unchanged.
        if (AdSize.density > 0) {
            return (int) (dp * (AdSize.density));
        } else {
            return dp;
        }
    }

    // Banner Listener
    private BannerAdEventListener bannerListener = new BannerAdEventListener() {

        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            if (DLog.isDebug()) {
                DLog.d(adLabel + " onAdLoadSucceeded");
            }
            ready = true;
            loading = false;

            adsListener.onAdLoadSucceeded(adData);
        }

        // A failed load is reported as onAdNoFound, not onAdError, and the status text only goes
        // to the log.
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            ready = false;
            loading = false;
            String error = InMoBiAdSdk.getErrorMsg(inMobiAdRequestStatus);
            adsListener.onAdNoFound(adData);
            DLog.e(adLabel + " onAdLoadFailed,error:" + error);
        }

        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            adsListener.onAdClicked(adData);
        }

        // Display only clears loading and forwards onAdShow; ready was already cleared when
        // getBannerView handed out the view.
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            if (DLog.isDebug()) {
                DLog.d(adLabel + " onAdDisplayed");
            }

            loading = false;
            adsListener.onAdShow(adData);

        }

        public void onAdDismissed(InMobiBanner inMobiBanner) {
            loading = false;
            if (DLog.isDebug()) {
                DLog.d(adLabel + " onAdDismissed");
            }
        }

        public void onUserLeftApplication(InMobiBanner ad) {
            if (DLog.isDebug()) {
                DLog.d(adLabel + " onUserLeftApplication");
            }
            loading = false;
        }

        public void onRewardsUnlocked(InMobiBanner ad, Map<Object, Object> rewards) {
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


    @Override
    public String getName() {
        return "inmobi";
    }
}
