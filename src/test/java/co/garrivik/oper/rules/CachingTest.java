/*
 * Changes AdMob's video entry so that its load reports an error, then checks AdManager's failure
 * handling. The error must be reported once, the entry must be kept in failMap under the video
 * type, and every other video network must still load. An interstitial is shown and clicked but
 * not closed, so onShowMap still holds it when resetAd runs. resetAd must empty onShowMap and
 * failMap and clear every adapter's ready flag. Idling must then bring fresh loads, including the
 * AdMob video failing again. Last, with an Activity built and destroyed, a new video cacheAd must
 * end in an "appnext" error.
 */
package co.garrivik.oper.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseArray;

import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import co.garrivik.oper.Game;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.ad.AdAdapter;

/** A failing entry is set aside while the others of its type load, until resetAd. */
@RunWith(RobolectricTestRunner.class)
public class CachingTest {

    @Test
    public void failingEntryIsSetAsideUntilReset() throws Exception {
        JSONObject config = Game.shippedConfig();
        // The edit must be made before Game.start reads the config.
        Game.entry(config, "admob", "video").put("adId", "");
        Game game = Game.start(config);
        AdManager ads = AdManager.getInstance();

        // the failing entry reports its error once and waits on the fail list; the others load
        assertTrue(game.events.containsAll(List.of("start admob video", "error admob video")));
        // Counting one error shows the set-aside entry is not retried on its own before resetAd.
        assertEquals(1, Collections.frequency(game.events, "error admob video"));
        // failMap is keyed by the type string's hashCode, like the other AdManager maps used in
        // these tests.
        assertEquals(1, ads.failMap.get("video".hashCode()).size());
        assertEquals("admob", ads.failMap.get("video".hashCode()).get(0).name);
        for (String name : new String[]{"inmobi", "vungle", "ironsrc", "chartboost", "appnext", "mobvista"}) {
            assertTrue(name, game.saw("loaded " + name + " video"));
        }

        // Left open on purpose: without a close, onShowMap still holds this interstitial when
        // resetAd runs.
        ads.showInterstitial("level");
        Game.idle();
        InterstitialAd.clickShown();
        assertTrue(game.events.containsAll(List.of("show admob interstitial", "click admob interstitial")));
        assertNotNull(ads.onShowMap.get("interstitial".hashCode()));

        // resetAd: shown and failed state cleared, every adapter reset, the types cached again
        int seen = game.events.size();
        ads.resetAd();
        // These checks run before any idle, so the clearing must already be done when resetAd
        // returns.
        assertEquals(0, ads.onShowMap.size());
        assertEquals(0, ads.failMap.size());
        for (int i = 0; i < ads.allAdAdapters.size(); i++) {
            SparseArray<AdAdapter> adapters = ads.allAdAdapters.valueAt(i);
            for (int j = 0; j < adapters.size(); j++) {
                assertFalse(adapters.valueAt(j).getName(), adapters.valueAt(j).ready);
            }
        }
        // The new loads happen only once the looper is idled.
        Game.idle();
        List<String> after = game.events.subList(seen, game.events.size());
        for (String type : new String[]{"banner", "interstitial", "native"}) {
            assertTrue(type, after.contains("loaded admob " + type));
        }
        assertTrue(after.contains("loaded inmobi video"));
        // Taken out of failMap by the reset, AdMob's video is tried again and fails again.
        assertTrue(after.contains("error admob video"));

        // the game's last Activity is gone: Appnext's video cannot load without one, and fails
        Robolectric.buildActivity(Activity.class).setup().destroy();
        // Asks for the video type again on its own, without resetAd.
        ads.cacheAd("video");
        Game.idle();
        assertTrue(game.saw("error appnext video"));
    }
}
