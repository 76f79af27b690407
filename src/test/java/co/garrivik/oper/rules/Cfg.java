/*
 * Walks AdConfigService's list for the type (the lists are keyed by the type string's hashCode)
 * and returns the first entry in list order whose name matches and whose adId matches when one is
 * given; it returns null when the type has no list or nothing matches.
 */
package co.garrivik.oper.rules;

import java.util.ArrayList;

import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.service.AdConfigService;

/** Look-ups of the entries AdConfigService read from the config. */
class Cfg {

    /** The entry AdConfigService holds now for that network, type and adId (null adId: any). */
    static AdsData ad(String name, String type, String adId) {
        ArrayList<AdsData> list = AdConfigService.getInstance().allAdDatas.get(type.hashCode());
        for (int i = 0; list != null && i < list.size(); i++) {
            AdsData ad = list.get(i);
            if (ad.name.equals(name) && (adId == null || adId.equals(ad.adId))) {
                return ad;
            }
        }
        return null;
    }
}
