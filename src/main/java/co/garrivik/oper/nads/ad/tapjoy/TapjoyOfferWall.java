/*
 * Loads and shows a Tapjoy offer wall through one reusable TJPlacement, reporting each stage to
 * adsListener. loadAd checks the Tapjoy connection and takes the placement name from the second
 * part of the ad id. loadPlacement then sets the activity, creates the placement with its
 * listeners on first use and requests content. isReady reads readiness from the placement itself,
 * not from the ready flag, which the listener here only ever clears. onResume and onPause forward
 * the current activity's lifecycle to Tapjoy.
 */
package co.garrivik.oper.nads.ad.tapjoy;

import android.text.TextUtils;

import co.garrivik.oper.nads.ad.OfferWallAdapter;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

/**
 * TapJoy积分墙广告
 */
public class TapjoyOfferWall extends OfferWallAdapter {

    private TJPlacement placement;

    /**
     * Starts as "" and keeps its last value when the ad id has no second part.
     */
    private String placementName = "";

    @Override
    public void loadAd() {
        // Without a connection the load fails at once and TapjoySDK.initAd starts a connect;
        // initAd does nothing once a connect has begun. A later loadAd call has to retry.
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
            // Splits on the literal "||". For "x||y" the placement name is "y". An id with no "||"
            // leaves the name unchanged but still goes on to load.
            String[] strings = adId.split("\\|\\|");
            if(strings.length >= 2) {
                placementName = strings[1];
            }

            loadPlacement();
        }else {
            loading = false;
            adsListener.onAdError(adData,"TapjoyOfferWall adData.adId is empty", null);
        }
    }

    private void loadPlacement(){
        if(DLog.isDebug()) {
            DLog.d("TapjoyOfferWall loadOfferWall - Tapjoy.getPlacement --" + placementName);
        }
        try {
            // A failing setActivity ends the load before onAdStartLoad is sent.
            Tapjoy.setActivity(BaseAgent.currentActivity);
        }catch (Exception e){
            loading = false;
            adsListener.onAdError(adData,"TapjoyOfferWall load ad Error!", e);
            return;
        }

        // onAdStartLoad is sent before the placement exists, so a creation or request failure
        // follows it with onAdError.
        adsListener.onAdStartLoad(adData);
        if(placement == null) {
            try {
                // Created once. Later loads reuse it with the name it was made with, even if the
                // ad id changes.
                placement = Tapjoy.getPlacement(placementName, createPlacementListener());
                placement.setVideoListener(createVideoListener());
            }catch (Exception e){
                loading = false;
                adsListener.onAdError(adData,"TapjoyOfferWall create Placement error!",e);
                return;
            }
        }
        try {
            placement.requestContent();
        }catch (Exception e){
            loading = false;
            adsListener.onAdError(adData,"TapjoyOfferWall create Placement error!", e);
        }
    }

    private TJPlacementListener createPlacementListener(){
        return new TJPlacementListener() {
            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {
                // ready is cleared here, but isReady does not read it; it asks the placement
                // instead.
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) {
                // Every content-ready callback ends loading. Success is reported only when the
                // content is really ready; otherwise the load ends with no event.
                loading = false;
                if (tjPlacement.isContentReady()) {
                    if(DLog.isDebug()){
                        DLog.d("TapjoyOfferWall ad download finished!!");
                    }
                    adsListener.onAdLoadSucceeded(adData);
                }else{
                    if(DLog.isDebug()){
                        DLog.d("TapjoyOfferWall ad not download finished!!");
                    }
                }
            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {
                adsListener.onAdShow(adData);
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError error) {
                if(DLog.isDebug()){
                    DLog.d("TapjoyOfferWall onRequestFailure!");
                }
                loading = false;
                // Code and message are joined into one text. For example, code 3 and message "no
                // fill" give "error code =3,msg=no fill".
                if(error != null){
                    adsListener.onAdError(adData,"error code =" + error.code + ",msg=" + error.message, null);
                }else{
                    adsListener.onAdError(adData,"error", null);
                }
            }

            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                // Success is reported from onContentReady; no content (no fill) ends the load here.
                if (tjPlacement.isContentAvailable()) {
                    if(DLog.isDebug()) {
                        DLog.d("TapjoyOfferWall has ad but not download finished!");
                    }
                } else {
                    if(DLog.isDebug()) {
                        DLog.d("TapjoyOfferWall has no ad!");
                    }
                    loading = false;
                    adsListener.onAdNoFound(adData);
                }
            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest request, String id) {

            }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest request, String id, int quantity) {

            }
        };
    }

    private TJPlacementVideoListener createVideoListener(){
        return new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement tjPlacement) {

            }

            @Override
            public void onVideoError(TJPlacement tjPlacement, String message) {
                adsListener.onAdError(adData,message, null);
            }

            @Override
            public void onVideoComplete(TJPlacement tjPlacement) {
                adsListener.onAdViewEnd(adData);
            }
        };
    }

    @Override
    public void show(String page) {
        // With no placement yet, the show is only logged as an error and no listener event is
        // sent.
        if(placement == null){
            DLog.e("TapjoyOfferWall show error! page = " + page);
            return;
        }
        // super.show runs before showContent, and has already run if showContent then throws.
        super.show(page);
        try {
            placement.showContent();
        }catch (Exception e){
            adsListener.onAdError(adData,"show error!", e);
        }
        if(DLog.isDebug()){
            DLog.d("TapjoyOfferWall show");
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
        // Reads the placement's own content state, so no flag in this class has to be kept in step
        // with it.
        return placement != null && placement.isContentReady();
    }

    @Override
    public String getName() {
        return "tapjoy";
    }

}
