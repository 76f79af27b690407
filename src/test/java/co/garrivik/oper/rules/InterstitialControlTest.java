/*
 * Counts the interstitials shown as requests are made on several pages. Removing "home" from
 * "pages" leaves it on the default rule (gap 30 s, frequency 3), which still must not hold it
 * back. "bonus" gets its own 2 s gap. The expected 0, 0, 1 on "level" shows that, within the gap,
 * only every third request since the page's show goes through. The first "bonus" request comes
 * right after a "level" show and must be held back even though "bonus" never showed.
 */
package co.garrivik.oper.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.garrivik.oper.Game;
import co.garrivik.oper.nads.AdManager;

/** After a show the page's gap and frequency hold interstitials back; "home" and "switchin" never. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialControlTest {
    /**
     * Set by the test and read by show for the event log.
     */
    private Game game;

    // Asks for an interstitial on the page and closes it when one showed: 1 if it showed, else 0
    private int show(String page) {
        int before = game.events.size();
        AdManager.getInstance().showInterstitial(page);
        Game.idle();
        String now = game.events.subList(before, game.events.size()).toString();
        // Any other network's show in this window fails the test, so 0 means nothing was shown at
        // all.
        if (!now.contains("show admob interstitial")) {
            assertFalse(now, now.contains("show "));
            return 0;
        }
        // Closed before returning, so every request starts with no interstitial open.
        InterstitialAd.closeShown();
        Game.idle();
        return 1;
    }

    @Test
    public void gapAndFrequencyHoldBackButNotOnHome() throws Exception {
        JSONObject config = Game.shippedConfig();
        // "home" and "switchin" get the "default" rule (gap 30 s, frequency 3) like "level"
        config.getJSONObject("pages").remove("home");
        config.getJSONObject("pages").put("bonus", new JSONObject().put("gap", 2).put("frequency", 3));
        game = Game.start(config);

        assertEquals(1, show("level"));
        assertTrue(game.saw("closed admob interstitial"));
        assertEquals(1, show("home"));
        assertEquals(1, show("switchin"));
        // within the gap, the 1st and 2nd requests on the page since its show are held back, the 3rd is not
        assertEquals(0, show("level"));
        assertEquals(0, show("level"));
        assertEquals(1, show("level"));
        // "bonus" has a gap of 2 s: held back within it, shown once it has passed; a show on "home" starts no gap
        assertEquals(0, show("bonus"));
        // 2.1 s is past the 2 s gap of "bonus" but still within the 30 s default gap.
        Thread.sleep(2100);
        assertEquals(1, show("home"));
        assertEquals(1, show("bonus"));
    }
}
