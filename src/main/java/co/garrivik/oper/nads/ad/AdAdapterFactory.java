/*
 * Maps a config entry to the adapter that serves it, by switching on the entry's network name and
 * ad type joined with a colon, and gives the entry to that adapter. Most pairs get a fresh adapter
 * per entry. The singleton adapters are shared, so every entry naming them is served by one
 * object, which keeps only the entry handed over last. hasThisPlatform answers from a separate
 * name list, so it can accept a name whose type still yields null here.
 */
package co.garrivik.oper.nads.ad;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.ad.admob.AdMobBanner;
import co.garrivik.oper.nads.ad.admob.AdMobInterstitial;
import co.garrivik.oper.nads.ad.admob.AdMobNative;
import co.garrivik.oper.nads.ad.admob.AdMobVideo;
import co.garrivik.oper.nads.ad.admob.AdNativeBanner;
import co.garrivik.oper.nads.ad.appnext.ANBanner;
import co.garrivik.oper.nads.ad.appnext.ANInterstitial;
import co.garrivik.oper.nads.ad.appnext.AppnextInterstitial;
import co.garrivik.oper.nads.ad.appnext.AppnextNative;
import co.garrivik.oper.nads.ad.appnext.AppnextVideo;
import co.garrivik.oper.nads.ad.chartboost.ChartBoostInterstitial;
import co.garrivik.oper.nads.ad.chartboost.ChartBoostVideo;
import co.garrivik.oper.nads.ad.fbidding.FBiddingBanner;
import co.garrivik.oper.nads.ad.fbidding.FBiddingInterstitial;
import co.garrivik.oper.nads.ad.fbidding.FBiddingNative;
import co.garrivik.oper.nads.ad.fbidding.FBiddingVideo;
import co.garrivik.oper.nads.ad.inmobi.InMoBiAdBanner;
import co.garrivik.oper.nads.ad.inmobi.InMoBiAdInterstitial;
import co.garrivik.oper.nads.ad.inmobi.InMoBiAdNative;
import co.garrivik.oper.nads.ad.inmobi.InMoBiAdVideo;
import co.garrivik.oper.nads.ad.ironsource.IronSourceInterstitial;
import co.garrivik.oper.nads.ad.ironsource.IronSourceVideo;
import co.garrivik.oper.nads.ad.mobvista.MobvistaInterstitial;
import co.garrivik.oper.nads.ad.mobvista.MobvistaVideo;
import co.garrivik.oper.nads.ad.self.SelfBanner;
import co.garrivik.oper.nads.ad.self.SelfInterstitial;
import co.garrivik.oper.nads.ad.self.SelfNative;
import co.garrivik.oper.nads.ad.tapjoy.TapjoyInterstitial;
import co.garrivik.oper.nads.ad.tapjoy.TapjoyOfferWall;
import co.garrivik.oper.nads.ad.vungle.VungleInterstitial;
import co.garrivik.oper.nads.ad.vungle.VungleNative;
import co.garrivik.oper.nads.ad.vungle.VungleVideo;
import co.garrivik.oper.nads.model.AdsData;

import java.util.Arrays;
import java.util.List;

/**
 * Makes the adapter for a config entry's network name and ad type. ChartBoost and the house ads
 * are singletons; every other adapter is new for each entry.
 */
public class AdAdapterFactory {

    /**
     * Network names the factory knows. Matching is exact and case-sensitive. adcolony and facebook
     * are absent, so hasThisPlatform is false for them even where AdPlatform finds their SDK.
     */
    private static final List<String> NAMES = Arrays.asList("admob", "adnative", "annative", "appnext", "chartboost",
            "inmobi", "ironsrc", "mobvista", "tapjoy", "vungle", "fineadboost", "fbidding");

    /**
     * Returns null for a name and type pair that no adapter serves.
     */
    public static AdAdapter createAdAdapter(AdsData data) {
        AdAdapter adapter = null;
        // String concatenation turns a null name or type into the text "null", which matches no
        // case, so such an entry yields null rather than an exception.
        switch (data.name + ":" + data.type) {
            case "admob:banner": adapter = new AdMobBanner(); break;
            case "admob:interstitial": adapter = new AdMobInterstitial(); break;
            case "admob:native": adapter = new AdMobNative(); break;
            case "admob:video": adapter = new AdMobVideo(); break;
            case "adnative:banner": adapter = new AdNativeBanner(); break;
            case "annative:banner": adapter = new ANBanner(); break;
            case "annative:interstitial": adapter = new ANInterstitial(); break;
            case "appnext:interstitial": adapter = new AppnextInterstitial(); break;
            case "appnext:native": adapter = new AppnextNative(); break;
            case "appnext:video": adapter = new AppnextVideo(); break;
            // getInstance returns the shared object, so its ready and loading flags and its entry
            // are common to every chartboost entry of this type.
            case "chartboost:interstitial": adapter = ChartBoostInterstitial.getInstance(); break;
            case "chartboost:video": adapter = ChartBoostVideo.getInstance(); break;
            case "inmobi:banner": adapter = new InMoBiAdBanner(); break;
            case "inmobi:interstitial": adapter = new InMoBiAdInterstitial(); break;
            case "inmobi:native": adapter = new InMoBiAdNative(); break;
            case "inmobi:video": adapter = new InMoBiAdVideo(); break;
            case "ironsrc:interstitial": adapter = new IronSourceInterstitial(); break;
            case "ironsrc:video": adapter = new IronSourceVideo(); break;
            case "mobvista:interstitial": adapter = new MobvistaInterstitial(); break;
            case "mobvista:video": adapter = new MobvistaVideo(); break;
            case "tapjoy:interstitial": adapter = new TapjoyInterstitial(); break;
            case "tapjoy:offerwall": adapter = new TapjoyOfferWall(); break;
            case "vungle:interstitial": adapter = new VungleInterstitial(); break;
            case "vungle:native": adapter = new VungleNative(); break;
            case "vungle:video": adapter = new VungleVideo(); break;
            // The house-ad adapters are shared too: a second fineadboost entry of the same type
            // replaces the first entry's adData on that object.
            case "fineadboost:banner": adapter = SelfBanner.getInstance(); break;
            case "fineadboost:interstitial": adapter = SelfInterstitial.getInstance(); break;
            case "fineadboost:native": adapter = SelfNative.getInstance(); break;
            case "fbidding:interstitial": adapter = new FBiddingInterstitial(); break;
            case "fbidding:video": adapter = new FBiddingVideo(); break;
            case "fbidding:banner": adapter = new FBiddingBanner(); break;
            case "fbidding:native": adapter = new FBiddingNative(); break;
        }
        // Only a matched adapter is given the entry; for an unknown pair the caller gets null and
        // must skip the entry.
        if (adapter != null) {
            adapter.setAdData(data);
        }
        return adapter;
    }

    /**
     * Checks the network name alone and ignores the type, so an "admob" entry passes even with a
     * type the switch has no case for. A name not in NAMES, such as "facebook", returns false.
     */
    public static boolean hasThisPlatform(AdBase data) {
        return NAMES.contains(data.name);
    }
}
