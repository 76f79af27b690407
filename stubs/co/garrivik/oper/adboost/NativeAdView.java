package co.garrivik.oper.adboost;

import android.content.Context;

/**
 * Stand-in for the maker's house-ad module: a house native ad view; it behaves as BannerAdView for type "native".
 */
public class NativeAdView extends BannerAdView {
    public NativeAdView(Context context) {
        super(context, "native");
    }
}
