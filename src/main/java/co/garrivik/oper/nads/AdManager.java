/*
 * Runs ad loading and display for interstitial, video, banner, native and offerwall ads through
 * one process-wide instance. The instance starts platform SDKs from the loaded configuration and
 * keeps every adapter in per-type sparse arrays keyed by hash codes. cacheAd asks AdCacheManager
 * for the ads that may load, passing the ads recorded in failMap, and starts their adapters.
 * Results come back through adsListener, whose success, failure and close callbacks update failMap
 * and onShowMap and queue another cache pass. A "fbidding" entry per type is compared with the
 * other configured ads in checkFBidding, and two Handlers delay reloads and price checks. initData
 * must run before initDataConfig, and cache does nothing until initDataConfig has loaded the local
 * config.
 */
package co.garrivik.oper.nads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import co.garrivik.oper.ads.AdBoostModule;
import co.garrivik.oper.ads.AdListener;
import co.garrivik.oper.ads.common.AdSize;
import co.garrivik.oper.ads.common.AdType;
import co.garrivik.oper.ads.common.Constant;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.ad.AdAdapterFactory;
import co.garrivik.oper.nads.ad.BiddingAdapter;
import co.garrivik.oper.nads.ad.InterstitialAdAdapter;
import co.garrivik.oper.nads.ad.OfferWallAdapter;
import co.garrivik.oper.nads.ad.VideoAdAdapter;
import co.garrivik.oper.nads.ad.adcolony.AdColonySDK;
import co.garrivik.oper.nads.ad.appnext.AppNextSDK;
import co.garrivik.oper.nads.ad.chartboost.ChartBoostSdk;
import co.garrivik.oper.nads.ad.inmobi.InMoBiAdSdk;
import co.garrivik.oper.nads.ad.ironsource.IronSourceSDK;
import co.garrivik.oper.nads.ad.mobvista.MobvistaSDK;
import co.garrivik.oper.nads.ad.self.SelfBanner;
import co.garrivik.oper.nads.ad.self.SelfInterstitial;
import co.garrivik.oper.nads.ad.self.SelfNative;
import co.garrivik.oper.nads.ad.tapjoy.TapjoySDK;
import co.garrivik.oper.nads.ad.vungle.VungleSDK;
import co.garrivik.oper.nads.listener.AdsListener;
import co.garrivik.oper.nads.manager.BannerManager;
import co.garrivik.oper.nads.manager.NativeManager;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.model.BidResponseAdBean;
import co.garrivik.oper.nads.service.AdCacheManager;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.nads.service.AdCtrlManager;
import co.garrivik.oper.nads.service.AdMutexHelper;
import co.garrivik.oper.nads.util.AdImpressionsUtil;
import co.garrivik.oper.nads.util.NGLog;
import co.garrivik.oper.nads.util.SparseArrayUtils;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.ConditionUtils;
import co.garrivik.oper.utils.DLog;
import co.garrivik.oper.utils.MiscUtils;

import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告管理类，负责初始化、展示广告，广告缓存等相关实际操作
 */
public class AdManager {

    /**
     * Prefix that the debug log lines of this class build their tags from.
     */
    private static final String TAG = "AdManager";

    /**
     * Per-type gate for checkFBidding, which returns at once while its type maps to false. This
     * class only ever writes false here: in the seed below, after a win or loss is sent, and when
     * an ad shows on a page other than home.
     */
    public static HashMap<String, Boolean> canbidValueMap = new HashMap<>();

    static {
        // Seeds only the four types that take part in bidding, so a lookup for any other type,
        // such as offerwall, returns null.
        canbidValueMap.put("interstitial", false);
        canbidValueMap.put("video", false);
        canbidValueMap.put("native", false);
        canbidValueMap.put("banner", false);
    }


    /**
     * App-supplied listener. Each adsListener callback forwards to it after its own bookkeeping,
     * and skips the forward when it is null.
     */
    AdListener devAdListener;

    /**
     * Per-type adapter tables. An entry is keyed either by the hash of the bare "fineadboost"
     * name, as initFineAdBoost stores it, or by getAdapterSparseArrayKey, as getAd stores it.
     */
    public SparseArray<AdAdapter> interstitialMap;
    public SparseArray<AdAdapter> bannerMap;
    public SparseArray<AdAdapter> nativeMap;
    public SparseArray<AdAdapter> videoMap;

    /**
     * Offerwall adapters. The constructor registers this table in allAdAdapters, so lifecycle
     * dispatch and resetAd reach it as well.
     */
    public SparseArray<AdAdapter> offerWallVideoMap;

    //把所有的广告Map放到一个大Map中，便于管理各个广告的生命周期
    public SparseArray<SparseArray<AdAdapter>> allAdAdapters;
    //放每类广告加载失败的Ad
    public SparseArray<CopyOnWriteArrayList<AdBase>> failMap;
    //放每类广告当前正在显示的Ad
    public SparseArray<AdAdapter> onShowMap;

    /**
     * Set only by initFineAdBoost when that platform is present. It stays null otherwise, which is
     * why showInterstitialGift checks it before use.
     */
    public AdBoostModule sAdBoostModule;
    /**
     * Tracks whether a native ad is treated as on screen. mutexHide sets it for native ads and
     * clears it for interstitials, and hideNative clears it. mutexShow sets it again when a native
     * is restored, and showBanner reads it.
     */
    public boolean nativeIsShow;

    /**
     * Builds the five per-type tables and registers each in allAdAdapters, so dispatchLifecycle
     * and resetAd can walk every adapter through one map. The capacities are only starting sizes.
     * failMap and onShowMap start empty and are filled by the load and show callbacks.
     */
    private AdManager() {
        nativeIsShow = false;
        sAdBoostModule = null;
        interstitialMap = new SparseArray<>(7);
        bannerMap = new SparseArray<>(7);
        nativeMap = new SparseArray<>(7);
        videoMap = new SparseArray<>(7);
        offerWallVideoMap = new SparseArray<>(3);

        // The keys are the AdType hash constants. cacheAd, getAd and getCreatedAdAdapter look
        // tables up with the hash of the type string instead.
        allAdAdapters = new SparseArray<>(4);
        allAdAdapters.put(AdType.TYPE_INTERSTITIAL_HASH, interstitialMap);
        allAdAdapters.put(AdType.TYPE_VIDEO_HASH, videoMap);
        allAdAdapters.put(AdType.TYPE_BANNER_HASH, bannerMap);
        allAdAdapters.put(AdType.TYPE_NATIVE_HASH, nativeMap);
        allAdAdapters.put(AdType.TYPE_OFFERWALL_HASH, offerWallVideoMap);

        // failMap gets a list for a type the first time onCacheFail sees that type. onShowMap
        // holds at most one adapter per type hash, and a later show for the same type replaces it.
        failMap = new SparseArray<>(4);
        onShowMap = new SparseArray<>(4);
    }

    /**
     * Registers the singleton self adapters under the hash of the bare platform name rather than a
     * name_adId key. This is why cacheAd and onAdShow look them up with that plain key. The
     * interstitial is left out when Constant.noActivity is set. initData calls this before any
     * cache pass, so these adapters are in place when the first cache pass runs.
     */
    private void initFineAdBoost() {
        if (AdPlatform.isPlatformSdkIn("fineadboost")) {
            sAdBoostModule = AdBoostModule.getInstance();
            bannerMap.put("fineadboost".hashCode(), SelfBanner.getInstance());
            if (!Constant.noActivity) {
                interstitialMap.put("fineadboost".hashCode(), SelfInterstitial.getInstance());
            }
            nativeMap.put("fineadboost".hashCode(), SelfNative.getInstance());
        }
    }

    //静态内部类单例
    private static class SingletonHolder {
        /**
         * The JVM runs this holder's static initializer once, on the first call to getInstance, so
         * only one AdManager is ever built.
         */
        private static final AdManager instance = new AdManager();
    }

    public static AdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Replaces any earlier listener instead of adding to it. Passing null stops the forwarding
     * from adsListener.
     */
    public void setDevAdListener(AdListener listener) {
        this.devAdListener = listener;
    }

    /**
     * Sets up AdSize from the activity first, then lets the banner and native managers attach to
     * the same activity.
     */
    public void onCreate(Activity activity) {
        AdSize.init(activity);
        BannerManager.getInstance().onCreate(activity);
        NativeManager.getInstance().onCreate(activity);
    }

    /**
     * Code 0 makes dispatchLifecycle call onResume on every registered adapter. The
     * platform-specific hooks follow. The config refresh runs only after AdConfigService reports
     * isInitData.
     */
    public void onResume(Activity activity) {
        dispatchLifecycle(0);
        if (AdPlatform.isPlatformSdkIn("ironsrc")) IronSourceSDK.onResume(activity);
        if (AdPlatform.isPlatformSdkIn("chartboost")) {
            ChartBoostSdk.onResume(activity);
        }
        if (AdConfigService.getInstance().isInitData) {
            AdConfigService.getInstance().checkUpdateData();
        }
    }

    /**
     * Code 1 pauses every registered adapter before the platform-specific pause hooks run.
     */
    public void onPause(Activity activity) {
        dispatchLifecycle(1);
        if (AdPlatform.isPlatformSdkIn("ironsrc")) IronSourceSDK.onPause(activity);
        //个别渠道SDK需要在Pause生命周期接口处理一些逻辑，请接入SDK对应Developer Guide
        if (AdPlatform.isPlatformSdkIn("chartboost")) {
            ChartBoostSdk.onPause(activity);
        }
    }

