package co.garrivik.oper.rules;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.service.AdConfigService;

/** Edits of the shipped config and look-ups of the entries AdConfigService read from it. */
class Cfg {

    /** The config entry of that network and type. */
    static JSONObject entry(JSONObject config, String name, String type) throws Exception {
        JSONArray ads = config.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject o = ads.getJSONObject(i);
            if (name.equals(o.getString("name")) && type.equals(o.getString("type"))) {
                return o;
            }
        }
        throw new AssertionError("no " + name + " " + type + " in the config");
    }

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
