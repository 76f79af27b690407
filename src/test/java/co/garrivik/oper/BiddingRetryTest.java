/*
 * Sets the retry window to 10..30 s for a banner bid that fails at start, then counts start events
 * on either side of the window's lower and upper ends.
 */
package co.garrivik.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/** A bid placement that gets no bid reports an error and is asked again after 10..30 s. */
@RunWith(RobolectricTestRunner.class)
public class BiddingRetryTest {

    @Test
    public void failedBidIsRequestedAgainAfterTheRandomDelay() throws Exception {
        JSONObject config = Game.shippedConfig();
        config.put("bidding_request_min_time", 10).put("bidding_request_max_time", 30);
        config.getJSONArray("ads").put(new JSONObject("{\"name\":\"fbidding\",\"type\":\"banner\",\"adId\":\"abc\",\"priority\":100}"));
        Game game = Game.start(config);
        // The first request goes out during start, so exactly one is seen right away.
        assertEquals(1, Collections.frequency(game.events, "start fbidding banner"));
        assertTrue(game.saw("error fbidding banner"));
        // At 9 s the earliest retry, at 10 s, is not due yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, Collections.frequency(game.events, "start fbidding banner"));
        // 9 + 21 = 30 s, the latest retry time, so at least one retry must have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(Collections.frequency(game.events, "start fbidding banner") >= 2);
        assertTrue(Collections.frequency(game.events, "error fbidding banner") >= 2);
    }
}
