/*
 * Initializes the Mintegral SDK. It first sets the consent flag from Constant.agreePolicy (1 when
 * agreed, 0 otherwise). It then reads the app id and key from AdConfigService and starts the SDK
 * on the application context. Any exception is caught and reported through AdManager's listener
 * with an AdBase tagged "mobvista"/"app_id" instead of propagating.
 */
package co.garrivik.oper.nads.ad.mobvista;

import android.text.TextUtils;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.plugin.Constant;
import co.garrivik.oper.utils.DLog;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

public class MobvistaSDK {
    public static void initAd(){
        try {
            MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
            // Consent is set before the credential check, so it is applied even when init is
            // skipped.
            if (Constant.agreePolicy) {
                mIntegralSDK.setUserPrivateInfoType(AppStart.mApp, "authority_all_info", 1);
            } else {
                mIntegralSDK.setUserPrivateInfoType(AppStart.mApp, "authority_all_info", 0);
            }

            String appId = AdConfigService.getInstance().mobvistaAppId;
            String appKey = AdConfigService.getInstance().mobvistaAppKey;
            if (DLog.isDebug()){
                DLog.d("MobvistaSDK","initAd","mobvista",null,null,"mobvistaAppId =  "+appId  + " mobvistaAppKey = " + appKey);
            }
            // Missing credentials end initialization quietly, with no error reported.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)){
                return;
            }
            mIntegralSDK.init(mIntegralSDK.getMTGConfigurationMap(appId,appKey),AppStart.mApp);
            if (DLog.isDebug()){
                DLog.d("MobVistaSDK","onAdInit","mobvista",null,null,"init ad");
            }
        }catch (Exception ex){
            AdManager.getInstance().adsListener.onAdError(new AdBase("mobvista","app_id"), "mobvista sdk not found,if not use mobvista, please ignore!", ex);
        }
    }
}
