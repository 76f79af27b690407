/*
 * Stores shown counts per entry in one private SharedPreferences file. save writes the count
 * together with today's date, and load reads it back into the entry, giving 0 for a count dated
 * before today when impressions_daily is on.
 */
package co.garrivik.oper.nads.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.AppStart;

/**
 * Keeps each entry's shown count in SharedPreferences, with the day it was counted on; with
 * daily caps a count from an earlier day reads as 0.
 */
public class AdImpressionsUtil {

    private static SharedPreferences prefs() {
        return AppStart.mApp.getSharedPreferences("garrivik_ad_impressions", Context.MODE_PRIVATE);
    }

    private static String key(AdsData ad) {
        // Type, name and adId form the key, so one network listed under two adIds keeps two
        // separate counts.
        return ad.type + "_" + ad.name + "_" + ad.adId;
    }

    private static String today() {
        // The local date as yyyyMMdd; a new day shows up as a change in this string.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static void save(AdsData ad) {
        prefs().edit().putInt(key(ad), ad.current_impressions.had_impressions).putString(key(ad) + "_day", today()).apply();
    }

    public static void load(AdsData ad) {
        SharedPreferences prefs = prefs();
        boolean old = AdConfigService.getInstance().impressionsDaily && !today().equals(prefs.getString(key(ad) + "_day", ""));
        ad.current_impressions.had_impressions = old ? 0 : prefs.getInt(key(ad), 0);
    }
}
