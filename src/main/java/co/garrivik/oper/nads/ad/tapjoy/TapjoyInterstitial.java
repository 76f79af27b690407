/*
 * Loads and shows a Tapjoy interstitial through one TJPlacement, reporting each stage to
 * adsListener. loadAd checks the Tapjoy connection, takes the placement name from the ad id and
 * calls loadPlacement, which creates the placement once and requests its content. The placement
 * listener then drives the shared loading and ready flags: content ready sets ready, dismissal
 * clears it, and a failure or no fill ends the load. show plays the cached content. onResume and
 * onPause pass the current activity's lifecycle on to Tapjoy.
 */
package co.garrivik.oper.nads.ad.tapjoy;

import android.text.TextUtils;

import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

/**
 * TapJoy插屏广告
 */
public class TapjoyInterstitial extends InterstitialAdAdapter {

    /**
     * Created on the first successful loadPlacement, then reused with its listeners for every
     * later load and show.
     */
    private TJPlacement placement;

    /**
     * Keeps its last value between loads, so an ad id without a second part leaves it unchanged
     * ("" at first).
     */
    private String placementName = "";

    @Override
    public void loadAd() {
        // Without a connection the load fails at once and a connect is started. TapjoySDK.initAd
        // returns early once a connect has been started, so a later loadAd call has to retry after
        // it succeeds.
        if(!Tapjoy.isConnected()){
            adsListener.onAdError(adData,"TapjoySDK not init", null);
            //再次尝试初始化
            TapjoySDK.initAd();
            loading = false;
            return;
        }

        adId = adData.adId;
        //tapjoy有两个广告id
        if(!TextUtils.isEmpty(adId)) {
            // The pattern escapes the pipes so it splits on a literal "||" rather than regex
            // alternation. For "a||b" the placement name becomes "b".
            String[] strings = adId.split("\\|\\|");
            if(strings.length >= 2) {
                placementName = strings[1];
            }

            loadPlacement();
        }else {
            loading = false;
            adsListener.onAdError(adData,"TapjoyInterstitial adData.adId is empty", null);
        }
    }

    private void loadPlacement(){
        try {
            // The outer catch covers setActivity and requestContent. The inner catch covers only
            // placement creation and returns, so a failed creation never reaches requestContent
            // with a null placement.
            Tapjoy.setActivity(BaseAgent.currentActivity);
            if(placement == null) {
                if (DLog.isDebug()) {
                    DLog.d("TapjoyInterstitial getPlacement --" + placementName);
                }
                try {
                    placement = Tapjoy.getPlacement(placementName, new TJPlacementListener() {
                        @Override
                        public void onRequestSuccess(TJPlacement tjPlacement) {
                            // ready and onAdLoadSucceeded come from onContentReady; no content (no
                            // fill) ends the load here.
                            if (tjPlacement.isContentAvailable()) {
                                if (DLog.isDebug()) {
                                    DLog.d("TapjoyInterstitial has ad but not download finished!");
                                }
                            } else {
                                if (DLog.isDebug()) {
                                    DLog.d("TapjoyInterstitial has no ad!");
                                }
                                loading = false;
                                adsListener.onAdNoFound(adData);
                            }
                        }

                        @Override
                        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                            if (DLog.isDebug()) {
                                DLog.d("TapjoyInterstitial onRequestFailure!");
                            }
                            loading = false;
                            ready = false;
                            // The error code and message are folded into one text. For example,
                            // code 5 with message "timeout" gives "error code =5,msg=timeout".
                            if (tjError != null) {
                                adsListener.onAdError(adData,"error code =" + tjError.code + ",msg=" + tjError.message, null);
                            } else {
                                adsListener.onAdError(adData,"error", null);
                            }
                        }

                        @Override
                        public void onContentReady(TJPlacement tjPlacement) {
                            // Every content-ready callback ends loading. Only content that is
                            // really ready sets ready and reports success; otherwise the load ends
                            // with no event.
                            loading = false;
                            if (tjPlacement.isContentReady()) {
                                ready = true;
                                if (DLog.isDebug()) {
                                    DLog.d("TapjoyInterstitial ad download finished!!");
                                }
                                adsListener.onAdLoadSucceeded(adData);
                            } else {
                                if (DLog.isDebug()) {
                                    DLog.d("TapjoyInterstitial ad not download finished!!");
                                }
                            }
                        }

                        @Override
                        public void onContentShow(TJPlacement tjPlacement) {
                            adsListener.onAdShow(adData);
                        }

                        @Override
                        public void onContentDismiss(TJPlacement tjPlacement) {
                            // Closing the ad uses it up, so a new loadAd is needed before isReady
                            // is true again.
                            ready = false;
                            adsListener.onAdClosed(adData);
                        }

                        @Override
                        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

                        }

                        @Override
                        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

                        }
                    });
                } catch (Exception e) {
                    loading = false;
                    ready = false;
                    adsListener.onAdError(adData,"TapjoyInterstitial create Placement error!", e);
                    return;
                }

                // The video listener is attached only when the placement is created, so it stays
                // with that placement for all later loads.
                placement.setVideoListener(createVideoListener());
            }

            // onAdStartLoad is sent only after requestContent returns without throwing, so
            // listeners see it once the request is already out.
            placement.requestContent();
            adsListener.onAdStartLoad(adData);
        }catch (Exception e){
            loading = false;
            ready = false;
            adsListener.onAdError(adData,"TapjoyInterstitial load ad Error!",e);
        }
    }

    private TJPlacementVideoListener createVideoListener(){
        return new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement tjPlacement) {

            }

            @Override
            public void onVideoError(TJPlacement tjPlacement, String message) {
                // Video errors are reported, but the ready and loading flags are left as they are.
                adsListener.onAdError(adData,message,  null);
            }

            @Override
            public void onVideoComplete(TJPlacement tjPlacement) {
                adsListener.onAdViewEnd(adData);
            }
        };
    }

    @Override
    public void show(String page) {
        try {
            if (placement != null) {
                // With no placement, show does nothing and sends no event. The page is stored only
                // when a show is tried.
                adData.page = page;
                placement.showContent();
                if (DLog.isDebug()) {
                    DLog.d("TapjoyInterstitial show");
                }
            }
        }catch (Exception e){
            adsListener.onAdError(adData,"show error!",e);
        }
    }

    @Override
    public void onResume() {
        try {
            Tapjoy.onActivityStart(BaseAgent.currentActivity);
        }catch (Exception e){
            DLog.e(e);
        }
    }

    @Override
    public void onPause() {
        try {
            Tapjoy.onActivityStop(BaseAgent.currentActivity);
        }catch (Exception e){
            DLog.e(e);
        }
    }

    @Override
    public boolean isReady() {
        // Needs both a placement and the ready flag set by onContentReady, so it stays false until
        // the first load completes.
        return placement != null && ready;
    }

    @Override
    public String getName() {
        return "tapjoy";
    }

}
