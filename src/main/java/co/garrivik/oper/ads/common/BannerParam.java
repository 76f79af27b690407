/*
 * Fills a BannerParam whose icon params and two text views are already set. It resizes them in
 * place and stores new RelativeLayout params for the banner container in params.
 */
package co.garrivik.oper.ads.common;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.garrivik.oper.nads.service.AdConfigService;

/**
 * Sizes a banner built from a layout. banner_style 0 gives the standard 320x50dp banner; any
 * other style gives a full-width banner as tall as the screen's unit (50, 60 or 90dp), as the
 * InMobi banner does. The icon is a square of 4/5 of the banner height and the texts scale with it.
 */
public class BannerParam {
    public ViewGroup.LayoutParams paramIcon;
    public TextView adTitleTextView;
    public TextView adDescTextView;
    public ViewGroup.LayoutParams params;

    public static void setParam(BannerParam param) {
        // Converts dp to pixels: at density 2 the standard banner is 640x100px, which gives an
        // 80px icon, a 28px title and a 22px description.
        int width = (int) (320 * AdSize.density);
        int height = (int) (50 * AdSize.density);
        if (AdConfigService.banner_style != 0) {
            // The ADSIZE_UNIT_320 unit keeps the 50dp height; only the width changes, to fill the
            // parent.
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (AdSize.adSize == AdSize.AdBannerSize.ADSIZE_UNIT_728) {
                height = (int) (90 * AdSize.density);
            } else if (AdSize.adSize == AdSize.AdBannerSize.ADSIZE_UNIT_468) {
                height = (int) (60 * AdSize.density);
            }
        }
        // Integer maths truncates: at density 1.5 the height is 75px, so the icon is 75*4/5 =
        // 60px.
        param.paramIcon.width = height * 4 / 5;
        param.paramIcon.height = height * 4 / 5;
        param.adTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.28f);
        param.adDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.22f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.params = params;
    }
}
