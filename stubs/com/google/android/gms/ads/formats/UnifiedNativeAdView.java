package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK: the root view of a native ad layout. setNativeAd makes the view and
 * its registered asset views report a click (opened, left application) to the ad's AdListener.
 */
public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View iconView;
    private View bodyView;
    private View callToActionView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /**
     * Wires clicks only, and every asset view must have been set first; the Google SDK also
     * records impressions and accepts unset asset views.
     */
    public void setNativeAd(final UnifiedNativeAd ad) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.adListener.onAdOpened();
                ad.adListener.onAdLeftApplication();
            }
        };
        setOnClickListener(click);
        headlineView.setOnClickListener(click);
        iconView.setOnClickListener(click);
        bodyView.setOnClickListener(click);
        callToActionView.setOnClickListener(click);
    }
}