    /**
     * Only the chartboost SDK receives the start event, and only when that platform is present.
     */
    public void onStart(Activity activity) {
        if (AdPlatform.isPlatformSdkIn("chartboost")) {
            ChartBoostSdk.onStart(activity);
        }
    }

    /**
     * Only the chartboost SDK receives the stop event, and only when that platform is present.
     */
    public void onStop(Activity activity) {
        if (AdPlatform.isPlatformSdkIn("chartboost")) {
            ChartBoostSdk.onStop(activity);
        }
    }

    /**
     * Code 2 calls onDestroy on every registered adapter, not only on the ones in onShowMap. The
     * banner and native managers and the chartboost SDK are then told about the destroyed
     * activity.
     */
    public void onDestroy(Activity activity) {
        dispatchLifecycle(2);
        BannerManager.getInstance().onDestroy(activity);
        NativeManager.getInstance().onDestroy(activity);
        //个别渠道SDK需要在Destroy生命周期接口处理一些逻辑，请接入SDK对应Developer Guide
        if (AdPlatform.isPlatformSdkIn("chartboost"))
            ChartBoostSdk.onDestroy(activity);
    }

    //先于initDataConfig方法执行
    public void initData(){
        // 初始化自有广告平台
        initFineAdBoost();
        // 解析地区策略
        AdConfigService.getInstance().initAdStrategyConfigs();
        // 解析广告播放数据
        AdConfigService.getInstance().loadLocalConfig();
        // 更新广告播放数据
        AdConfigService.getInstance().checkUpdateData();
    }

    /**
     * Gate for cache, set true by initDataConfig. Nothing in this class sets it back to false, and
     * resetAd does not touch it either.
     */
    private boolean dataConfigInited = false;

    /**
     * 加载广告平台和缓存广告
     */
    public void initDataConfig() {
        // Does its work only when loadLocalConfig reports success. Platform SDKs start from a
        // snapshot of the platform list, with AdCtrlManager.checkInit deciding each entry. The
        // method then clears failMap, opens the cache gate and starts loading and bidding for each
        // type. Any exception is logged and swallowed, so a throw before the gate opens leaves
        // every later cache call a no-op.
        try {
            //加载本地配置 -> 转换成AdsData集合
            if(AdConfigService.getInstance().loadLocalConfig()) {
                // The loop runs over a copy, so changes to the service's list during SDK setup do
                // not alter this pass. The count is read once up front.
                CopyOnWriteArrayList<AdsData> datas = new CopyOnWriteArrayList<>(AdConfigService.getInstance().getAdPlatformList());
                int len = datas.size();
                AdsData _data;
                for (int i = 0; i < len; i++) {
                    _data = datas.get(i);
                    // 根据当时下发的配置信息，初始化相应的广告平台
                    if (AdCtrlManager.getInstance().checkInit(_data.type, _data.name)) {
                        // A platform that appears under several ad types reaches initPlatformSdk
                        // once per entry. Only the ironsrc branch there checks whether its SDK is
                        // already running.
                        initPlatformSdk(_data);
                    }
                }
                // init data 置空fail list
                failMap.clear();
                // failMap is emptied before the gate opens, so the first cache pass below treats
                // every ad as eligible again.
                if (DLog.isDebug())
                    DLog.d("NGAds_" + TAG + "_initDataConfig, will do cache Ad: banner|interstitial|native|video");
                // init data 完成后，将所有类型广告标记为加载数据完毕
                dataConfigInited = true;

                //根据配置加载所有类型的广告
                cache("banner", "initDataConfig");
                // cache only posts cacheAd to BaseAgent.HANDLER, while isConfigurationBidding
                // loads the bidding entry right away. The bidding load therefore starts before the
                // regular caching of the same type runs.
                isConfigurationBidding("banner");
                cache("interstitial", "initDataConfig");
                isConfigurationBidding("interstitial");
                cache("video", "initDataConfig");
                isConfigurationBidding("video");
                cache("native", "initDataConfig");
                isConfigurationBidding("native");
                // Offerwall is cached like the other types but gets no bidding call, matching its
                // absence from canbidValueMap.
                cache("offerwall", "initDataConfig");
            }
        } catch (Exception e) {
            // Errors are logged only, so the caller is not told whether initialization completed.
            DLog.e(e);
        }
    }


    /***
     * 开启随机加载时间，当加载周期到时，那么执行load_adn 逻辑
     */
    public void startRandomBidding(String type) {

        // Message codes are 1 interstitial, 2 video, 3 banner, 4 native. The same codes are used
        // by stopRandomBidding, startCheckBidding, stopCheckBidding and both handlers. Any other
        // type maps to 0, which no handler case matches.
        int msg = 0;
        switch (type) {
            case "interstitial":
                msg = 1;
                break;
            case "video":
                msg = 2;
                break;
            case "banner":
                msg = 3;
                break;
            case "native":
                msg = 4;
                break;
        }

        // The delay is in seconds. When the minimum is non-zero it is drawn uniformly from min up
        // to max minus one, so the maximum must exceed the minimum, since Random.nextInt rejects a
        // bound of zero or less. Example: min 5 and max 20 give m = 15 and nextInt(15) in 0..14.
        // That yields 5..19 seconds, which is posted below as 5000..19000 ms.
        int m = AdConfigService.bidding_request_max_time - AdConfigService.bidding_request_min_time;
        int time = 0;

        // With a zero minimum there is no random draw, and the maximum is used as a fixed delay.
        // Example: max 30 gives a 30000 ms delay.
        if (AdConfigService.bidding_request_min_time == 0) {
            time = AdConfigService.bidding_request_max_time;
        } else {
            Random r = new Random();
            time = r.nextInt(m) + AdConfigService.bidding_request_min_time;
        }
        // The seconds value is multiplied by 1000 when the message is posted, because Handler
        // delays are in milliseconds.
        DLog.d("AdManager", type +"  开启随机时间去重新拉回执...random时间，注意！！！！在->: " + time + " 秒后才开始 "
                , "bidding_request_max_time时间: " + AdConfigService.bidding_request_max_time,
                "bidding_request_min_time时间: " + AdConfigService.bidding_request_min_time
        );
        //发送message
        loadBiddingHandler.sendEmptyMessageDelayed(msg, time * 1000);
    }

    /***
     * 暂停随机加载时间
     */
    public void stopRandomBidding(String adType) {
        // Removes only a reload that has not fired yet. A bidding load already started by
        // loadBiddingHandler keeps running.
        int msg = 0;
        switch (adType) {
            case "interstitial":
                msg = 1;
                break;
            case "video":
                msg = 2;
                break;
            case "banner":
                msg = 3;
                break;
            case "native":
                msg = 4;
                break;
        }
        // removeMessages drops every pending message with this code, so repeated
        // startRandomBidding calls for a type are all cancelled together.
        loadBiddingHandler.removeMessages(msg);
    }

    /***
     *  开启比价线程，
     */
    public void startCheckBidding(String type) {
        // Queues a price comparison for the type after a fixed delay. Calling this again before it
        // fires queues another message rather than restarting the timer.
        int msg = 0;
        switch (type) {
            case "interstitial":
                msg = 1;
                break;
            case "video":
                msg = 2;
                break;
            case "banner":
                msg = 3;
                break;
            case "native":
                msg = 4;
                break;
        }
        // 30000 ms, after which checkBiddingHandler runs checkFBidding for the decoded type.
        checkBiddingHandler.sendEmptyMessageDelayed(msg, 30000);
    }

    /***
     * 暂停判断比价
     *  注意参数不要错乱
     */
    public void stopCheckBidding(String type) {
        // Uses the same message codes as startCheckBidding, so the type string passed here must
        // match the one used there for the pending check to be removed.
        int msg = 0;
        switch (type) {
            case "interstitial":
                msg = 1;
                break;
            case "video":
                msg = 2;
                break;
            case "banner":
                msg = 3;
                break;
            case "native":
                msg = 4;
                break;
        }
        if (checkBiddingHandler != null) {
            // Only the delayed comparison is dropped. A checkFBidding call that is already running
            // is not affected.
            checkBiddingHandler.removeMessages(msg);
        }
    }

    /**
     * 重置bidding
     *  停止随机加载时间
     *  停止延时比价
     *  重新进行选择加载
     */
    public void resetBidding(String type) {
        // Both pending timers are cancelled before the reload, so an old random reload or delayed
        // check cannot fire on top of the new bidding load.
        stopRandomBidding(type); //停止随机加载时间
        stopCheckBidding(type); //停止延时比价
        isConfigurationBidding(type); //重新进行选择加载
    }


