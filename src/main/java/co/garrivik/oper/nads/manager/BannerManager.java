/*
 * Shows one banner at a time over the Activity's content view. showBanner(activity, gravity) takes
 * the adapter AdCtrlManager picks, wraps its view in a fresh RelativeLayout, adds that container
 * to the content at the top or bottom, and records the adapter in onShowMap. The no-argument
 * showBanner and hideBanner only toggle visibility; removeBanner detaches the container and
 * forgets it. Only the latest container is tracked, in bannerLayout.
 */
package co.garrivik.oper.nads.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.garrivik.oper.ads.common.AdType;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.ad.BannerAdAdapter;
import co.garrivik.oper.nads.service.AdCtrlManager;
import co.garrivik.oper.utils.DLog;

/**
 * Places the best ready banner in the Activity: a full-width container added to the Activity's
 * content at the top or bottom, holding the adapter's banner view centred. The shown banner is
 * recorded in AdManager.onShowMap, so an interstitial's close brings it back and hideBanner destroys it.
 */
public class BannerManager {
    private static final String TAG = "NGAds_BannerManager";
    /**
     * Created on the first getInstance call.
     */
    private static BannerManager instance;
    /**
     * The one container on screen, or null when none is placed; every new show replaces it.
     */
    private RelativeLayout bannerLayout;

    public static BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    /**
     * Nothing to set up: the container is made at the first show, once the Activity has its
     * content.
     */
    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Acts only when the container belongs to the Activity being destroyed; a banner in
        // another Activity stays.
        if (bannerLayout != null && bannerLayout.getContext() == activity) {
            removeBanner();
        }
    }

    /**
     * @param gravity Gravity.TOP / Gravity.BOTTOM
     */
    public void showBanner(Activity activity, int gravity) {
        AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter("banner", "");
        // Returns early, leaving any banner already shown in place, when no adapter is ready or
        // the adapter gives no view.
        if (adAdapter == null) {
            if (DLog.isDebug()) DLog.d(TAG + "_showBanner: no ready banner");
            return;
        }
        // Some adapters hand a view out only once, so null here means there is nothing new to
        // place.
        View view = ((BannerAdAdapter) adAdapter).getBannerView();
        if (view == null) {
            if (DLog.isDebug()) DLog.d(TAG + "_showBanner: " + adAdapter.getName() + " gave no view");
            return;
        }
        // The old container goes before the new one is made, so the content holds at most one
        // banner.
        removeBanner();
        // An adapter may hand out the same view again; it leaves its old container first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        bannerLayout = new RelativeLayout(activity);
        bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bannerLayout.addView(view);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The content view is a FrameLayout, so the gravity in these params pins the full-width
        // container to the top or the bottom.
        content.addView(bannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        if (DLog.isDebug()) DLog.d(TAG + "_showBanner: " + adAdapter.getName() + " gravity: " + gravity);
        // Recorded only after the view is in place, so the map never names a banner that failed to
        // show.
        AdManager.getInstance().onShowMap.put(AdType.TYPE_BANNER_HASH, adAdapter);
    }

    /**
     * Brings back a banner hidden by hideBanner.
     */
    public void showBanner() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the banner while a mutually exclusive ad shows; it stays in place for showBanner().
     */
    public void hideBanner() {
        // GONE frees the space the banner took; the adapter and its onShowMap entry are left
        // untouched.
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    public void removeBanner() {
        if (bannerLayout != null) {
            if (bannerLayout.getParent() != null) {
                ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
            }
            // Forgotten so that onDestroy and the next show see no banner.
            bannerLayout = null;
        }
    }
}
