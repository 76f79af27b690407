/*
 * Leaves the fbidding entry as the only video source and waits past the 30 s check for the win
 * notice and the load. It then shows the video and closes it.
 */
package co.garrivik.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.bidding.BidAd;
import com.facebook.ads.bidding.Bidder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import co.garrivik.oper.nads.AdManager;

/**
 * The only video entry is a bid, so nothing outbids it and the price check comes 30 s
 * after the bid; it wins, and the ad loaded from it shows through showVideo and closes with the reward.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingWinTest {

    @Test
    public void videoBidWinsAtTheCheckAndItsAdShows() throws Exception {
        JSONObject config = Game.shippedConfig();
        JSONArray ads = config.getJSONArray("ads");
        // Walks backward so that removing an entry does not shift the ones still to visit.
        for (int i = ads.length() - 1; i >= 0; i--) {
            if ("video".equals(ads.getJSONObject(i).getString("type"))) ads.remove(i);
        }
        ads.put(new JSONObject("{\"name\":\"fbidding\",\"type\":\"video\",\"adId\":\"1234_250\",\"priority\":100}"));
        // Clears the static notices left by other tests.
        Bidder.notices.clear();
        Game game = Game.start(config);
        // At 29 s no notice may have been sent yet; the next second reaches the 30 s check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(Bidder.notices.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("win video 1234_250"), Bidder.notices);
        assertTrue(game.saw("loaded fbidding video"));

        AdManager.getInstance().showVideo("level", true);
        Game.idle();
        assertTrue(game.saw("show fbidding video"));
        // Closes the ad held in BidAd.showing as the user would; after the idle that field is
        // expected to be cleared.
        BidAd.showing.close();
        Game.idle();
        assertNull(BidAd.showing);
        // The events go in the message so a failure shows what was recorded.
        assertTrue(game.events.toString(), game.saw("reward fbidding video") && game.saw("closed fbidding video"));
    }
}
