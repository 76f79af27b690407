/*
 * Chooses which config entries of a type to load. getAbleAds reads the type's list from
 * AdConfigService, drops the entries that are unfit now, and sorts the rest with adsSort. hasThis
 * matches entries against a fail list, by identity or by type, name and adId. chooseAds sorts
 * entries into three buckets by whether they carry a price, a click-through rate, or neither.
 */
package co.garrivik.oper.nads.service;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.model.AdImpressions;
import co.garrivik.oper.nads.model.AdsData;

/**
 * Picks which config entries of a type to load, and in what order.
 */
public class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return instance;
    }

    // Best first: higher price (score), then higher priority
    public Comparator<AdsData> adsSort = new Comparator<AdsData>() {
        @Override
        public int compare(AdsData a, AdsData b) {
            // Float.compare(b, a) gives descending order; e.g. scores 2.5 and 1.0 put the 2.5
            // entry first, and two equal scores fall through to priority, higher first.
            if (a.score != b.score) {
                return Float.compare(b.score, a.score);
            }
            return Integer.compare(b.current_priority, a.current_priority);
        }
    };

    /**
     * The type's entries that may load now, best first: not on the fail list, under their
     * impression cap, not loading, not holding a loaded ad that is still ready, and not "fbidding" (AdManager
     * loads that one itself).
     */
    public List<AdsData> getAbleAds(String type, CopyOnWriteArrayList<AdBase> fails) {
        ArrayList<AdsData> ables = new ArrayList<>();
        // Lists are keyed by type.hashCode(), the same key loadLocalConfig uses; an unknown type
        // gives an empty list, never null.
        ArrayList<AdsData> list = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        if (list == null) {
            return ables;
        }
        for (AdsData ad : list) {
            AdImpressions imp = ad.current_impressions;
            AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(ad);
            // adStartLoadTime above 0 marks a load under way; an entry with a loaded time but no
            // created adapter is still kept.
            if ("fbidding".equals(ad.name) || ad.adStartLoadTime > 0 || (fails != null && hasThis(fails, ad))
                    || (imp.max_impressions > 0 && imp.had_impressions >= imp.max_impressions)
                    || (ad.adLoadedTime > 0 && adapter != null && adapter.isReady(ad.adId))) {
                continue;
            }
            ables.add(ad);
        }
        Collections.sort(ables, adsSort);
        return ables;
    }

    // Whether the list holds this ad, or one of the same type, name and adId
    public boolean hasThis(CopyOnWriteArrayList<AdBase> list, AdBase ad) {
        for (AdBase a : list) {
            if (a == ad || (a.type.equals(ad.type) && a.name.equals(ad.name) && TextUtils.equals(a.adId, ad.adId))) {
                return true;
            }
        }
        return false;
    }

    // Splits the entries (but "fbidding") into priced ones, ones ranked by click-through rate, and the rest
    public void chooseAds(String type, ArrayList<AdsData> all, ArrayList<AdBase> nopriceAds, ArrayList<AdBase> priceAds, ArrayList<AdBase> ctrAds) {
        for (AdsData ad : all) {
            if ("fbidding".equals(ad.name)) {
                continue;
            }
            // Price wins over ctr: an entry with both set, e.g. score 1.2 and ctr 0.05, goes only
            // to priceAds.
            if (ad.score > 0) {
                priceAds.add(ad);
            } else if (ad.ctr > 0) {
                ctrAds.add(ad);
            } else {
                nopriceAds.add(ad);
            }
        }
    }
}
