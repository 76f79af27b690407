/*
 * Decides whether ads may start and show, using the config from AdConfigService and the adapters
 * from AdManager. checkInit records started networks in a set. hasGapCtrl, check and adsIsMutex
 * apply a page's gap, frequency and mutex rules. getAdAdapter walks the type's entries best first
 * and falls back to the house ad. Show counts live only in memory, per type and page, until
 * resetShowFrequency clears them.
 */
package co.garrivik.oper.nads.service;

import android.util.SparseArray;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.model.AdsData;

/**
 * What may start and show: SDK starts, the pages' gap, frequency and mutual-exclusion rules, and
 * the best ready adapter of a type.
 */
public class AdCtrlManager {
    private static final AdCtrlManager instance = new AdCtrlManager();

    public static AdCtrlManager getInstance() {
        return instance;
    }

    private final Set<String> startedSdks = new HashSet<>();
    // Show requests since the last show, by type_page
    private final Map<String, Integer> showCounts = new HashMap<>();

    // True the first time a network is met, so each SDK is started once
    public boolean checkInit(String type, String name) {
        // Set.add returns false for a name that is already present, so repeat calls give false;
        // type is not part of the key.
        return startedSdks.add(name);
    }

    // Whether the page's gap (seconds) since the type's last show has not passed yet
    public boolean hasGapCtrl(String type, String page) {
        Long last = AdConfigService.getInstance().adLastShowTimeMap.get(type);
        // gap is in seconds; e.g. gap 30 with the last show 10000 ms ago gives true. With no
        // recorded show, or no gap rule, the result is false.
        return last != null && System.currentTimeMillis() - last < AdConfigService.getInstance().getPageRule(page).optLong("gap") * 1000;
    }

    // Counts a show request on the page (when add); true while the page's frequency is not reached
    public boolean check(String type, String page, boolean add) {
        String key = type + "_" + page;
        Integer n = showCounts.get(key);
        // With add false the count is only read and stored back unchanged. A missing frequency
        // rule reads as 0, so the check is then always false; frequency 3 gives true for counts 0
        // to 2.
        int count = (n == null ? 0 : n) + (add ? 1 : 0);
        showCounts.put(key, count);
        return count < AdConfigService.getInstance().getPageRule(page).optInt("frequency");
    }

    public void resetShowFrequency(String type, String page) {
        showCounts.remove(type + "_" + page);
    }

    /**
     * The best ready adapter of the type: the config's entries in adsSort order, each asked with
     * its adId, then the house ad registered under "fineadboost", asked with the page.
     */
    public AdAdapter getAdAdapter(String type, String page) {
        ArrayList<AdsData> list = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        if (list != null) {
            // A copy is sorted so that the config's own list keeps its order for other readers.
            ArrayList<AdsData> sorted = new ArrayList<>(list);
            Collections.sort(sorted, AdCacheManager.getInstance().adsSort);
            for (AdsData ad : sorted) {
                AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(ad);
                if (adapter != null && adapter.isReady(ad.adId)) {
                    return adapter;
                }
            }
        }
        SparseArray<AdAdapter> adapters = AdManager.getInstance().allAdAdapters.get(type.hashCode());
        // The house adapter is found by the hash of its name among the type's created adapters,
        // because it has no config entry to sort.
        AdAdapter house = adapters == null ? null : adapters.get("fineadboost".hashCode());
        // the house ad is asked only once AdManager has set it up (given it the listener)
        return house != null && house.adsListener != null && house.isReady(page) ? house : null;
    }

    // Whether the page's rules list the pair, e.g. "banner:interstitial"
    public boolean adsIsMutex(String pair, String type, String page) {
        JSONArray mutex = AdConfigService.getInstance().getPageRule(page).optJSONArray("mutex");
        for (int i = 0; mutex != null && i < mutex.length(); i++) {
            if (pair.equals(mutex.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
