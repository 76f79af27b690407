/*
 * Holds the ads config and everything read from it as shared public state. initAdStrategyConfigs
 * runs before loadLocalConfig, which reads the local copy or the bundled asset, fills the global
 * settings, and builds the entries with their per-country priorities into allAdDatas and
 * adDatas_AdIds. checkUpdateData has AdManager apply the config once. After that, at most once per
 * update interval, it fetches a remote copy on a background thread, saves it if its version is
 * higher, and has AdManager apply it on the main handler. The getters serve lookups by type, by
 * page and by entry.
 */
package co.garrivik.oper.nads.service;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.util.AdImpressionsUtil;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.plugin.BaseAgent;
import co.garrivik.oper.utils.DLog;

/**
 * The ads config (garrivik_ads.json): read from the local copy, the last one fetched and kept in
 * app-private storage, else the asset shipped with the app; a newer one is fetched from the
 * address in the manifest meta-data "garrivik_config_url".
 */
public class AdConfigService {
    private static final String CONFIG_FILE = "garrivik_ads.json";
    private static final String CONFIG_URL_KEY = "garrivik_config_url";

    private static final AdConfigService instance = new AdConfigService();

    public static AdConfigService getInstance() {
        return instance;
    }

    /**
     * Set by the first checkUpdateData call, so initDataConfig runs from that path only once; the
     * update path calls initDataConfig again on its own.
     */
    public boolean isInitData;
    // The entries by type.hashCode(), and by idKey
    public SparseArray<ArrayList<AdsData>> allAdDatas = new SparseArray<>();
    /**
     * Entries whose idKey hashes are equal overwrite each other here, and the later one in the
     * config wins.
     */
    public SparseArray<AdsData> adDatas_AdIds = new SparseArray<>();
    // The last show time of each type
    public Map<String, Long> adLastShowTimeMap = new HashMap<>();

    public String inmboiAppCountId, ironsourceAppKey, vungleAppId, mobvistaAppId, mobvistaAppKey, tapjoyAppKey, adcolonyAppId;
    /**
     * These are static, unlike the other settings, so they can be read without the instance; each
     * loadLocalConfig overwrites them.
     */
    public static int banner_style, backpressed_ctrl, bidding_request_min_time, bidding_request_max_time;

    public boolean giftCtrl, adAddFamily, impressionsDaily;
    public JSONObject clickCtrl = new JSONObject();
    private JSONObject pages = new JSONObject();
    private ArrayList<AdsData> adPlatformList = new ArrayList<>();
    private String admobMaxRating;
    private int version;
    /**
     * updateInterval is the number of seconds between remote checks, and lastCheckTime is the last
     * check in milliseconds. lastCheckTime starts at 0, so the first check with a URL goes ahead
     * for any realistic interval.
     */
    private long updateInterval, lastCheckTime;
    /**
     * Set by initAdStrategyConfigs; loadLocalConfig looks up the country strategy under it, so
     * that call must come first.
     */
    private String country = "";

    /**
     * Finds the device's country (SIM, else locale); loadLocalConfig applies that country's
     * strategy to the entries.
     */
    public void initAdStrategyConfigs() {
        TelephonyManager tm = (TelephonyManager) AppStart.mApp.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm != null ? tm.getSimCountryIso() : null;
        // A missing SIM code falls back to the locale's country; either way the result is
        // upper-cased, e.g. "us" becomes "US".
        country = (TextUtils.isEmpty(iso) ? Locale.getDefault().getCountry() : iso).toUpperCase(Locale.US);
    }

    /**
     * Reads the local copy into the fields; true when it holds ad entries.
     */
    public boolean loadLocalConfig() {
        try {
            File file = new File(AppStart.mApp.getFilesDir(), CONFIG_FILE);
            // The saved copy in getFilesDir is used over the bundled asset whenever it exists.
            JSONObject config = new JSONObject(read(file.exists() ? new FileInputStream(file) : AppStart.mApp.getAssets().open(CONFIG_FILE)));
            version = config.optInt("version");
            updateInterval = config.optLong("update_interval");
            banner_style = config.optInt("banner_style");
            backpressed_ctrl = config.optInt("backpressed_ctrl");
            bidding_request_min_time = config.optInt("bidding_request_min_time");
            bidding_request_max_time = config.optInt("bidding_request_max_time");
            admobMaxRating = config.optString("admob_max_rating");
            giftCtrl = config.optBoolean("gift_ctrl");
            adAddFamily = config.optBoolean("ad_add_family");
            impressionsDaily = config.optBoolean("impressions_daily");
            inmboiAppCountId = config.optString("inmboiAppCountId");
            ironsourceAppKey = config.optString("ironsourceAppKey");
            vungleAppId = config.optString("vungleAppId");
            mobvistaAppId = config.optString("mobvistaAppId");
            mobvistaAppKey = config.optString("mobvistaAppKey");
            tapjoyAppKey = config.optString("tapjoyAppKey");
            adcolonyAppId = config.optString("adcolonyAppId");
            pages = orEmpty(config.optJSONObject("pages"));
            clickCtrl = orEmpty(config.optJSONObject("click_ctrl"));
            // network name -> priority for this country
            JSONObject strategy = orEmpty(orEmpty(config.optJSONObject("strategies")).optJSONObject(country));

            // The new maps are built aside and swapped in only after every entry has parsed. An
            // entry missing its name or type, or a config with no "ads" array, therefore throws
            // and returns false while the previous entries stay in place, though the scalar
            // settings above are already overwritten.
            SparseArray<ArrayList<AdsData>> all = new SparseArray<>();
            SparseArray<AdsData> byIds = new SparseArray<>();
            ArrayList<AdsData> list = new ArrayList<>();
            JSONArray ads = config.getJSONArray("ads");
            for (int i = 0; i < ads.length(); i++) {
                JSONObject o = ads.getJSONObject(i);
                AdsData ad = new AdsData(o.getString("name"), o.getString("type"));
                ad.adId = o.optString("adId");
                ad.score = (float) o.optDouble("price", 0);
                ad.ctr = (float) o.optDouble("ctr", 0);
                // The country's strategy overrides the entry's own priority; e.g. a strategy {"x":
                // 5} gives every entry named x priority 5, whatever its "priority" value says.
                ad.current_priority = strategy.optInt(ad.name, o.optInt("priority"));
                ad.current_impressions.max_impressions = o.optInt("max_impressions");
                if (all.get(ad.type.hashCode()) == null) {
                    all.put(ad.type.hashCode(), new ArrayList<AdsData>());
                }
                all.get(ad.type.hashCode()).add(ad);
                byIds.put(idKey(ad), ad);
                list.add(ad);
            }
            allAdDatas = all;
            adDatas_AdIds = byIds;
            adPlatformList = list;
            // A config whose "ads" array is empty parses without error but still reports false.
            return !list.isEmpty();
        } catch (Exception e) {
            DLog.e("ads config not read", e);
            return false;
        }
    }

