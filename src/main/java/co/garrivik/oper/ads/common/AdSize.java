/*
 * Records screen facts once from an Activity in init. Until then the static fields keep their zero
 * or null defaults, so banner sizing done earlier multiplies by a density of 0 and gets zero
 * sizes.
 */
package co.garrivik.oper.ads.common;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Screen facts for laying out ads, recorded from the Activity when it is created: density,
 * orientation and the widest banner unit that fits the screen width.
 */
public class AdSize {

    public enum AdBannerSize {
        ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
    }

    public static float density;
    public static AdBannerSize adSize;
    private static int orientation;

    public static void init(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        density = activity.getResources().getDisplayMetrics().density;
        orientation = config.orientation;
        // The widest unit not larger than the width in dp wins: 600dp gives ADSIZE_UNIT_468, and
        // 400dp gives ADSIZE_UNIT_320.
        if (config.screenWidthDp >= 728) {
            adSize = AdBannerSize.ADSIZE_UNIT_728;
        } else if (config.screenWidthDp >= 468) {
            adSize = AdBannerSize.ADSIZE_UNIT_468;
        } else {
            adSize = AdBannerSize.ADSIZE_UNIT_320;
        }
    }

    public static int getOrientation() {
        return orientation;
    }
}
