/*
 * Gives two config switches, read from AdConfigService on each call so a reloaded config takes
 * effect at once; both are false before any config loads.
 */
package co.garrivik.oper.utils;

import co.garrivik.oper.nads.service.AdConfigService;

/**
 * Switches from the config.
 */
public class ConditionUtils {
    // Whether a house-ad interstitial may be shown as the gift interstitial.
    public static boolean giftCtrl() {
        return AdConfigService.getInstance().giftCtrl;
    }

    // Whether AdMob requests are marked as designed for families.
    public static boolean adAddfamily() {
        return AdConfigService.getInstance().adAddFamily;
    }
}
