/*
 * Adds an fbidding interstitial next to an admob one priced at 5 and runs 30 s of main-looper
 * time. It expects admob to load, the bid to be reported lost once, and nothing to load from the
 * bid.
 */
package co.garrivik.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.bidding.Bidder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/** An interstitial priced above the bid loads, so the bid loses and no ad is loaded from it. */
@RunWith(RobolectricTestRunner.class)
public class BiddingLossTest {

    @Test
    public void higherPricedInterstitialMakesTheBidLose() throws Exception {
        JSONObject config = Game.shippedConfig();
        Game.entry(config, "admob", "interstitial").put("price", 5);
        config.getJSONArray("ads").put(new JSONObject("{\"name\":\"fbidding\",\"type\":\"interstitial\",\"adId\":\"1234_250\",\"priority\":100}"));
        // Bidder.notices is static, so notices left by earlier tests are cleared before start.
        Bidder.notices.clear();
        Game game = Game.start(config);
        // Advances the paused main looper by 30 s so delayed tasks due in that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(game.saw("loaded admob interstitial"));
        assertEquals(Collections.singletonList("loss interstitial 1234_250"), Bidder.notices);
        assertFalse(game.saw("loaded fbidding interstitial"));
    }
}
