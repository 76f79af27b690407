/*
 * Connects the Chartboost SDK to the app's ad framework for interstitial and rewarded video, using
 * the single "Default" location. init reads the app id and signature from the manifest meta-data
 * of BaseAgent.currentActivity, starts the SDK, installs a delegate and asks for both ad types to
 * be cached. The delegate turns each SDK callback into listener calls and ready/loading flag
 * changes on the matching adapter, which it finds through findAdBase and AdManager. The static
 * init flag is shared with adapters such as ChartBoostVideo, which call init lazily. Thin wrappers
 * at the end pass the host activity's lifecycle events on to the SDK.
 */
package co.garrivik.oper.nads.ad.chartboost;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.AdPlatform;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartBoostSdk {

    /**
     * Set by init once both manifest values are present, before the SDK is started, and again by
     * the delegate's didInitialize. Adapters read it to decide whether to call init, and nothing
     * in this file resets it to false.
     */
    public static boolean init;
    /**
     * Filled from manifest meta-data by init; it stays empty until then.
     */
    private static String appId="";
    private static String appSignature ="";



    /**
     * Does nothing unless the platform list includes "chartboost" and an activity is current, so
     * an early call is a silent no-op that can be repeated later. ChartBoostVideo.loadAd repeats
     * it for as long as init is false.
     */
    public static void init(){
        try {
            if (!AdPlatform.isPlatformSdkIn("chartboost") || BaseAgent.currentActivity==null)return;
            appId=getManifestString(BaseAgent.currentActivity,"ChartboostAppId");
            appSignature =getManifestString(BaseAgent.currentActivity,"ChartboostAppSignature");
            // A missing meta-data key makes getManifestString return null, which isEmpty also
            // treats as empty. In that case init stays false and the SDK is not started.
            if (TextUtils.isEmpty(appSignature) ||TextUtils.isEmpty(appId)){
                return;
            }
            // The flag is raised before the SDK calls. If startWithAppId throws, the catch below
            // logs it but init stays true, so later loadAd calls will not call init again.
            init=true;
            logFixedConfig("ChartboostAppId", appId);
            logFixedConfig("ChartboostAppSignature", appSignature);

            Chartboost.startWithAppId(BaseAgent.currentActivity, appId, appSignature);
            Chartboost.onCreate(BaseAgent.currentActivity);
            if (DLog.isDebug()) {
                DLog.d("ChartBoostSdkinit");
            }
            logInit("video", "ChartboostAppId");
            logInit("interstitial", "ChartboostAppId");
            // Setting the delegate before the two cache requests lets their didCache and
            // didFailToLoad callbacks reach the adapters.
            Chartboost.setDelegate(createDelegate());
            // "Default" is the only location used anywhere in this code. The delegate and
            // ChartBoostVideo check hasInterstitial and hasRewardedVideo against the same name.
            Chartboost.cacheInterstitial("Default");
            Chartboost.cacheRewardedVideo("Default");
        }catch (Exception e){
            e.printStackTrace();
            DLog.e("ChartBoostSdk init error:"+e.getMessage());
        }
    }

    /**
     * Debug-only trace of which ad type was set up; adId is printed exactly as the caller passes
     * it.
     */
    private static void logInit(String type, String adId) {
        if (DLog.isDebug()) {
            DLog.d("ChartBoostSdk", " init ", null, null, null, type + " id:" + adId);
        }
    }

    private static void logFixedConfig(String k, String v) {
        if (DLog.isDebug()) {
            DLog.d("ChartBoostSdk", "setAdFixedConfig", null, null, null, "set chartBoost:" + k + "==>" + v);
        }
    }


    /**
     * Reads a string from the application's meta-data entries. Any failure yields null instead of
     * throwing, including an app with no meta-data bundle, where metaData is null and the
     * resulting NullPointerException is caught. Bundle.getString also gives null when the key is
     * absent or holds a non-string value.
     */
    private static String getManifestString(Activity activity, String name) {
        String value =null;
        try {
            String packageName = activity.getPackageName();
            value = activity.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    .metaData.getString(name);
            if (DLog.isDebug()){
                DLog.d("ChartBoostSdk "+name+":"+value);
            }
        } catch (Exception e) {
            DLog.e("ChartBoostSdk getManifestInfo:"+e.getMessage());
        }
        return value;
    }

    /**
     * Maps an SDK error enum to its constant name for log and listener messages. Null or any other
     * type gives an empty string, so the listener message then reads just "error: ".
     */
    public static String getErrorMsg(Object error){
        String err="";
        if (error !=null){
            if (error instanceof CBError.CBImpressionError) {
                err=((CBError.CBImpressionError) error).name();
            } else if (error instanceof CBError.CBClickError) {
                err=((CBError.CBClickError) error).name();
            }
        }
        return err;
    }

    /**
     * Each callback that updates state looks up the AdBase for its ad type, then the adapter
     * AdManager created for it; if no adapter exists, only the log runs. Listener calls come
     * before the flag changes, so a listener that checks isReady inside onAdLoadSucceeded still
     * sees the old value.
     */
    private static ChartboostDelegate createDelegate() {
        return new ChartboostDelegate(){
            @Override
            public boolean shouldRequestInterstitial(String location) {
                if (DLog.isDebug()){
                    DLog.d("ChartBoostSdk interstitial shouldRequestInterstitial");
                }
                return super.shouldRequestInterstitial(location);
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                if (DLog.isDebug()){
                    DLog.d("ChartBoostSdk interstitial shouldDisplayInterstitial");
                }
                return super.shouldDisplayInterstitial(location);
            }

            @Override
            public void didCacheInterstitial(String location) {
                super.didCacheInterstitial(location);
                AdBase adData=findAdBase("chartboost", "interstitial");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    // The cache callback alone is not taken as success: availability is checked
                    // again at "Default". If nothing is there, the adapter gets onAdNoFound and
                    // stays not ready.
                    if (Chartboost.hasInterstitial("Default")) {
                        adapter.adsListener.onAdLoadSucceeded(adData);
                        adapter.loading = false;
                        adapter.ready = true;
                    } else {
                        adapter.adsListener.onAdNoFound(adData);
                        adapter.loading = false;
                        adapter.ready = false;
                    }
                }
                if (DLog.isDebug()){
                    DLog.d("ChartBoostSdk interstitial didCacheInterstitial");
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                super.didFailToLoadInterstitial(location, error);
                String errorMsg=getErrorMsg(error);
                AdBase adData=findAdBase("chartboost", "interstitial");
                AdAdapter adapter=AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    // The listener receives "error: " followed by the enum name, or just "error: "
                    // when the SDK passes no error.
                    adapter.adsListener.onAdError(adData, "error: " + errorMsg, null);
                    adapter.loading = false;
                    adapter.ready = false;
                }
                DLog.e("ChartBoostSdk interstitial didFailToLoadInterstitial,error:"+errorMsg);
            }

            @Override
            public void willDisplayInterstitial(String location) {
                super.willDisplayInterstitial(location);
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk interstitial willDisplayInterstitial");
                }
            }

            @Override
            public void didDismissInterstitial(String location) {
                super.didDismissInterstitial(location);
                AdBase adData=findAdBase("chartboost", "interstitial");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    adapter.adsListener.onAdClosed(adData);
                    // Closing clears only ready, leaving loading as it was. Nothing here requests
                    // a new ad, so the next one needs another loadAd or cache request.
                    adapter.ready=false;
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk interstitial didDismissInterstitial");
                }
            }

            @Override
            public void didCloseInterstitial(String location) {
                super.didCloseInterstitial(location);
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk interstitial didCloseInterstitial");
                }
            }

            @Override
            public void didClickInterstitial(String location) {
                super.didClickInterstitial(location);
                AdBase adData=findAdBase("chartboost", "interstitial");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    adapter.adsListener.onAdClicked(adData);
                }

                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk interstitial didClickInterstitial");
                }
            }

            @Override
            public void didDisplayInterstitial(String location) {
                super.didDisplayInterstitial(location);
                AdBase adData=findAdBase("chartboost", "interstitial");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    adapter.adsListener.onAdShow(adData);
                    // Once shown, the cached interstitial is used up, so both flags are cleared.
                    adapter.ready = false;
                    adapter.loading = false;
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk interstitial didDisplayInterstitial");
                }
            }

            @Override
            public void didFailToRecordClick(String uri, CBError.CBClickError error) {
                super.didFailToRecordClick(uri, error);
                String errorMsg=getErrorMsg(error);
                // Click failures carry no ad type, so adType is null and string concatenation puts
                // the text "null" into the hashed key. The error goes to whichever adapter is
                // registered under that key, if any.
                AdBase adData=findAdBase("chartboost",null);
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    adapter.adsListener.onAdError(adData, "error: " + errorMsg, null);
                    adapter.loading = false;
                    adapter.ready = false;
                }
                DLog.e("ChartBoostSdk didFailToRecordClick,error:"+errorMsg);
            }

            //View Video
            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                // For rewarded video, onAdShow is sent here, when the SDK asks whether it may
                // display, and both flags are cleared at that point. didDisplayRewardedVideo later
                // sends onAdView. The SDK's default answer is returned unchanged.
                AdBase adData=findAdBase("chartboost", "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    adapter.adsListener.onAdShow(adData);
                    adapter.loading = false;
                    adapter.ready=false;
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk video shouldDisplayRewardedVideo");
                }
                return super.shouldDisplayRewardedVideo(location);
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                super.didCacheRewardedVideo(location);
                AdBase adData=findAdBase("chartboost", "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    // This is the same re-check as for interstitials, made against the rewarded
                    // video cache.
                    if (Chartboost.hasRewardedVideo("Default")) {
                        adapter.adsListener.onAdLoadSucceeded(adData);
                        adapter.loading = false;
                        adapter.ready = true;
                    } else {
                        adapter.adsListener.onAdNoFound(adData);
                        adapter.loading = false;
                        adapter.ready = false;
                    }
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk video didCacheRewardedVideo");
                }
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                super.didFailToLoadRewardedVideo(location, error);
                String errorMsg=getErrorMsg(error);
                AdBase adData=findAdBase("chartboost", "video");
                AdAdapter adapter=AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    adapter.adsListener.onAdError(adData, "error: " + errorMsg, null);
                    adapter.loading = false;
                    adapter.ready = false;
                }
                DLog.e("ChartBoostSdk video didFailToLoadRewardedVideo,error:"+errorMsg);
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                super.didDismissRewardedVideo(location);
                AdBase adData=findAdBase("chartboost", "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    adapter.adsListener.onAdClosed(adData);
                    // As with interstitials, closing clears only ready.
                    adapter.ready=false;
                }
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk video didDismissRewardedVideo");
                }
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                super.didCloseRewardedVideo(location);
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk video didCloseRewardedVideo");
                }
            }

            @Override
            public void didClickRewardedVideo(String location) {
                super.didClickRewardedVideo(location);
                AdBase adData=findAdBase("chartboost", "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    adapter.adsListener.onAdClicked(adData);
                }

                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk video didClickRewardedVideo");
                }
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                super.didCompleteRewardedVideo(location, reward);
                AdBase adData=findAdBase("chartboost", "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    // The reward amount from the SDK is only logged; the listener is told just
                    // that a reward was earned.
                    adapter.adsListener.onRewarded(adData);
                }

                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk video didCompleteRewardedVideo,rewards:"+reward);
                }
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                super.didDisplayRewardedVideo(location);
                AdBase adData=findAdBase("chartboost", "video");
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(adData);
                if (adapter !=null) {
                    adapter.adsListener.onAdView(adData);
                }

                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk video didDisplayRewardedVideo");
                }
            }

            @Override
            public void willDisplayVideo(String location) {
                super.willDisplayVideo(location);
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk video willDisplayVideo");
                }
            }

            @Override
            public void didInitialize() {
                super.didInitialize();
                // The SDK's own start-up signal also raises init, although init had already set it
                // before startWithAppId.
                init=true;
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk init");
                }
            }

            @Override
            protected void finalize() throws Throwable {
                if (DLog.isDebug()) {
                    DLog.d("ChartBoostSdk finalize");
                }
                super.finalize();
            }
        };
    }

    // Lookup key is "chartboost" followed by the given platform and ad type
    static AdBase findAdBase(String platform,String adType){
        // Callers pass "chartboost" as platform, so the hashed string is for example
        // "chartboostchartboostvideo", and its String.hashCode is the key into adDatas_AdIds. A
        // null or empty platform returns null without a lookup, and a key with no entry also
        // yields null.
        AdBase adBase=null;
        if (!TextUtils.isEmpty(platform)){
            int hash=("chartboost"+platform+adType).hashCode();
            adBase = AdConfigService.getInstance().adDatas_AdIds.get(hash);
        }
        return adBase;
    }

    /**
     * These lifecycle wrappers pass the host activity's callbacks to the SDK unchanged and do not
     * check init.
     */
    public static void onResume(Activity activity){
        Chartboost.onResume(activity);
    }

    public static void onPause(Activity activity){
        Chartboost.onPause(activity);
    }

    public static void onStart(Activity activity){
        Chartboost.onStart(activity);
    }

    public static void onStop(Activity activity){
        Chartboost.onStop(activity);
    }

    public static void onBackPressed(Activity activity){
        // Chartboost.onBackPressed reports whether the SDK handled the press. Here that result is
        // used only for logging, and the method returns nothing.
        if (Chartboost.onBackPressed()){
            if (DLog.isDebug()) {
                DLog.d("ChartBoost onBackPressed");
            }
        }
    }

    public static void onDestroy(Activity activity){
        Chartboost.onDestroy(activity);
    }

}