    /**
     * The key the SDK bridges look entries up by: name + the adId's part after its first '_' (the
     * whole adId when it has none) + type, e.g. "vungle_P1" video gives "vungleP1video".
     */
    private static int idKey(AdsData ad) {
        // The test is > 0, not >= 0, so an adId that starts with '_' is used whole; e.g. "_x"
        // stays "_x".
        int i = ad.adId.indexOf('_');
        return (ad.name + (i > 0 ? ad.adId.substring(i + 1) : ad.adId) + ad.type).hashCode();
    }

    /**
     * The first call applies what loadLocalConfig read. Then, when the update interval has passed
     * and a config address is set, fetches the config off the main thread; a higher version is
     * saved as the local copy and applied.
     */
    public void checkUpdateData() {
        if (!isInitData) {
            isInitData = true;
            AdManager.getInstance().initDataConfig();
        }
        final String url = AdManager.getAppMetaData(AppStart.mApp, CONFIG_URL_KEY);
        long now = System.currentTimeMillis();
        // update_interval is in seconds; e.g. 3600 allows one fetch per hour, and 0 allows a fetch
        // on every call.
        if (TextUtils.isEmpty(url) || now - lastCheckTime < updateInterval * 1000) {
            return;
        }
        // This is set before the fetch starts, so a failed fetch also waits out the interval, and
        // calls made during a fetch start no second thread.
        lastCheckTime = now;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    String text = read(conn.getInputStream());
                    conn.disconnect();
                    // Only the version is compared with the one loaded, and the text is saved
                    // exactly as fetched. The apply step is posted through BaseAgent.HANDLER so
                    // that AdManager is set up on the main looper.
                    if (new JSONObject(text).optInt("version") > version) {
                        FileOutputStream out = new FileOutputStream(new File(AppStart.mApp.getFilesDir(), CONFIG_FILE));
                        out.write(text.getBytes("UTF-8"));
                        out.close();
                        BaseAgent.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                AdManager.getInstance().initDataConfig();
                            }
                        });
                    }
                } catch (Exception e) {
                    DLog.e("ads config not updated", e);
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 at the end of the stream. The bytes are decoded as UTF-8
        // only at the end, so a multibyte character split across two buffers stays whole.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static JSONObject orEmpty(JSONObject o) {
        return o != null ? o : new JSONObject();
    }

    public List<AdsData> getAdPlatformList() {
        // This is the live list, not a copy; a later loadLocalConfig replaces it with a new list
        // instead of changing this one.
        return adPlatformList;
    }

    // Brings back the saved impressions of the type's entries
    public void loadAdLoadData(String type) {
        ArrayList<AdsData> list = allAdDatas.get(type.hashCode());
        if (list != null) {
            for (AdsData ad : list) {
                // Only the shown count is restored; the cap comes from the config.
                AdImpressionsUtil.load(ad);
            }
        }
    }

    // The config's own entry for an ad of the same type, name and adId, else the ad itself
    public AdBase replaceAd(AdBase ad) {
        ArrayList<AdsData> list = allAdDatas.get(ad.type.hashCode());
        if (list != null) {
            for (AdsData data : list) {
                // Type is compared too, because two type names with the same hashCode would share
                // one list.
                if (data.type.equals(ad.type) && data.name.equals(ad.name) && TextUtils.equals(data.adId, ad.adId)) {
                    return data;
                }
            }
        }
        return ad;
    }

    // The page's show rules (gap, frequency, mutex), else the "default" page's
    public JSONObject getPageRule(String page) {
        // Page rules come from the config's "pages" object. When neither the page nor "default" is
        // present, the empty object makes every rule read as 0 or absent.
        JSONObject rule = pages.optJSONObject(page);
        if (rule == null) {
            rule = pages.optJSONObject("default");
        }
        return orEmpty(rule);
    }

    public String getAdmobMaxRating() {
        return admobMaxRating;
    }
}
