/*
 * Answers whether an ad network's SDK classes are on the classpath, so other code can check before
 * touching that SDK. Each name maps to one marker class; several names share a marker, and an
 * unknown name maps to none.
 */
package co.garrivik.oper.nads;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether a network's SDK is in the app, by looking for one class of that SDK. The answers
 * are kept, so each class is looked for once.
 */
public class AdPlatform {

    private static final Map<String, String> SDK_CLASSES = new HashMap<>();
    /**
     * Caches the answer for each name, including false ones, so a missing SDK is never searched
     * for twice.
     */
    private static final Map<String, Boolean> sdkIn = new HashMap<>();

    static {
        SDK_CLASSES.put("admob", "com.google.android.gms.ads.MobileAds");
        SDK_CLASSES.put("adnative", "com.google.android.gms.ads.MobileAds");
        SDK_CLASSES.put("appnext", "com.appnext.base.Appnext");
        SDK_CLASSES.put("annative", "com.appnext.base.Appnext");
        SDK_CLASSES.put("chartboost", "com.chartboost.sdk.Chartboost");
        SDK_CLASSES.put("inmobi", "com.inmobi.sdk.InMobiSdk");
        SDK_CLASSES.put("ironsrc", "com.ironsource.mediationsdk.IronSource");
        SDK_CLASSES.put("mobvista", "com.mintegral.msdk.out.MIntegralSDKFactory");
        SDK_CLASSES.put("tapjoy", "com.tapjoy.Tapjoy");
        SDK_CLASSES.put("vungle", "com.vungle.warren.Vungle");
        SDK_CLASSES.put("adcolony", "com.adcolony.sdk.AdColony");
        SDK_CLASSES.put("facebook", "com.facebook.ads.AudienceNetworkAds");
        SDK_CLASSES.put("fineadboost", "co.garrivik.oper.adboost.InterstitialAd");
        SDK_CLASSES.put("fbidding", "com.facebook.ads.bidding.Bidder");
    }

    /**
     * False for a name with no known SDK.
     */
    public static boolean isPlatformSdkIn(String name) {
        Boolean in = sdkIn.get(name);
        if (in == null) {
            in = false;
            String className = SDK_CLASSES.get(name);
            if (className != null) {
                try {
                    // initialize is false, so finding the class does not run its static
                    // initialisers; only the class's presence is tested.
                    Class.forName(className, false, AdPlatform.class.getClassLoader());
                    in = true;
                } catch (ClassNotFoundException e) {
                    // not in the app
                }
            }
            // The answer is cached under the name, not the class, so "admob" and "adnative" are
            // each looked up once.
            sdkIn.put(name, in);
        }
        return in;
    }
}
