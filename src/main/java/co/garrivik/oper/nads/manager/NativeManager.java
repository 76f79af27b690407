/*
 * Puts a ready native ad on screen inside a new RelativeLayout that this singleton keeps in
 * nativeLayout. Each showNative overload asks AdCtrlManager for the best ready native adapter for
 * the page. It then removes any earlier layout and attaches a new one, either over the Activity's
 * content view or as a child of the given parent. Last, bind gives the adapter the layout and
 * size, hides mutually exclusive ads through AdManager, and has the adapter fill the layout.
 * hideNative and the no-argument showNative only change visibility, while removeNative and
 * onDestroy detach the layout and drop it.
 */
package co.garrivik.oper.nads.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.ad.NativeAdAdapter;
import co.garrivik.oper.nads.service.AdCtrlManager;
import co.garrivik.oper.utils.DLog;

/**
 * Places the ready native ad: gives the adapter a RelativeLayout (its adLayout) at a place in the
 * Activity or in a parent the game gives, with the design size, and lets the adapter bind into it.
 * The adapter reports the show itself. Only one native is on screen at a time.
 */
public class NativeManager {
    private static final String TAG = "NGAds_NativeManager";
    /**
     * Made by the first getInstance call and then kept for the life of the process.
     */
    private static NativeManager instance;
    /**
     * The layout of the native ad now on screen, or null when there is none; there is at most one,
     * because every show removes the previous one first.
     */
    private RelativeLayout nativeLayout;

    public static NativeManager getInstance() {
        if (instance == null) {
            instance = new NativeManager();
        }
        return instance;
    }

    /**
     * Nothing to set up: the layout is made at each show.
     */
    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Only the Activity that owns the layout (its context) tears it down; destroying some
        // other Activity leaves the ad in place.
        if (nativeLayout != null && nativeLayout.getContext() == activity) {
            removeNative();
        }
    }

    /**
     * Shows the native ad over the Activity's content in the box left, top, right, bottom (pixels).
     */
    public void showNative(Activity activity, int left, int top, int right, int bottom, String page) {
        NativeAdAdapter adAdapter = getReadyAdapter(page);
        if (adAdapter == null) {
            return;
        }
        // The removal comes after the ready check, so a show with no ready ad leaves the current
        // native ad on screen.
        removeNative();
        nativeLayout = new RelativeLayout(activity);
        // Width and height come from the box; e.g. left 0, top 100, right 720, bottom 400 give a
        // 720x300 layout with a 100-pixel top margin. The content view is a FrameLayout, so its
        // LayoutParams carry the margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(right - left, bottom - top);
        params.leftMargin = left;
        params.topMargin = top;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(nativeLayout, params);
        bind(adAdapter, right - left, bottom - top, page);
    }

    /**
     * Shows the native ad filling a new child of parent at index; the design size is MATCH_PARENT,
     * so the ad takes the size the parent gives.
     */
    public void showNative(ViewGroup parent, int index, String page) {
        NativeAdAdapter adAdapter = getReadyAdapter(page);
        if (adAdapter == null) {
            return;
        }
        removeNative();
        nativeLayout = new RelativeLayout(parent.getContext());
        parent.addView(nativeLayout, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // MATCH_PARENT (-1) is passed as both design sizes, so the adapter gets that flag, not
        // pixels.
        bind(adAdapter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, page);
    }

    private NativeAdAdapter getReadyAdapter(String page) {
        AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter("native", page);
        if (adAdapter == null && DLog.isDebug()) DLog.d(TAG + "_showNative: no ready native for page " + page);
        // A null adapter casts to null, so the callers' null check covers the case of no ready ad.
        return (NativeAdAdapter) adAdapter;
    }

    /**
     * The page is set first, since mutexHide reads it to hide a banner paired with native on that
     * page; the hide comes before the bind, as for an interstitial.
     */
    private void bind(NativeAdAdapter adAdapter, int width, int height, String page) {
        adAdapter.adLayout = nativeLayout;
        adAdapter.designWidth = width;
        adAdapter.designHeight = height;
        adAdapter.getAdData().page = page;
        AdManager.getInstance().mutexHide(adAdapter.getAdData());
        if (DLog.isDebug()) DLog.d(TAG + "_showNative: " + adAdapter.getName() + " page: " + page + " " + width + "x" + height);
        adAdapter.bindView(page);
    }

    /**
     * Brings back a native ad hidden by hideNative.
     */
    public void showNative() {
        if (nativeLayout != null) {
            nativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the native ad while a mutually exclusive ad shows; it stays in place for showNative().
     */
    public void hideNative() {
        if (nativeLayout != null) {
            nativeLayout.setVisibility(View.GONE);
        }
    }

    public void removeNative() {
        if (nativeLayout != null) {
            // An adapter may bind the same view again at the next show; it leaves this layout now.
            nativeLayout.removeAllViews();
            // A layout that was never attached, or that its parent already dropped, has no parent
            // to leave.
            if (nativeLayout.getParent() != null) {
                ((ViewGroup) nativeLayout.getParent()).removeView(nativeLayout);
            }
            nativeLayout = null;
        }
    }
}
