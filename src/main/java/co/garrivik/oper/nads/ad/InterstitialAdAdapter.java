/*
 * Base for interstitial adapters, adding show(page) and a helper that widens the ad images.
 */
package co.garrivik.oper.nads.ad;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import co.garrivik.oper.R;

/**
 * Base of the interstitial adapters.
 */
public abstract class InterstitialAdAdapter extends AdAdapter {

    public abstract void show(String page);

    /**
     * Sizes the media image of a portrait interstitial layout to the screen width, at the 1.91:1
     * aspect of wide ad images.
     */
    public void setImageWidth(ViewGroup rootView) {
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        int[] ids = {R.id.garrivik_nativeAdMedia, R.id.garrivik_nativeAdMediaBig};
        for (int id : ids) {
            // A layout may hold either media view, both of them or neither.
            View image = rootView.findViewById(id);
            if (image != null) {
                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.width = metrics.widthPixels;
                // Each media view gets the full screen width and a 1.91:1 height: a width of
                // 1080px gives 1080/1.91 = 565px after the cast; a missing view is skipped.
                params.height = (int) (metrics.widthPixels / 1.91f);
                image.setLayoutParams(params);
            }
        }
    }
}
