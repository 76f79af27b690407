/*
 * Caps AdMob's interstitial at one impression, shows and closes it, then checks the count on the
 * entry and that the close started no second AdMob load. It then reads the local config again, as
 * a restart would, into new AdsData objects. loadAdLoadData must bring the saved count back onto
 * the fresh entry. getAbleAds must then leave the capped entry out while still offering InMobi's
 * interstitial.
 */
package co.garrivik.oper.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import co.garrivik.oper.Game;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.service.AdCacheManager;
import co.garrivik.oper.nads.service.AdConfigService;

/** A show is counted and saved; an entry at its cap is not loaded again, also after a restart. */
@RunWith(RobolectricTestRunner.class)
public class ImpressionCapTest {

    @Test
    public void cappedEntryStaysOutAfterRestart() throws Exception {
        JSONObject config = Game.shippedConfig();
        Game.entry(config, "admob", "interstitial").put("max_impressions", 1);
        Game game = Game.start(config);
        // Kept as an object, because Cfg.ad returns whichever entry is current and the reload
        // below replaces it.
        AdsData shown = Cfg.ad("admob", "interstitial", null);

        AdManager.getInstance().showInterstitial("level");
        Game.idle();
        InterstitialAd.closeShown();
        Game.idle();
        assertTrue(game.events.containsAll(List.of("show admob interstitial", "closed admob interstitial")));
        assertEquals(1, shown.current_impressions.had_impressions);
        // the close re-caches the type, but the capped entry is not loaded again
        assertEquals(1, Collections.frequency(game.events, "start admob interstitial"));

        // a restart reads the config into fresh entries, and the saved count comes back before caching
        AdConfigService.getInstance().loadLocalConfig();
        AdsData fresh = Cfg.ad("admob", "interstitial", null);
        // Proves the reload made new objects, so the count checked next can only come from saved
        // data.
        assertNotSame(shown, fresh);
        AdConfigService.getInstance().loadAdLoadData("interstitial");
        assertEquals(1, fresh.current_impressions.had_impressions);
        List<AdsData> ables = AdCacheManager.getInstance().getAbleAds("interstitial", null);
        assertFalse(ables.contains(fresh));
        assertTrue(ables.contains(Cfg.ad("inmobi", "interstitial", null)));
    }
}
