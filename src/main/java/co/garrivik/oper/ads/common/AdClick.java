/*
 * Looks up a click setting keyed by network name and type joined by an underscore, such as
 * "admob_native". It returns 4 when the config has no such key.
 */
package co.garrivik.oper.ads.common;

import co.garrivik.oper.nads.service.AdConfigService;

/**
 * Which views of a native ad take clicks, per network and type, from the config's click_ctrl.
 */
public class AdClick {
    private static final AdClick instance = new AdClick();

    public static AdClick getInstance() {
        return instance;
    }

    public int clickCtrl(String name, String type) {
        return AdConfigService.getInstance().clickCtrl.optInt(name + "_" + type, 4);
    }
}