    //启动重新获取竞价
    private Handler loadBiddingHandler = new Handler() {
        // The no-argument Handler constructor binds to the looper of the thread that first calls
        // getInstance, so reloads run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Turns the message code back into a type string and finds that type's bidding
            // adapter. It calls the adapter's no-argument loadAd, unlike isConfigurationBidding,
            // which passes the AdsData and sets the listener first.
            String type = null;
            switch (msg.what) {
                case 1:
                    type = "interstitial";
                    DLog.d("AdManager", "intersitial", null, "开启随机时间load...fbiddingInterstitial");
                    break;
                case 2:
                    type = "video";
                    DLog.d("AdManager", type, null, "开启随机时间load...fbiddingVideo");
                    break;
                case 3:
                    type = "banner";
                    DLog.d("AdManager", type, null, "开启随机时间load...fbiddingbanner");
                    break;
                case 4:
                    type = "native";
                    DLog.d("AdManager", type, null, "开启随机时间load...fbiddingNative");
                    break;
            }
            // getBiddingAdapter may create and register the adapter if it does not exist yet. A
            // null result means the type has no "fbidding" entry configured.
            AdAdapter biddingAdapter = getBiddingAdapter(type);
            if (biddingAdapter == null) {
                return;
            }

            //根据类型来发广告
            biddingAdapter.loadAd();
        }
    };

    //延时检测比价
    private Handler checkBiddingHandler = new Handler() {

        // Runs on the same looper as loadBiddingHandler. It decodes the code and runs
        // checkFBidding, with an empty type when the code is not one of the four.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String type = "";
            switch (msg.what) {
                case 1:
                    type = "interstitial"; //插屏
                    DLog.d("AdManager", "intersitial", null, "检测比价...fbiddingInterstitial");
                    break;
                case 2:
                    type = "video";
                    DLog.d("AdManager", type, null, "检测比价...fbiddingVideo");
                    break;
                case 3:
                    type = "banner";
                    DLog.d("AdManager", type, null, "检测比价...fbiddingbanner");
                    break;
                case 4:
                    type = "native"; //原生
                    DLog.d("AdManager", type, null, "检测比价...fbiddingNative");
                    break;
            }
            checkFBidding(type);
        }
    };


    /***
     *   CONFIGURATION：应用程序开机初始化,需要加载bidding的广告
     *   条件：  BIDDING配置在策略中；
     */
    public void isConfigurationBidding(String adType) {
        // Searches the configured list for this type and acts on the first entry named "fbidding",
        // ignoring any later ones. It prepares that type's load data, gets or creates the adapter,
        // attaches adsListener and loads it with that entry. A missing or empty list, or no
        // matching entry, does nothing.
        ArrayList<AdsData> adsDatas = AdConfigService.getInstance().allAdDatas.get(adType.hashCode());
        AdAdapter adAdapter = null;
        if (adsDatas != null && !adsDatas.isEmpty()) {
            for (AdsData adsData : adsDatas) {
                if ("fbidding".equals(adsData.name)) {
                    AdConfigService.getInstance().loadAdLoadData(adsData.type);
                    // A null adapter means the factory could not build one for this entry. The
                    // search stops here rather than trying another entry.
                    adAdapter = getAd(adsData);
                    if (adAdapter == null) {
                        break;
                    }
                    adAdapter.setAdsListener(adsListener);
                    adAdapter.loadAd(adsData);
                    break;
                }
            }
        }
    }

    /**
     * 初始化广告平台sdk
     */
    private void initPlatformSdk(AdBase _data) {
        // Three independent if-else chains. In each one, a branch fires only when the platform is
        // present and the entry's name matches. Either "appnext" or "annative" starts AppNextSDK.
        // Because each check needs one exact name, one entry starts at most one SDK.
        if (AdPlatform.isPlatformSdkIn("adcolony") && "adcolony".equals(_data.name)) {
            AdColonySDK.initAd();
        } else if (AdPlatform.isPlatformSdkIn("appnext") && ("appnext".equals(_data.name) || "annative".equals(_data.name))) {
            AppNextSDK.init();
        } else if (AdPlatform.isPlatformSdkIn("mobvista") && "mobvista".equals(_data.name)) {
            MobvistaSDK.initAd();
        } else if (AdPlatform.isPlatformSdkIn("tapjoy") && "tapjoy".equals(_data.name)) {
            TapjoySDK.initAd();
        } else if (AdPlatform.isPlatformSdkIn("vungle") && "vungle".equals(_data.name)) {
            VungleSDK.initAd();
        }
        if (AdPlatform.isPlatformSdkIn("inmobi") && "inmobi".equals(_data.name)) {
            InMoBiAdSdk.initAd();
        } else if (AdPlatform.isPlatformSdkIn("chartboost") && "chartboost".equals(_data.name)) {
            ChartBoostSdk.init();
        } else if (AdPlatform.isPlatformSdkIn("ironsrc") && "ironsrc".equals(_data.name) && !IronSourceSDK.ironSourceInitialized) {
            IronSourceSDK.initAd();
        }
        if (AdPlatform.isPlatformSdkIn("facebook") && "facebook".equals(_data.name)) {
            // The Audience Network SDK is initialized with the application object from AppStart
            // rather than an activity.
            AudienceNetworkAds.initialize(AppStart.mApp);
        }
    }

    /**
     * 各个广告类缓存时调用此方法
     * <p>
     * 缓存指定 adType 的广告
     */
    public void cache(final String adType, final String tag) {
        // Before initDataConfig succeeds, this logs in debug builds and returns without queueing
        // anything, and the request is not kept for later. Afterwards every call posts one cacheAd
        // run to BaseAgent.HANDLER.
        if (!dataConfigInited) {
            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_[cache]_fail_hasInitDataConfig: " + dataConfigInited + ", wait for inited dataConfig!_type: " + adType + "_tag:" + tag);
            return;
        }

        // Posting means the callbacks that ask for another pass (success, failure, close,
        // auto-success) come back to cacheAd in a later message instead of inside their own call
        // stack. An exception in one pass is logged and does not stop later passes.
        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (DLog.isDebug())
                        DLog.d("NGAds_" + TAG + "_[cache]_BaseAgent.HANDLER_type: " + adType + "_tag: " + tag);

                    cacheAd(adType);
                } catch (Exception e) {
                    DLog.e(e);
                }
            }
        });
    }

    //缓存adtype的广告
    public void cacheAd(String adType) {
        // A null or empty type is rejected before it is hashed.
        if (TextUtils.isEmpty(adType)) {
            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_[cache]_adType is empty!!!");
            return;
        }
        // The hash of the type string is the key for allAdAdapters and failMap. Example: "banner"
        // looks up the table registered under AdType.TYPE_BANNER_HASH only if that constant holds
        // the same value.
        int type = adType.hashCode();
        // fine ad boost 缓存广告 --------
        int key = "fineadboost".hashCode();
        // The self platform is handled before the configured list and does not depend on failMap.
        // If its adapter is in this type's table and not ready, it reloads with the AdBase it
        // already holds.
        SparseArray<AdAdapter> adMap = allAdAdapters.get(type); // fill type
        if (SparseArrayUtils.containsKey(adMap, key)) { // fill platform
            AdAdapter adAdapter = adMap.get(key);
            if (adAdapter != null) { // fill ads
                adAdapter.setAdsListener(adsListener);
                // The empty id asks whether the self adapter is ready at all rather than for a
                // particular configured ad.
                if (!adAdapter.isReady("")) {
                    adAdapter.loadAd(adAdapter.getAdData());
                }
            }
        }
        // fine ad boost ----------------------

        //识别当前设备制定类型能展示的广告
        AdConfigService.getInstance().loadAdLoadData(adType);
        // Load data is prepared first. AdCacheManager then returns the ads this device may load
        // for the type, given this type's failure list, which is null when none has been recorded.
        List<AdsData> adsDatas = AdCacheManager.getInstance().getAbleAds(adType, failMap.get(type));
        if (adsDatas != null && !adsDatas.isEmpty()) {
            int count = adsDatas.size();
            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_[cache]_" + adType + "_adsDatas.size:" + count);
            //保存所有能展示的广告，准备加载
            LinkedHashMap<AdsData, AdAdapter> adAdapterMap = new LinkedHashMap<>(count);

            //获取BaseAdData子类对象
            for (int i = 0; i < count; i++) {
                // Pairs each eligible entry with its adapter. The LinkedHashMap keeps getAbleAds'
                // order and keeps only the first of any entries that are equal under AdsData's
                // equals. Entries with no adapter are left out.
                AdsData adsData = adsDatas.get(i);
                AdAdapter adAdapter = getAd(adsData);
                if (adAdapter != null && !adAdapterMap.containsKey(adsData)) {
                    if (DLog.isDebug())
                        NGLog.d("NGAds_" + TAG + "_[getAd]: ", adsData);
                    adAdapterMap.put(adsData, adAdapter);
                }
            }

            //开始加载广告
            Set<Map.Entry<AdsData, AdAdapter>> set = adAdapterMap.entrySet();
            // Records whether any adapter was already holding a loaded ad for its entry in this
            // pass.
            boolean autoSuccess = false;
            for (Map.Entry<AdsData, AdAdapter> entry : set) {
                AdsData adsData = entry.getKey();
                if (DLog.isDebug())
                    NGLog.d("NGAds_" + TAG + "_[cacheAd]: ", adsData);
                AdAdapter adAdapter = entry.getValue();
                if (adAdapter != null) {
                    adAdapter.setAdsListener(adsListener);
                    // An adapter that already holds the ad for this entry is bound to this entry
                    // and stamped with the current time. It is taken out of the failure list
                    // through onAutoSuccess, with no SDK request. Otherwise the entry is removed
                    // from the failure list first, so a failure callback from this new load adds
                    // it back fresh.
                    if (adAdapter.getAdData() != null && adAdapter.isReady(adsData.adId)) {//如果是缓存的广告
                        //把缓存中的广告信息置为参数指定adData对应的广告
                        adAdapter.setAdData(adsData);
                        adsData.adLoadedTime = System.currentTimeMillis();
                        //告诉广告池指定广告播放已就绪
                        onAutoSuccess(adsData);
                        autoSuccess = true;
                    } else {
                        //加载前从失败列表中移除指定广告
                        removeFailedAd(adsData);
                        //调用SDK提供的接口加载广告
                        adAdapter.loadAd(adsData);
                    }
                }
            }

            //广告播放已就绪之后再缓存就绪
            if (autoSuccess) {
                // One more cache pass for the type is queued through cache, so it runs as a later
                // handler message rather than recursively.
                cache(adType, "AutoSuccess");
            }
        } else {
            //当前设备制定类型无广告可播
            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_[cache]_need cache ads are null! " + adType);
        }
    }

    /**
     * 由 AdAdapterFactory 来创建 AdAdapter
     */
    public AdAdapter getAd(AdsData adsData) {
        // Returns the adapter already registered for this entry's type and name_adId key. If there
        // is none, it asks AdAdapterFactory to build one and stores it under
        // getAdapterSparseArrayKey, so that getCreatedAdAdapter and onAdShow can find it later.
        // The result is null when the factory has no adapter for the entry.
        AdAdapter adAdapter = getCreatedAdAdapter(adsData);
        if (adAdapter == null) {
            adAdapter = AdAdapterFactory.createAdAdapter(adsData);
            if (adAdapter != null) {
                int type = adsData.type.hashCode();
                SparseArray<AdAdapter> adAdapterSparseArray = allAdAdapters.get(type);
                if (adAdapterSparseArray == null) {
                    adAdapterSparseArray = new SparseArray<>(7);
                }
                adAdapterSparseArray.put(getAdapterSparseArrayKey(adsData), adAdapter);
            }
        }
        return adAdapter;
    }

    /**
     * A successful load removes the matching entry, found by identity or by equal type, name and
     * adId, from its type's failure list. It then queues another cache pass for that type. Errors
     * such as a null type are logged and swallowed.
     */
    final void onCacheSuccess(AdBase adsData) {
        try {
            int type = adsData.type.hashCode();
            if (SparseArrayUtils.containsKey(failMap, type)) {
                CopyOnWriteArrayList<AdBase> failList = failMap.get(type);
                AdBase temp = findMatchingAd(failList, adsData);
                if (temp != null) {
                    failList.remove(temp);
                }
            }
            //缓存成功之后再缓存
            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_successCache_[cache]_name: " + adsData.name + "_type: " + adsData.type);
            cache(adsData.type, "success");
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Same matching removal as onCacheSuccess, but it queues no new pass. cacheAd calls it right
     * before it starts a load.
     */
    private void removeFailedAd(AdBase adsData) {
        try {
            int type = adsData.type.hashCode();
            if (SparseArrayUtils.containsKey(failMap, type)) {
                CopyOnWriteArrayList<AdBase> failList = failMap.get(type);
                AdBase temp = findMatchingAd(failList, adsData);
                if (temp != null) {
                    failList.remove(temp);
                }
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Clears the failure entry for an ad that cacheAd found already loaded. It does not queue a
     * pass itself, because cacheAd does that after its loop.
     */
    private void onAutoSuccess(AdBase adsData) {
        if (DLog.isDebug())
            NGLog.d("NGAds_" + TAG + "_[autoSuccess] ", adsData);
        try {
            int type = adsData.type.hashCode();
            if (SparseArrayUtils.containsKey(failMap, type)) {
                CopyOnWriteArrayList<AdBase> failList = failMap.get(type);
                AdBase temp = findMatchingAd(failList, adsData);
                if (temp != null) {
                    failList.remove(temp);
                }
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 在onAdNoFound和onAdError中调用此方法
     * <p>
     * 将加载失败的广告入failMap，并再次调用cache(String adType, String tag)加载
     */
    final void onCacheFail(AdBase adsData) {

        // Creates the type's failure list on first use and adds the ad unless
        // AdCacheManager.hasThis finds it already there. It then queues a pass, whose cacheAd
        // hands this list to getAbleAds. Errors are logged and swallowed.
        try {
            int type = adsData.type.hashCode();
            CopyOnWriteArrayList<AdBase> failList;
            if (SparseArrayUtils.containsKey(failMap, type)) {
                failList = failMap.get(type);
            } else {
                failList = new CopyOnWriteArrayList<>();
                failMap.put(type, failList);
            }
            if (!AdCacheManager.getInstance().hasThis(failList, adsData)) {
                failList.add(adsData);
            }
            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_failCache_[cache]_name: " + adsData.name + "_type: " + adsData.type);
            cache(adsData.type, "fail");
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * 在onAdClosed中调用此方法
     * 缓存广告平台配置中的指定类型的所有广告
     */
    final void onAdClosedCache(AdBase adsData) {
        // First drops this type's onShowMap entry, without calling onDestroy as destroyShownAd
        // would. mutexShow then restores banner or native ads hidden for this ad. Next the whole
        // failure list for the type is emptied, so the next pass retries every ad, including ones
        // that failed. Finally a pass is queued.
        try {
            int type = adsData.type.hashCode();
            if (SparseArrayUtils.containsKey(onShowMap, type)) {
                onShowMap.remove(type);
            }
            mutexShow(adsData);
            // close 完成后，需要执行清空fail list 的动作
            if (SparseArrayUtils.containsKey(failMap, type)) {
                failMap.get(type).clear();
            }

            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_adClosed_[cache]_name: " + adsData.name + "_type: " + adsData.type);
            cache(adsData.type, "adclosed");
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * BANNER
     */

    public boolean hasBanner() {
        // Uses hasReadyAd, so on a miss it also queues a banner cache pass and resets banner
        // bidding.
        return hasReadyAd("banner", "");
    }

    /**
     * @param activity
     * @param gravity  Gravity.TOP / Gravity.BOTTOM
     */

    public void showBanner(final Activity activity, final int gravity) {
        // While a native ad is flagged as shown, the banner is shown only if AdMutexHelper allows
        // it. Otherwise the call returns before posting. With no native shown, the banner request
        // is always posted.
        if (AdManager.getInstance().nativeIsShow) {
            //Native 广告正在展示时，按互斥配置决定是否展示 Banner
            boolean banner = AdMutexHelper.getInstance().checkAdMutex("banner", "");
            if (!banner) {
                if (DLog.isDebug())
                    DLog.d("NGAds_" + TAG, "showBanner", null, "banner", null, "show banner failed because banner_native_mutex = 1 and nativeShow = true");
                return;
            }
        }

        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                BannerManager.getInstance().showBanner(activity, gravity);
            }
        });
    }

    /**
     * Defaults to the bottom of the screen.
     */
    public void showBanner(final Activity activity) {
        showBanner(activity, Gravity.BOTTOM);
    }

    public void hideBanner() {
        // The view is removed and the adapter recorded as shown for banners is destroyed. The
        // banner bidding entry is then loaded again, all in one handler message.
        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                BannerManager.getInstance().removeBanner();
                destroyShownAd("banner");
                isConfigurationBidding("banner"); //重新load 进行比价
            }
        });
    }


    /**
     * INTERSTITIAL
     */

    public boolean hasInterstitial(String page) {
        // Also clears the interstitial failure list through getReadyAdAdapter, and on a miss
        // queues a cache pass and resets bidding.
        return hasReadyAd("interstitial", page);
    }

    /**
     * Shows on the calling thread instead of posting. It records the adapter as shown, sets the
     * page, hides banner or native ads per the mutex rules, and shows. A non-interstitial adapter
     * fails the cast and the exception is logged. On null it only queues a cache pass, without the
     * bidding reset that showInterstitial does.
     */
    public void showBefAftInterstitial(AdAdapter adAdapter, String page) {
        if (adAdapter != null) {
            try {
                onShowMap.put("interstitial".hashCode(), adAdapter);
                AdBase ad = adAdapter.getAdData();
                ad.page = page;
                mutexHide(adAdapter.getAdData());
                ((InterstitialAdAdapter) adAdapter).show(page);
            } catch (Exception e) {
                DLog.e(e);
            }
        } else {
            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_show interstitial fail!");
            cache("interstitial", "before");
        }
    }

    /**
     * 广告弹窗限制规则请结合自己只管逻辑去调整
     *
     * @param page
     */
    public void showInterstitial(final String page) {
        // Returns without showing when interstitialHasCtl reports that both the gap and the
        // frequency controls are in effect.
        if (AdManager.getInstance().interstitialHasCtl(page, true)) {
            return;
        }

        // Asks AdCtrlManager for a ready interstitial for this page after clearing the type's
        // failure list.
        final AdAdapter adAdapter = getReadyAdAdapter("interstitial", page);
        if (adAdapter != null) {
            // The shown entry is recorded right away. The page assignment, mutexHide and the show
            // itself run later in the posted runnable.
            onShowMap.put("interstitial".hashCode(), adAdapter);
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdBase ad = adAdapter.getAdData();
                        ad.page = page;
                        mutexHide(adAdapter.getAdData());
                        ((InterstitialAdAdapter) adAdapter).show(page);
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }
            });
        } else {
            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_show interstitial fail!");
            // With nothing ready, a cache pass is queued and bidding is restarted so an ad may be
            // available on the next call.
            cache("interstitial", "show interstitial");
            resetBidding("interstitial"); //重新加载
        }
    }

    /**
     * 自己在调用时间做判断条件
     *
     * @param page
     * @param isGap
     */
    public boolean interstitialHasCtl(String page, boolean isGap) {
        // Pages "home" and "switchin" are never blocked. For other pages, the gap part is
        // AdCtrlManager.hasGapCtrl when isGap is true and true otherwise, and it is ANDed with the
        // frequency check. Example: isGap false with the frequency check true returns true, so the
        // ad is blocked. isGap true with hasGapCtrl false returns false whatever the frequency
        // check says.
        boolean gapCtl = false;
        boolean frequencyCtl = false;
        if ("home".equals(page) || "switchin".equals(page)) {
            gapCtl = false;
            frequencyCtl = false;
        } else {
            gapCtl = isGap ? AdCtrlManager.getInstance().hasGapCtrl("interstitial", page) : true;
            frequencyCtl = AdCtrlManager.getInstance().check("interstitial", page, true); //频次控制
        }
        if (DLog.isDebug())
            DLog.d("NGAds_" + TAG + "_showInterstitial_needGapCtl: " + isGap + "_GapCtrl: " + gapCtl + ",checkFrequency: " + frequencyCtl);
        return gapCtl && frequencyCtl;
    }

    public void hideInterstitial() {
        // Destroys whatever adapter is recorded as shown for interstitials and drops its entry. A
        // type with nothing recorded is left alone.
        destroyShownAd("interstitial");
    }

    /**
     * GIFT INTERSTITIAL
     */

    public void showInterstitialGift(final String page) {
        // Skips interstitialHasCtl. When the ready adapter is the self interstitial and
        // ConditionUtils.giftCtrl fails, it hands over to sAdBoostModule.gotoAction if that is set
        // and returns without showing. Any exception, including a failed cast in the posted
        // runnable, is logged.
        try {
            final AdAdapter adAdapter = getReadyAdAdapter("interstitial", page);
            if (adAdapter != null) {
                if (adAdapter instanceof SelfInterstitial) {
                    // 二次check
                    if (!ConditionUtils.giftCtrl()) {
                        if (sAdBoostModule != null) {
                            sAdBoostModule.gotoAction("interstitial");
                        }
                        return;
                    }
                }
                final AdBase ad = adAdapter.getAdData();
                // True only when the ad's bare name hash is a key in interstitialMap, matching how
                // initFineAdBoost stores its adapter. Adapters that getAd created sit under
                // name_adId keys instead. Only when ctl is true is the show recorded in onShowMap
                // and mutexHide applied.
                final boolean ctl = (ad != null && !TextUtils.isEmpty(ad.name)) && SparseArrayUtils.containsKey(interstitialMap, ad.name.hashCode());
                if (ctl) {
                    onShowMap.put("interstitial".hashCode(), adAdapter);
                }
                BaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            adAdapter.getAdData().page = page;
                            if (ctl) {
                                mutexHide(ad);
                            }
                            ((InterstitialAdAdapter) adAdapter).show(page);
                        } catch (Exception e) {
                            DLog.e(e);
                        }
                    }
                });
            } else {
                if (DLog.isDebug())
                    DLog.d("NGAds_" + TAG + "_show interstitial Gift fail!");
                cache("interstitial", "gift");
            }
        } catch (Exception e) {
            if (DLog.isDebug())
                DLog.e("showInterstitialGift error!", e);
        }
    }

    /**
     * VIDEO-OFFER
     */
    public boolean hasOfferVideo(String page) {
        // Goes through hasReadyAd, so it clears offerwall failures and on a miss queues a cache
        // pass and resets that type's bidding.
        return hasReadyAd("offerwall", page);
    }

    public void showOfferVideo(final String page) {
        // Records the adapter as shown for offerwall before posting the show. The cast requires
        // the ready adapter to be an OfferWallAdapter, and a failed cast is logged.
        final AdAdapter adAdapter = getReadyAdAdapter("offerwall", page);
        if (adAdapter != null) {
            onShowMap.put("offerwall".hashCode(), adAdapter);
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((OfferWallAdapter) adAdapter).show(page);
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }
            });
        } else {
            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_showOfferVideo fail!");
            //根据类型缓存广告
            cache("offerwall", "video");
            // The miss path queues an offerwall cache pass and resets bidding under the "video"
            // type string.
            resetBidding("video"); //重新加载
        }
    }

    /**
     * VIDEO
     */

    public boolean hasVideo(String page) {
        return hasReadyAd("video", page);
    }

    public void showVideo(final String page, final boolean needRewarded) {
        // The page and the reward flag are set on the adapter inside the posted runnable, right
        // before show, so they apply to this show.
        final AdAdapter adAdapter = getReadyAdAdapter("video", page);
        if (adAdapter != null) {
            onShowMap.put("video".hashCode(), adAdapter);
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        adAdapter.getAdData().page = page;
                        ((VideoAdAdapter) adAdapter).needRewarded = needRewarded;
                        ((VideoAdAdapter) adAdapter).show(page);
                    } catch (Exception e) {
                        DLog.e(e);
                    }
                }
            });
        } else {
            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_showVideo fail!");
            //根据类型缓存广告
            cache("video", "video");
            resetBidding("video"); //重新加载
        }
    }

    /**
     * NATIVE
     */
    public boolean hasNative(String page) {
        // Clears native failures through getReadyAdAdapter, and on a miss queues a native cache
        // pass and resets bidding.
        return hasReadyAd("native", page);
    }

    /**
     * @param x      left
     * @param y      top
     * @param width  right
     * @param height bottom
     */
    public void showNative(final Activity activity, final int x, final int y, final int width, final int height, final String page) {
        // Only posts the request to NativeManager. nativeIsShow and onShowMap are set through the
        // show callbacks and mutexHide, not here.
        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().showNative(activity, x, y, width, height, page);
            }
        });
    }

    /**
     * Like the other overload, it places the native ad in the given parent at the given child
     * index through NativeManager, on the handler.
     */
    public void showNative(final ViewGroup parent, final int index, final String page) {
        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().showNative(parent, index, page);
            }
        });
    }

    public void hideNative() {
        // The flag is cleared and the view removed inside the posted runnable. destroyShownAd
        // below runs on the calling thread without waiting for it.
        BaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeIsShow = false;
                    //从当前View中移除Native广告
                    NativeManager.getInstance().removeNative();
                } catch (Exception e) {
                    DLog.e("AdsAgent hideNative error", e);
                }
            }
        });
        //销毁广告
        destroyShownAd("native");
    }


    //获取下一个可展示旧Ad
    public AdAdapter getReadyAdAdapter(String type, String page) {
        // Empties this type's failure list first, so a later cache pass may retry ads that failed
        // before. AdCtrlManager then chooses the adapter for the type and page, and the result is
        // null when none is ready.
        resetFail(type);
        AdAdapter adAdapter = AdCtrlManager.getInstance().getAdAdapter(type, page);
        boolean isReady = adAdapter != null;
        if (DLog.isDebug())
            DLog.d("NGAds_" + TAG + "_getReadyAdAdapter_" + type + "_isReady: " + isReady);
        return adAdapter;
    }

    //是否有可展示的广告，没有则重新缓存
    private boolean hasReadyAd(String type, String page) {
        // A miss queues a cache pass and restarts bidding for the type. A hit has no side effect
        // beyond the failure-list clear in getReadyAdAdapter.
        boolean isReady = getReadyAdAdapter(type, page) != null;
        if (!isReady) {
            if (DLog.isDebug())
                DLog.d("NGAds_" + TAG + "_has not " + type + "_[try cache]");
            cache(type, "hasreadyad");
            resetBidding(type);
        }
        return isReady;
    }

    private void destroyShownAd(String adType) {
        // Null types and types with nothing recorded are ignored. Otherwise the recorded adapter
        // gets onDestroy and its entry is removed, so a second call does nothing.
        if (adType == null) {
            return;
        }
        int hashCode = adType.hashCode();
        if (onShowMap != null) {
            AdAdapter shownAd = onShowMap.get(hashCode);
            if (shownAd != null) {
                shownAd.onDestroy();
                onShowMap.remove(hashCode);
            }
        }
    }

    //互斥的广告展示
    public void mutexShow(final AdBase adsData) {
        // Runs when an ad closes, to put back what mutexHide took away. After an interstitial, the
        // native is shown again when it is mutex with interstitials and a native is recorded in
        // onShowMap. The banner is handled next. After a native, a recorded banner is shown again
        // when banner and native are mutex. Other types change nothing.
        if (adsData == null) {
            return;
        }
        if ("interstitial".equals(adsData.type)) {
            if (AdCtrlManager.getInstance().adsIsMutex("native:interstitial", "native", adsData.page)) {
                if (SparseArrayUtils.containsKey(onShowMap, AdType.TYPE_NATIVE_HASH)) {
                    BaseAgent.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            NativeManager.getInstance().showNative();
                        }
                    });
                    // The flag is set at once on the calling thread, while the native view returns
                    // only when the posted runnable runs. The banner check below relies on this
                    // order.
                    nativeIsShow = true;
                    if (DLog.isDebug())
                        DLog.d("NGAds_" + TAG + "_mutexShow_" + "native:interstitial");
                }
            }
            if (AdCtrlManager.getInstance().adsIsMutex("banner:interstitial", "banner", adsData.page)) {
                if (SparseArrayUtils.containsKey(onShowMap, AdType.TYPE_BANNER_HASH)) {
                    // With a native now shown, the banner comes back only if banner and native are
                    // not mutex. Without a native, a recorded banner is always shown again.
                    if (nativeIsShow) {
                        if (!AdCtrlManager
                                .getInstance()
                                .adsIsMutex("banner:native", "banner", adsData.page)) {
                            BaseAgent.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    BannerManager.getInstance().showBanner();
                                }
                            });
                            if (DLog.isDebug())
                                DLog.d("NGAds_" + TAG + "_mutexShow_" + "banner:interstitial");
                        }
                    } else {
                        BaseAgent.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                BannerManager.getInstance().showBanner();
                            }
                        });
                        if (DLog.isDebug())
                            DLog.d("NGAds_" + TAG + "_mutexShow_" + "banner:interstitial_oooo");
                    }
                }
            }
        } else if ("native".equals(adsData.type)) {
            if (AdCtrlManager.getInstance().adsIsMutex("banner:native", "banner", adsData.page)) {
                if (SparseArrayUtils.containsKey(onShowMap, AdType.TYPE_BANNER_HASH)) {
                    BaseAgent.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            BannerManager.getInstance().showBanner();
                        }
                    });
                    if (DLog.isDebug())
                        DLog.d("NGAds_" + TAG + "_mutexShow_" + "banner:native");
                }
            }
        }
    }

    /**
     * Runs synchronously before an ad shows. An interstitial hides the banner and native ads that
     * are mutex with interstitials and clears nativeIsShow when the native is hidden. A native
     * sets nativeIsShow unconditionally and hides the banner only when banner and native are
     * mutex. A null ad does nothing.
     */
    public void mutexHide(AdBase adsData) {
        if (adsData == null) {
            return;
        }
        if (DLog.isDebug())
            DLog.d("NGAds_" + TAG + "_mutexHide_name: " + adsData.name + "_type: " + adsData.type + "_page: " + adsData.page);
        if ("interstitial".equals(adsData.type)) {
            if (AdCtrlManager.getInstance().adsIsMutex("banner:interstitial", "banner", adsData.page)) {
                BannerManager.getInstance().hideBanner();
                if (DLog.isDebug())
                    DLog.d("NGAds_" + TAG + "_mutexHide_" + "banner:interstitial");
            }
            if (AdCtrlManager.getInstance().adsIsMutex("native:interstitial", "native", adsData.page)) {
                NativeManager.getInstance().hideNative();
                nativeIsShow = false;
                if (DLog.isDebug())
                    DLog.d("NGAds_" + TAG + "_mutexHide_" + "native:interstitial");
            }
        } else if ("native".equals(adsData.type)) {
            nativeIsShow = true;
            if (AdCtrlManager.getInstance().adsIsMutex("banner:native", "banner", adsData.page)) {
                BannerManager.getInstance().hideBanner();
                if (DLog.isDebug())
                    DLog.d("NGAds_" + TAG + "_mutexHide_" + "banner:native");
            }
        }
    }

    /**
     * bidding marker
     */

    public AdAdapter getBiddingAdapter(String type) {
        // Returns the adapter for the first "fbidding" entry of the type, creating and registering
        // it through getAd if needed. The result is null when the type has no list or no such
        // entry.
        ArrayList<AdsData> adsDatas = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        if (adsDatas != null && !adsDatas.isEmpty()) {
            for (AdsData adsData : adsDatas) {
                if ("fbidding".equals(adsData.name)) {
                    return getAd(adsData);
                }
            }
        }

        return null;
    }


    /**
     * 广告比价
     * 原生码位：检测其他广告平台是否fill广告；
     * 有填充就出价:回执loss，并且将canBid 置为 false；
     * 没又填充就:回执win，并且将canBid 置为 false；
     */
    public void checkFBidding(String adType) {
        // Returns early unless canBid is set, a bidding adapter exists and it has a bid response
        // or a successful price. It also returns when the response already carries a loaded ad.
        // Otherwise each non-failed entry is compared with the bidding entry by score, and by
        // current_priority for unscored entries. A loss is sent when any higher entry is priced,
        // and a win when none is higher. Either outcome sets canBid to false.
        if (!canbidValueMap.get(adType)) {
            DLog.d("AdManager", "判断canBid状态...", "checkFBidding", adType, null, "当前状态为canBid = false, 逻辑停止返回 ->return");
            return;
        }
        // The cast means the adapter created for a "fbidding" entry must implement BiddingAdapter.
        BiddingAdapter fBiddingAdapter = (BiddingAdapter) getBiddingAdapter(adType); //拿到当前bidding的广告平台
        if (fBiddingAdapter == null) {
            return;
        }
        BidResponseAdBean fbAdBidResponse = fBiddingAdapter.getMaxBidResponseAdBean();

        // A missing response is tolerated only when isFbidPriceSuccess is true. In that case win
        // or loss below is sent with a null response.
        if (fbAdBidResponse == null && !fBiddingAdapter.isFbidPriceSuccess()) {
            DLog.d("AdManager", "不能进行比价", "fbAdBidResponse", adType, null, "检测拉到的bidding的回执 == null  -> 返回return");
            return;
        }

        // A response that already holds an ad ends the check after clearing the adapter's loading
        // flag, with canBid left unchanged.
        if (fbAdBidResponse != null) {
            if (fbAdBidResponse.ad != null) {
                //去掉loading 的蒙版
                ((AdAdapter) fBiddingAdapter).loading = false;
                DLog.d(adType + "该回执已经loadAdFromBid拉取过广告了！ -> return! 逻辑返回...");
                return;
            }
        }

        //老数据
        ArrayList<AdsData> allAdsDatas = AdConfigService.getInstance().allAdDatas.get(adType.hashCode());
        //无价格
        ArrayList<AdBase> nopriceAds = new ArrayList<>(4);
        //有价格
        ArrayList<AdBase> priceAds = new ArrayList<>(4);
        // AdCacheManager.chooseAds fills this list together with the no-price and priced lists.
        // Only priceAds is read below.
        ArrayList<AdBase> ctrAds = new ArrayList<>(4);
        //整个广告平台缓存失败
        CopyOnWriteArrayList<AdBase> fails = null;

        int type = adType.hashCode();
        // fails stays null when the type has no failure list, and then no entry is skipped in the
        // loop.
        if (SparseArrayUtils.containsKey(failMap, type)) {
            fails = failMap.get(type);
        }

        AdCacheManager.getInstance().chooseAds(adType, allAdsDatas, nopriceAds, priceAds, ctrAds);


        //有bidding平台回执,根据有回执的广告平台去拿正在bidding的AdsData
        ArrayList<AdsData> biddingHigherAds = new ArrayList<>(); //保存比bidding价格高的广告平台
        // The bidding adapter's own entry is the baseline. Without it there is nothing to compare
        // against, so the method returns.
        AdsData myAdsData = (AdsData) ((AdAdapter) fBiddingAdapter).getAdData();

        if (myAdsData == null) {
            DLog.d("AdManager", "bidding biddingAdapter AdsData is null ", "return", adType, null, "return.... ");
            return;
        }
        DLog.d("AdManager", "bidding与有价格的和无价格的广告平台进行比价", "比价排序中", adType, null, "比价排序中..... ");
        //遍历所有的广告平台拉回执
        for (AdsData adsData : allAdsDatas) {
            // Entries that failed to load are skipped through equals on the failure list, since
            // they cannot fill in place of the bidding ad.
            if (fails != null && fails.contains(adsData)) {
                DLog.d("AdManager", "checkFBidding", adsData.name, adType, null, "排除广告加载失败的平台....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
                continue;
            }

            // The bidding entry meets itself in this loop but never adds itself, because its own
            // score is not lower and its priority is not higher. Example: bidding score 1.5
            // against an entry scored 2.0 adds that entry, while an entry scored 1.0 does not.
            if (myAdsData.score < adsData.score) {
                biddingHigherAds.add(adsData);
            }

            //优先级返回
            if (adsData.score == 0f) {
                if (adsData.current_priority > myAdsData.current_priority) {
                    biddingHigherAds.add(adsData);
                }
            }

            DLog.d("AdManager", "checkFBidding", adsData.name, adType, null, "所有广告平台打印日志(排除缓存失败)....  score:" + adsData.score + "  优先级为：" + adsData.current_priority);
        }

        DLog.d("AdManager", "将比bidding价格高的平台以及没有价格的优先级比bidding高的平台加入到集合", "都是比bidding高的平台", adType, null, "排序中..... ");
        // Sorting happens only in debug builds and only orders the log lines. The count below does
        // not depend on order.
        if (DLog.isDebug() && biddingHigherAds.size() > 0) {
            Collections.sort(biddingHigherAds, AdCacheManager.getInstance().adsSort);
            for (AdsData adsData : biddingHigherAds) {
                DLog.d("AdManager", "比bidding score高的平台,以及没有价格的只比优先级比bidding高的平台,排序结果为....", adsData.name, adType, null, "优先级: " + adsData.current_priority + "价格为:" + adsData.score);
            }
        }

        //有比bidding高的平台时，统计其中有价格的平台
        if (biddingHigherAds.size() > 0) {
            // Only higher entries that also appear in priceAds count. Unscored entries added by
            // priority never cause a loss on their own.
            int priceCount = 0;
            for (AdsData _adsData : biddingHigherAds) {
                if (priceAds.contains(_adsData)) {
                    priceCount++;
                }
            }
            // Example: one higher entry that is priced gives priceCount 1, so a loss is sent and
            // canBid closes. When all higher entries are unpriced, nothing is sent and canBid
            // stays as it was, so a later load callback runs the comparison again.
            if (priceCount > 0) {
                fBiddingAdapter.loss(fbAdBidResponse);
                //更新canBid 状态为：false
                canbidValueMap.put(adType, false);
                DLog.d("AdManager", "bidding外竞价失败", "fbidding", adType, null, "Ad score > fbidding price fbidding send loss ");
                DLog.d("AdManager", "bidding外竞价失败...", "fbidding", adType, null, "canBid = false;");
            } else {
                DLog.d("AdManager", "bidding....", "比价未果...", adType, null, "其它,比价未果... ");
            }
        } else {
            DLog.d("AdManager", "集合里没有比bidding高的广告平台", "fbidding", adType, null, "bidding价格最高..... ");
            DLog.d("AdManager", "bidding广告平台竞价成功", "fbidding", adType, null, "bidding竞价成功...");
            // An empty list means the bidding entry is above every non-failed entry, so it wins.
            // canBid is then closed so no further comparison runs for this type.
            fBiddingAdapter.win(fbAdBidResponse);
            //更新canBid 状态为：false
            canbidValueMap.put(adType, false);
            DLog.d("AdManager", "bidding外竞价成功...", "fbidding", adType, null, "canBid = false;");
        }
    }

    public void exitGame() {
    }


    /**
     * Calls reset on every adapter in every table, including offerwall, and clears the shown and
     * failure records. Cache passes are queued for four types, without offerwall. Before
     * initDataConfig those cache calls do nothing, because of the dataConfigInited gate.
     */
    public void resetAd() {
        int allAdAdapterSize = allAdAdapters.size();
        if (allAdAdapterSize > 0) {
            for (int i = 0; i < allAdAdapterSize; i++) {
                SparseArray<AdAdapter> adAdapters = allAdAdapters.valueAt(i);
                int adAdapterSize = adAdapters.size();
                if (adAdapterSize > 0) {
                    for (int j = 0; j < adAdapterSize; j++) {
                        adAdapters.valueAt(j).reset();
                    }
                }
            }
        }
        onShowMap.clear();
        failMap.clear();
        if (DLog.isDebug())
            DLog.d("NGAds_" + TAG + "_resetAd_[cache] banner|interstitial|native|video");
        cache("interstitial", "reset");
        cache("native", "reset");
        cache("banner", "reset");
        cache("video", "reset");
    }


    /**
     * Clears a type's failure list in place if it exists. The list object stays in failMap, so
     * onCacheFail keeps adding to the same list.
     */
    public void resetFail(String adType) {
        CopyOnWriteArrayList<AdBase> failList = failMap.get(adType.hashCode());
        if (failList != null) {
            failList.clear();
        }
    }


    /**
     * Central callback for every adapter that cacheAd, isConfigurationBidding or getAd wiring
     * attaches it to. Each callback ignores null, adjusts the load timestamps on the incoming
     * object and swaps it for AdConfigService.replaceAd's result. It then calls the base
     * implementation, does its own bookkeeping and forwards to devAdListener when that is set.
     */
    public AdsListener adsListener = new AdsListener() {
        @Override
        public void onAdStartLoad(AdBase adsData) {
            // A new load zeroes both the loaded and the failed timestamps.
            if (adsData == null) {
                return;
            }
            adsData.adLoadedTime = 0;
            adsData.lastLoadFailedTime = 0;
            adsData = AdConfigService.getInstance().replaceAd(adsData);
            super.onAdStartLoad(adsData);
            if (DLog.isDebug())
                NGLog.d("NGAds_adsListener_[onAdStartLoad]: ", adsData);
            if (devAdListener != null) {
                devAdListener.onAdStartLoad(adsData);
            }
        }

        @Override
        public void onAdLoadSucceeded(AdBase adsData) {
            // Marks the ad as loaded now and zeroes the failure and start times. Ads other than
            // the self platform leave the failure list, queue a new pass and trigger a price
            // check. A load success from another platform can be what decides a bidding loss.
            if (adsData == null) {
                return;
            }
            adsData.adLoadedTime = System.currentTimeMillis();
            adsData.lastLoadFailedTime = 0;
            adsData.adStartLoadTime = 0;
            adsData = AdConfigService.getInstance().replaceAd(adsData);
            super.onAdLoadSucceeded(adsData);
            if (DLog.isDebug())
                NGLog.d("NGAds_adsListener_[onAdLoadSucceeded]: ", adsData);
            if (!"fineadboost".equals(adsData.name)) {
                onCacheSuccess(adsData);
            }
            if (devAdListener != null) {
                devAdListener.onAdLoadSucceeded(adsData);
            }
            //bidding 逻辑
            if ("fineadboost".equals(adsData.name)) {
                return;
            }
            //缓存成功的广告平台，在这里比价
            DLog.d("AdManager", adsData.type, adsData.page, "在缓存成功里面比价...onAdLoadSucceeded()");
            // Offerwall has no key in canbidValueMap, and checkFBidding unboxes the looked-up
            // value, so offerwall successes stop here.
            if (adsData.type.equals("offerwall")) return;
            checkFBidding(adsData.type);
        }

        @Override
        public void onAdNoFound(AdBase adsData) {
            // A no-fill stamps the failure time and records the ad in failMap, except for the self
            // platform. Unlike onAdError, it starts no price check and no bidding reload.
            if (adsData == null) {
                return;
            }
            adsData.adLoadedTime = 0;
            adsData.lastLoadFailedTime = System.currentTimeMillis();
            adsData.adStartLoadTime = 0;
            adsData = AdConfigService.getInstance().replaceAd(adsData);
            super.onAdNoFound(adsData);
            if (DLog.isDebug())
                NGLog.d("NGAds_adsListener_[onAdNoFound]: ", adsData);
            if (!"fineadboost".equals(adsData.name)) {
                onCacheFail(adsData);
            }
            if (devAdListener != null) {
                devAdListener.onAdNoFound(adsData);
            }
        }

        @Override
        public void onAdError(AdBase adsData, String errorCode, Exception e) {
            // An error stamps the failure time and records the ad in failMap, except for the self
            // platform. A failed bidding load schedules a random-delay reload and returns before
            // any comparison. A failure on another platform triggers a price check, because that
            // platform can no longer outbid the bidding entry.
            if (adsData == null) {
                return;
            }
            adsData.adLoadedTime = 0;
            adsData.lastLoadFailedTime = System.currentTimeMillis();
            adsData.adStartLoadTime = 0;
            adsData = AdConfigService.getInstance().replaceAd(adsData);
            super.onAdError(adsData, errorCode, e);
            if (DLog.isDebug())
                NGLog.d("NGAds_adsListener_[onAdError]-----------: ", adsData);
            if (!"fineadboost".equals(adsData.name)) {
                onCacheFail(adsData);
            }
            if (devAdListener != null) {
                devAdListener.onAdError(adsData, errorCode, e);
            }

            //缓存bidding 广告平台失败， 随时准备重新loadbidding
            if ("fbidding".equals(adsData.name)) {
                DLog.d("AdManager", adsData.type, adsData.page, "fbidding缓存失败....-> return");
                startRandomBidding(adsData.type);
                return;
            }

            //缓存其广告平台失败，进行比价
            DLog.d("AdManager", adsData.type, adsData.page, "在缓存失败里面比价...onAdError");
            // Same offerwall exit as in onAdLoadSucceeded, since canbidValueMap has no offerwall
            // key.
            if (adsData.type.equals("offerwall")) return;
            checkFBidding(adsData.type);
        }

        @Override
        public void onAdShow(AdBase adsData) {
            // Impressions are counted and saved only for ads that are not the self platform, which
            // requires such ads to be AdsData instances. The show also resets the frequency
            // counter for the type and page, records the shown adapter and stamps the last show
            // time except on home and switchin. It refreshes the config, closes canBid except on
            // home, and cancels both bidding timers.
            if (adsData == null) {
                return;
            }
            adsData.adLoadedTime = 0;
            adsData.lastLoadFailedTime = 0;
            adsData = AdConfigService.getInstance().replaceAd(adsData);
            super.onAdShow(adsData);
            if (!"fineadboost".equals(adsData.name)) {
                AdsData shownAdsData = (AdsData) adsData;
                shownAdsData.current_impressions.had_impressions++;
                AdImpressionsUtil.save(shownAdsData);
            }

            if (DLog.isDebug())
                NGLog.d("NGAds_adsListener_[onAdShow]: ", adsData);
            AdCtrlManager.getInstance().resetShowFrequency(adsData.type, adsData.page);
            // The shown adapter is found through the key it is stored under: the bare name for a
            // house ad, as initFineAdBoost registers it, else the name_adId key that getAd used.
            int key = "fineadboost".equals(adsData.name) ? adsData.name.hashCode() : getAdapterSparseArrayKey(adsData);
            // Stores the adapter found in the type's table under that key. A later close or hide
            // uses this entry to restore or destroy it.
            onShowMap.put(adsData.type.hashCode(), allAdAdapters.get(adsData.type.hashCode()).get(key));
            // 当page == home 或 page == switch in 的时候,都不再将接口记录到ads配置中的最新时间值
            if (!"home".equals(adsData.page) && !"switchin".equals(adsData.page)) {
                // Home and switchin shows leave the last show time unchanged.
                AdConfigService.getInstance().adLastShowTimeMap.put(adsData.type, System.currentTimeMillis());
            }
            if (devAdListener != null) {
                devAdListener.onAdShow(adsData);
            }
            // The config refresh runs after the app listener has been told about the show.
            AdConfigService.getInstance().checkUpdateData();

            if (!"home".equals(adsData.page)) {
                DLog.d("AdManager", "onAdShow", "fbidding", adsData.type, null, "展示时不再进行bidding比价... canBid 置为 false");
                // On pages other than home, a show closes canBid for the type, so no win or loss
                // is sent after an ad from this type is on screen.
                canbidValueMap.put(adsData.type, false);
            }

            //展示的时候需要将流程全部停止掉
            stopRandomBidding(adsData.type);
            stopCheckBidding(adsData.type);
        }

        @Override
        public void onAdClosed(AdBase adsData) {
            // The close bookkeeping runs before the app listener is told: shown entry removed,
            // mutex restore, failure list cleared and cache queued. The bidding entry is then
            // loaded again, except when the closed ad was on the home page.
            if (adsData == null) {
                return;
            }
            adsData.adLoadedTime = 0;
            adsData.lastLoadFailedTime = 0;
            adsData = AdConfigService.getInstance().replaceAd(adsData);
            super.onAdClosed(adsData);
            if (DLog.isDebug())
                NGLog.d("NGAds_adsListener_[onAdClosed]: ", adsData);

            onAdClosedCache(adsData);
            if (devAdListener != null) {
                devAdListener.onAdClosed(adsData);
            }

            if ("home".equals(adsData.page)) {
                return;
            }
            isConfigurationBidding(adsData.type); //重新load 进行比价
        }

        @Override
        public void onAdInit(AdBase adsData) {
            // Forwards the ad's adId as a second argument to the app listener. No timestamps
            // change.
            if (adsData == null) {
                return;
            }
            adsData = AdConfigService.getInstance().replaceAd(adsData);
            super.onAdInit(adsData);
            if (DLog.isDebug())
                NGLog.d("NGAds_adsListener_[onAdInit]: ", adsData);
            if (devAdListener != null) {
                devAdListener.onAdInit(adsData, adsData.adId);
            }
        }

        @Override
        public void onAdView(AdBase adsData) {
            // View events only pass through replaceAd and the forward. Load state and failMap are
            // untouched.
            if (adsData == null) {
                return;
            }
            adsData = AdConfigService.getInstance().replaceAd(adsData);
            super.onAdView(adsData);
            if (DLog.isDebug())
                NGLog.d("NGAds_adsListener_[onAdView]: ", adsData);
            if (devAdListener != null) {
                devAdListener.onAdView(adsData);
            }
        }

        @Override
        public void onAdClicked(AdBase adsData) {
            // Clicks only pass through replaceAd and the forward, with no change to load state.
            if (adsData == null) {
                return;
            }
            adsData = AdConfigService.getInstance().replaceAd(adsData);
            super.onAdClicked(adsData);
            if (DLog.isDebug())
                NGLog.d("NGAds_adsListener_[onAdClicked]: ", adsData);
            if (devAdListener != null) {
                devAdListener.onAdClicked(adsData);
            }
        }

        @Override
        public void onAdViewEnd(AdBase adsData) {
            // The end of a view zeroes adLoadedTime, marking the ad as no longer held loaded, but
            // queues no new load.
            if (adsData == null) {
                return;
            }
            adsData.adLoadedTime = 0;
            adsData = AdConfigService.getInstance().replaceAd(adsData);
            super.onAdViewEnd(adsData);
            if (DLog.isDebug())
                NGLog.d("NGAds_adsListener_[onAdViewEnd]: ", adsData);
            if (devAdListener != null) {
                devAdListener.onAdViewEnd(adsData);
            }
        }

        @Override
        public void onRewarded(AdBase adsData) {
            // A reward zeroes adLoadedTime before forwarding, the same as onAdViewEnd.
            if (adsData == null) {
                return;
            }
            adsData.adLoadedTime = 0;
            adsData = AdConfigService.getInstance().replaceAd(adsData);
            super.onRewarded(adsData);
            if (DLog.isDebug())
                NGLog.d("NGAds_adsListener_[onRewarded]: ", adsData);
            if (devAdListener != null) {
                devAdListener.onRewarded(adsData);
            }
        }
    };

    /**
     * Returns the list's own element, found by identity or by equal type, name and adId, so that
     * remove drops the stored instance. The incoming ad's type, name and adId must be non-null for
     * the comparison. Callers catch the exception that a null field would raise. A null list or
     * null ad gives null.
     */
    private AdBase findMatchingAd(CopyOnWriteArrayList<AdBase> failList, AdBase adsData) {
        if (failList != null && adsData != null) {

            AdBase temp = null;
            int size = failList.size();
            for (int i = 0; i < size; i++) {
                temp = failList.get(i);
                if (temp == adsData || (temp != null && adsData.type.equals(temp.type) && adsData.name.equals(temp.name) && adsData.adId.equals(temp.adId))) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * quick Access SDK Check With Meta-Data
     *
     * @param context
     * @param name
     * @return
     */
    public static String getAppMetaData(Context context, String name) {
        // Returns null for a null context, an empty name, a missing package manager or missing
        // meta-data. Bundle.getString also gives null when the key is absent or holds a non-string
        // value. A NameNotFoundException is printed and also ends in null.
        String value = null;
        if (context == null || TextUtils.isEmpty(name)) {
            return value;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo;
            if (packageManager != null) {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    value = applicationInfo.metaData.getString(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public AdAdapter getCreatedAdAdapter(AdBase adsData) {
        // Lookup without creation. It returns null for null data, an empty type, no tables at all,
        // a platform unknown to AdAdapterFactory or an empty table for the type. Otherwise it
        // returns the entry under the name_adId key, which may itself be null.
        if (adsData == null || TextUtils.isEmpty(adsData.type) || SparseArrayUtils.isEmpty(allAdAdapters)) {
            return null;
        }
        if (!AdAdapterFactory.hasThisPlatform(adsData)) {
            return null;
        }
        SparseArray<AdAdapter> adAdapters = allAdAdapters.get(adsData.type.hashCode());
        if (SparseArrayUtils.isEmpty(adAdapters)) {
            return null;
        }
        return adAdapters.get(getAdapterSparseArrayKey(adsData));
    }

    /**
     * Compares the reported version with the expected one by string equality, so devVersion must
     * be non-null, and a null version counts as a mismatch. On a mismatch a long toast is posted
     * through BaseAgent.HANDLER with the application context. Debug builds also log the error.
     */
    public static void checkVersion(final String version, final String devVersion, final String adName) {
        if (!devVersion.equals(version)) {
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppStart.mApp.getApplicationContext(), adName + " Ad SDK Version Error! You should use!" + devVersion, Toast.LENGTH_LONG).show();
                }
            });
            if (DLog.isDebug())
                DLog.e(adName + " Ad SDK Version=[" + version + "] is Error Version, You should use " + devVersion);
        }
    }

    /**
     * Reads the version string that MiscUtils returns for the given class and field names, logs
     * both values and runs the string comparison above.
     */
    public static void checkVersion(String clazzName, String actionFieldName, String devVersion, String platform) {
        String value = MiscUtils.getStringFieldValue(clazzName, actionFieldName);
        DLog.d("平台：" + platform + " 版本检测：版本是否一致...Version:" + value + " ---> " + devVersion);
        checkVersion(value, devVersion, platform);
    }

    /**
     * The key is the hash of name, an underscore and adId. Example: name "abc" with adId "42"
     * hashes "abc_42". A null ad gives 0. Pairs that join to the same text, such as "a_b" with "c"
     * and "a" with "b_c", share a key, as do any strings with equal hashes.
     */
    public int getAdapterSparseArrayKey(AdBase adsData) {
        if (adsData != null) {
            return (adsData.name + "_" + adsData.adId).hashCode();
        }
        return 0;
    }

    /**
     * Code 0 resumes, 1 pauses and 2 destroys each adapter in every registered table. Any other
     * code does nothing. Null tables and null adapters are skipped, so a partly filled table does
     * not stop the walk.
     */
    private void dispatchLifecycle(int lifecycle) {
        if (allAdAdapters != null) {
            int allAdAdapterSize = allAdAdapters.size();
            if (allAdAdapterSize > 0) {
                for (int i = 0; i < allAdAdapterSize; i++) {
                    SparseArray<AdAdapter> adAdapters = allAdAdapters.valueAt(i);
                    if (adAdapters != null) {
                        int adAdapterSize = adAdapters.size();
                        if (adAdapterSize > 0) {
                            for (int j = 0; j < adAdapterSize; j++) {
                                AdAdapter adAdapter = adAdapters.valueAt(j);
                                if (adAdapter != null) {
                                    switch (lifecycle) {
                                        case 0:
                                            adAdapter.onResume();
                                            break;
                                        case 1:
                                            adAdapter.onPause();
                                            break;
                                        case 2:
                                            adAdapter.onDestroy();
                                            break;
                                        default:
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
}
