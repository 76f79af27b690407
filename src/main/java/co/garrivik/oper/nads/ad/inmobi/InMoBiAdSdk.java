/*
 * Initializes the InMobi SDK once per process and formats load-failure details for the InMobi
 * adapters. initAd builds a consent object from the policy flags, reads the app id from
 * AdConfigService and calls InMobiSdk.init with the current activity. The static init flag stops
 * repeat initialization. getErrorMsg turns a request status into a log string.
 */
package co.garrivik.oper.nads.ad.inmobi;

import android.text.TextUtils;

import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.plugin.Constant;
import co.garrivik.oper.utils.DLog;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * InMoBi SDK
 */
public class InMoBiAdSdk {
    /**
     * Set only after InMobiSdk.init has been called with a non-empty app id, so a call with an
     * empty id leaves it false and a later call tries again.
     */
    public static boolean init = false;

    public static void initAd() {
        try {
            if(init) {
                return;
            }

            String gdpr = "0";
            boolean gdprAvailable = false;
            // Consent is sent as "1" and available only when both flags are true; otherwise it is
            // "0" with consent not available.
            if(Constant.agreePolicy &&
                    Constant.confirm_gdpr) {
                gdpr = "1";
                gdprAvailable = true;
            }
            JSONObject consentObject = new JSONObject();
            consentObject.put("gdpr", gdpr);
            consentObject.put("gdpr_consent_available", gdprAvailable);
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

            String appId = AdConfigService.getInstance().inmboiAppCountId;
            if(!TextUtils.isEmpty(appId)) {
                InMobiSdk.init(BaseAgent.currentActivity, appId, consentObject);
                if(DLog.isDebug()) {
                    DLog.d("InMoBiAdSdk init appId:" + appId
                            + " gdpr:" + gdpr
                            + " gdprAvailable:" + gdprAvailable);
                }
                init = true;
            } else {
                if(DLog.isDebug()) {
                    DLog.d("InMoBiAdSdk un init appId is empty:" + appId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string for null, else the status message followed by ",code:" and the
     * status code.
     */
    public static String getErrorMsg(InMobiAdRequestStatus status) {
        String error = "";
        if(status != null) {
            error = status.getMessage() + ",code:" + status.getStatusCode();
        }
        return error;
    }

}
