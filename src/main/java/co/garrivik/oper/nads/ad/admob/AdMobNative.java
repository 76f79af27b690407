/*
 * Shows an AdMob AdView of MEDIUM_RECTANGLE size in the native ad slot. loadAd creates and
 * requests the view, and the listener updates the inherited ready and loading flags. bindView then
 * places the view, centred, in the inherited adLayout and reports the show. The host forwards
 * pause and resume, and their errors go to adsListener.
 */
package co.garrivik.oper.nads.ad.admob;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.garrivik.oper.nads.ad.NativeAdAdapter;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.utils.DLog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobNative extends NativeAdAdapter {

    private AdView adView;


    /**
     * 加载广告
     * 然后会得到一些回调 这里主要使用到的是 onAdLoaded/onAdFailedToLoad
     */
    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);

            adView = new AdView(AppStart.mApp);
            //adView 大小
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdListener(createAdListener());

        } catch (Exception e) {
            DLog.e("initAd error", e);
        }

        try {
            //请求广告
            adView.setAdUnitId(adData.adId);
            AdRequest adRequest = AdRequestHelper.getAdRequest();
            adView.loadAd(adRequest);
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
            public void onAdLeftApplication() {
                // A click is counted when the user leaves the app; onAdOpened reports nothing
                // here.
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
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
        };
    }


    @Override
    public void bindView(String page) {
        // Both the container and the created view are needed; otherwise bindView does nothing and
        // no show event is sent.
        if (adLayout != null && adView != null) {
            // The container is cleared first so an earlier ad view is not left beside the new one.
            adLayout.removeAllViews();
            //Admob: 由于创建的是adView
            adLayout.addView(adView);
            // Blocking descendant focus keeps the ad's child views from taking focus inside the
            // slot.
            adLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            adsListener.onAdShow(adData);
            // The view wraps its content and is centred within its parent.
            RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setLayoutParams(params);
        }

    }

    @Override
    public void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            // Errors are reported with the step name ("pause" or "resume") as the message.
            adsListener.onAdError(adData,"pause",e);
        }
    }

    @Override
    public void onResume() {
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            adsListener.onAdError(adData,"resume",e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "admob";
    }

}
