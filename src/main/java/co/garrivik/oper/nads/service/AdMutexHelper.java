/*
 * Asks AdCtrlManager for the page's "type:native" mutex rule.
 */
package co.garrivik.oper.nads.service;

/**
 * Whether an ad may show next to a native ad.
 */
public class AdMutexHelper {
    private static final AdMutexHelper instance = new AdMutexHelper();

    public static AdMutexHelper getInstance() {
        return instance;
    }

    // True unless the page's rules make the type and native exclusive ("banner:native")
    public boolean checkAdMutex(String type, String page) {
        // The pair is built type first, so a rule written as "native:banner" does not match.
        return !AdCtrlManager.getInstance().adsIsMutex(type + ":native", type, page);
    }
}
