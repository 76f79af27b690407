/*
 * Removes every configured interstitial, so the house ad alone answers hasInterstitial for "gift".
 * With gift_ctrl false, showInterstitialGift must hand the request to AdBoostModule, recorded in
 * its lastAction, and must not show the fineadboost interstitial. The same config is then written
 * with gift_ctrl true and read in again through initDataConfig. The same call must then show the
 * house interstitial and leave lastAction unset.
 */
package co.garrivik.oper.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import co.garrivik.oper.Game;
import co.garrivik.oper.ads.AdBoostModule;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.plugin.AppStart;

/** The gift interstitial shows the house ad only when "gift_ctrl" allows, else the house-ad module acts. */
@RunWith(RobolectricTestRunner.class)
public class GiftInterstitialTest {

    @Test
    public void houseInterstitialFollowsGiftCtrl() throws Exception {
        // no configured interstitials: the house ad is the only one ready
        JSONObject config = Game.shippedConfig().put("gift_ctrl", false);
        JSONArray ads = config.getJSONArray("ads");
        // Walks backwards so that removing an element does not shift the indexes still to be
        // visited.
        for (int i = ads.length() - 1; i >= 0; i--) {
            if ("interstitial".equals(ads.getJSONObject(i).getString("type"))) {
                ads.remove(i);
            }
        }
        Game game = Game.start(config);
        AdManager manager = AdManager.getInstance();
        assertTrue(manager.hasInterstitial("gift"));

        manager.showInterstitialGift("gift");
        Game.idle();
        assertEquals("interstitial", AdBoostModule.getInstance().lastAction);
        assertFalse(game.saw("show fineadboost interstitial"));

        // the same config with "gift_ctrl" on, taken in as an update is
        FileOutputStream out = new FileOutputStream(new File(AppStart.mApp.getFilesDir(), "garrivik_ads.json"));
        out.write(config.put("gift_ctrl", true).toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        // Cleared, so that a null at the end proves the second call did not reach the module.
        AdBoostModule.getInstance().lastAction = null;
        manager.initDataConfig();
        Game.idle();
        manager.showInterstitialGift("gift");
        Game.idle();
        assertTrue(game.saw("show fineadboost interstitial"));
        assertEquals(null, AdBoostModule.getInstance().lastAction);
    }
}
