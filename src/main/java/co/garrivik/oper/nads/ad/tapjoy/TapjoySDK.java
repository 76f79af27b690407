/*
 * Connects the Tapjoy SDK once, using the app key from AdConfigService and the user's consent
 * settings. On a successful connect it asks AdManager to cache the Tapjoy ads whose adapters
 * already exist. The static initialized flag stops repeat connect attempts. The flag is cleared
 * again on a missing key, a connect failure or an exception, so a later initAd call can retry.
 */
package co.garrivik.oper.nads.ad.tapjoy;

import android.text.TextUtils;

import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.plugin.Constant;
import co.garrivik.oper.utils.DLog;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.Hashtable;

public class TapjoySDK {

    /**
     * Set before the connect is attempted, so it means started or done, not connected.
     */
    protected static boolean initialized = false;

    public static void initAd(){
        if(initialized){
            return;
        }
        initialized = true;
        try {
            // Consent is "1" and GDPR applies only when the user has both agreed to the policy and
            // confirmed GDPR; otherwise they stay "0" and false.
            String consent = "0";
            boolean gdpr = false;
            if(Constant.agreePolicy) {
                if (Constant.confirm_gdpr) {
                    consent = "1";
                    gdpr = true;
                }
            }
            Tapjoy.setUserConsent(consent);
            Tapjoy.subjectToGDPR(gdpr);

            if(TextUtils.isEmpty(AdConfigService.getInstance().tapjoyAppKey)){
                if(DLog.isDebug()) {
                    DLog.d("NGAds_TapjoySDK tapjoyAppKey is null!");
                }
                initialized = false;
                return;
            }

            // If Tapjoy is already connected, initAd returns with initialized still true and
            // without calling cacheTapjoyAds.
            if(Tapjoy.isConnected()){
                return;
            }
            Hashtable<String,Object> connectFlags = new Hashtable<>();
            // SDK logging follows the app's debug log switch.
            if(DLog.isDebug()) {
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
            }else{
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
            }
            Tapjoy.connect(BaseAgent.currentActivity,AdConfigService.getInstance().tapjoyAppKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    if(DLog.isDebug()) {
                        DLog.d("NGAds_TapjoySDK onConnectSuccess --");
                    }
                    cacheTapjoyAds();
                }

                @Override
                public void onConnectFailure() {
                    if(DLog.isDebug()){
                        DLog.d("NGAds_TapjoySDK onConnectFailure --");
                    }
                    initialized = false;
                }
            });
        }catch (Exception e){
            DLog.e(e);
            initialized = false;
        }
    }

    /**
     * 缓存tapjoyAds
     */
    static void cacheTapjoyAds(){
        // Walks every ad list in allAdDatas. In each list, the first "tapjoy" entry with a created
        // adapter triggers one cache call for its type, and the rest of that list is skipped.
        // Example: two lists that each hold such an entry give two cache calls.
        if (AdConfigService.getInstance().allAdDatas != null) {
            int size = AdConfigService.getInstance().allAdDatas.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ArrayList<AdsData> adDatas = AdConfigService.getInstance().allAdDatas.valueAt(i);
                    if (adDatas != null) {
                        int entryCount = adDatas.size();
                        if (entryCount > 0) {
                            for (int j = 0; j < entryCount; j++) {
                                AdsData adsData = adDatas.get(j);
                                if ("tapjoy".equals(adsData.name) && AdManager.getInstance().getCreatedAdAdapter(adsData) != null) {
                                    AdManager.getInstance().cache(adsData.type,"tapjoy");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
