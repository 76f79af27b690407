/*
 * Builds one debug line from an ad's common fields and, for a config entry, its score, priority
 * and impressions as shown/cap, e.g. "3/10".
 */
package co.garrivik.oper.nads.util;

import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.utils.DLog;

/**
 * Logs an ad's fields.
 */
public class NGLog {
    public static void d(String msg, AdBase ad) {
        // msg is joined to "name:" with no separator in between.
        String s = msg + "name: " + ad.name + ", type: " + ad.type + ", adId: " + ad.adId + ", page: " + ad.page;
        if (ad instanceof AdsData) {
            AdsData data = (AdsData) ad;
            s += ", score: " + data.score + ", priority: " + data.current_priority + ", impressions: "
                    + data.current_impressions.had_impressions + "/" + data.current_impressions.max_impressions;
        }
        DLog.d(s);
    }
}
