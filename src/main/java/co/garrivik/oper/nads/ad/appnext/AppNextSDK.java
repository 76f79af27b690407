/*
 * Initializes the Appnext SDK once per process and passes it a consent flag.
 */
package co.garrivik.oper.nads.ad.appnext;

import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.plugin.Constant;
import co.garrivik.oper.utils.DLog;

import com.appnext.base.Appnext;

public class AppNextSDK {
  protected static boolean initialized = false;

  public static void init() {
    if (initialized) {
      return;
    }
    // The flag is set before the attempt so repeat calls return at once. A failure resets it so a
    // later call can try again.
    initialized = true;
    try {
      boolean canRequestAds = false;
      // Consent is "true" only when agreePolicy and confirm_gdpr are both true; in every other
      // case it is "false".
      if (Constant.agreePolicy) {
        canRequestAds = Constant.confirm_gdpr;
      }

      Appnext.init(AppStart.mApp);
      if (canRequestAds) {
        Appnext.setParam("consent", "true");
      } else {
        Appnext.setParam("consent", "false");
      }

    } catch (Exception e) {
      DLog.e(e);
      initialized = false;
    }
  }
}
