/*
 * Checks a plain launch under Robolectric. The app object must be a BaseApplication, and
 * Game.start with a null config must leave AdConfigService's data initialised. Every ad type must
 * also report a load from either "admob" or "tapjoy".
 */
package co.garrivik.oper;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.AppStart;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchReadsConfigAndCachesEveryType() throws Exception {
        assertTrue(AppStart.mApp instanceof BaseApplication);
        Game game = Game.start(null);
        assertTrue(AdConfigService.getInstance().isInitData);
        for (String type : new String[]{"banner", "interstitial", "native", "video", "offerwall"}) {
            assertTrue(type, game.events.contains("loaded admob " + type) || game.events.contains("loaded tapjoy " + type));
        }
    }
}
