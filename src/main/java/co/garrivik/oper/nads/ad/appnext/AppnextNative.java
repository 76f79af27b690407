/*
 * Shows one Appnext native ad inside the adapter's adLayout. loadAd creates the AppnextAPI once
 * with the listener from createListener, then asks for one ad on each call. The listener keeps the
 * returned list in ads and sets ready and loading. bindView then fills the garrivik_native_2
 * layout from the first ad and records an impression, which clears ready. The click handler on
 * that view forwards to adClick. Load and error outcomes go to adsListener with adData.
 */
package co.garrivik.oper.nads.ad.appnext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.garrivik.oper.R;
import co.garrivik.oper.nads.ad.NativeAdAdapter;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.utils.DLog;
import co.garrivik.oper.utils.ImgLoader;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.appnext.appnextsdk.API.Native;

import java.util.ArrayList;
import java.util.List;

public class AppnextNative extends NativeAdAdapter {

    /**
     * Created on the first loadAd and kept for later loads, so the listener and onAdInit are set
     * up only once.
     */
    private AppnextAPI api;
    /**
     * Replaced only when a load returns at least one ad; an error or empty result leaves the
     * previous list in place.
     */
    List<AppnextAd> ads;
    /**
     * The ad last taken by bindView, used again by the click handler.
     */
    AppnextAd currentAd;

    public AppnextNative() {
        try {
            // A Native object is built with an empty id only to read its version value for the
            // debug log; any failure is logged and does not stop construction.
            String vid = new Native(AppStart.mApp,"").getVID();
            if (DLog.isDebug()) {
                DLog.d("AppnextNative","AppnextNative", "appnext", "interstitial",null,"=========APPNEXT Version======="+vid);
            }
        }catch (Exception e){
            DLog.e(e);
        }
    }

    @Override
    public void loadAd() {
        try {
            if (api == null) {
                // adData must already be set here, because its adId is the placement passed to the
                // SDK.
                api = new AppnextAPI(AppStart.mApp, adData.adId);
                api.setAdListener(createListener());
                adsListener.onAdInit(adData);
            }
            AppnextAdRequest request = new AppnextAdRequest();
            // Only one ad is requested, since bindView shows just the first ad of the list.
            request.setCount(1);
            adsListener.onAdStartLoad(adData);
            this.api.loadAds(request);
        } catch (Exception e) {
            DLog.e("loadAd error", e);
        }
    }

    @Override
    public void bindView(String page) {
        try {
            adData.page = page;
            // The ads list is not consumed here, so calling bindView again before a new load shows
            // the same ad again.
            currentAd = getFirstAd();
            if (currentAd == null) {
                return;
            }
            LayoutInflater layoutInflater = (LayoutInflater) AppStart.mApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater == null) {
                return;
            }
            ViewGroup parentView = (ViewGroup) layoutInflater.inflate(R.layout.garrivik_native_2, null);
            // The inflated root is sized to designWidth by designHeight and centered, so adLayout
            // is expected to be a RelativeLayout-compatible parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(designWidth, designHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            parentView.setLayoutParams(layoutParams);
            ImageView iconView = parentView.findViewById(R.id.garrivik_nativeAdIcon);
            ImageView mediaView = parentView.findViewById(R.id.garrivik_nativeAdMedia);
            TextView nativeAdTitle = parentView.findViewById(R.id.garrivik_nativeAdTitle);
            TextView nativeAdBody = parentView.findViewById(R.id.garrivik_nativeAdDesc);
            TextView nativeAdCallToAction = parentView.findViewById(R.id.garrivik_nativeAdCallToAction);
            String title = currentAd.getAdTitle();
            String desc = currentAd.getAdDescription();
            String mediaUrl = currentAd.getWideImageURL();
            String iconUrl = currentAd.getImageURL();
            String call_to_action = currentAd.getButtonText();

            nativeAdTitle.setText(title);
            nativeAdBody.setText(desc);
            nativeAdCallToAction.setText(call_to_action);
            ImgLoader.getInstance().loadImg(iconUrl, iconView);
            ImgLoader.getInstance().loadImg(mediaUrl, mediaView);
            // The impression is reported before the view is attached and before the click handler
            // is set, and it clears ready.
            adImpression(currentAd);
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentAd != null) {
                        adClick(currentAd);
                    }
                }
            });
            // Old content is removed first so that adLayout holds only this ad; with no adLayout
            // the view is built but never shown.
            if (adLayout != null) {
                adLayout.removeAllViews();
                adLayout.addView(parentView);
            }
        } catch (Exception e) {
            DLog.e("bindView error", e);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * Both callbacks set loading to false. A null or empty result is reported as the error "no
     * fill", so ready is true only after a load that returned at least one ad.
     */
    private AppnextNativeListener createListener() {
        return new AppnextNativeListener() {
            @Override
            public void onError(String error) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, error, null);
            }

            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> ads) {
                if (ads != null && ads.size() > 0) {
                    DLog.d("appnext native size: " + ads.size());
                    ready = true;
                    loading = false;
                    AppnextNative.this.ads = ads;
                    adsListener.onAdLoadSucceeded(adData);
                } else {
                    ready = false;
                    loading = false;
                    adsListener.onAdError(adData, "no fill", null);
                }
            }
        };
    }

    /**
     * Passes the click to the SDK first and then to adsListener; a failure in either is only
     * logged.
     */
    public void adClick(AppnextAd ad) {
        try {
            this.api.adClicked(ad);
            adsListener.onAdClicked(adData);
        }catch (Exception e){
            DLog.e("adClick error", e);
        }
    }

    /**
     * Marks the adapter not ready, so a new load is needed before isReady reports true again.
     */
    public void adImpression(AppnextAd ad) {
        try {
            this.api.adImpression(ad);
            ready = false;
            adsListener.onAdShow(adData);
        }catch (Exception e){
            DLog.e("adImpression error", e);
        }
    }

    @Override
    public String getName() {
        return "appnext";
    }

    /**
     * 获取第一个广告
     * @return 广告
     */
    private AppnextAd getFirstAd() {
        // Returns null for a missing or empty list, which makes bindView return without touching
        // adLayout.
        if (ads == null || ads.size() == 0) {
            return null;
        }
         return ads.get(0);
    }

    @Override
    public View getNativeView() {
        return adLayout;
    }

}
