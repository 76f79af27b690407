/*
 * Configures AdColony once, for the app context, with the app id from the config. The success flag
 * it returns is only logged, and only in debug builds.
 */
package co.garrivik.oper.nads.ad.adcolony;

import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.utils.DLog;

import com.adcolony.sdk.AdColony;

/**
 * Starts the AdColony SDK with the app id from the config. No AdColony adapters exist; the SDK is
 * only started.
 */
public class AdColonySDK {

    public static void initAd() {
        boolean configured = AdColony.configure(AppStart.mApp, AdConfigService.getInstance().adcolonyAppId);
        if (DLog.isDebug())
            DLog.d("AdColonySDK initAd, configured: " + configured);
    }
}
