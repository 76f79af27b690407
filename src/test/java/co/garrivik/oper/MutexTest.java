/*
 * Sets three pages with different mutex pairs and checks which of a shown banner and native an
 * interstitial hides. It then checks that a native under the default rule keeps a banner from
 * appearing and hides one already shown.
 */
package co.garrivik.oper;

import static co.garrivik.oper.BannerTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import co.garrivik.oper.nads.AdManager;

/** An interstitial hides banner and native only where its page pairs them; no banner over a native. */
@RunWith(RobolectricTestRunner.class)
public class MutexTest {

    @Test
    public void interstitialHidesPairedAdsAndBannerKeepsOffNative() throws Exception {
        JSONObject config = Game.shippedConfig();
        // The single quotes parse because org.json's parser accepts them; each mutex item pairs
        // two ad types as a:b.
        config.put("pages", new JSONObject("{'default': {'gap': 0, 'frequency': 0, 'mutex': ['banner:native']},"
                + "'paired': {'gap': 0, 'frequency': 0, 'mutex': ['banner:interstitial', 'native:interstitial']},"
                + "'free': {'gap': 0, 'frequency': 0, 'mutex': []}}"));
        Game game = Game.start(config);
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        AdManager ads = AdManager.getInstance();
        ads.showBanner(game.activity);
        // Placed from 0,0 to 300,250 on the paired page.
        ads.showNative(game.activity, 0, 0, 300, 250, "paired");
        Game.idle();
        View banner = find(content, BannerTest.ADMOB);
        View nativeAd = find(content, NativeTest.ADMOB);
        assertTrue(banner.isShown() && nativeAd.isShown());

        ads.showInterstitial("paired");
        Game.idle();
        assertTrue(game.saw("show admob interstitial"));
        // The paired page pairs both banner and native with interstitial, so both are hidden while
        // it shows.
        assertFalse(banner.isShown() || nativeAd.isShown());
        InterstitialAd.closeShown();
        Game.idle();
        // Closing the interstitial brings both back.
        assertTrue(banner.isShown() && nativeAd.isShown());

        ads.showInterstitial("free");
        Game.idle();
        assertEquals(2, Collections.frequency(game.events, "show admob interstitial"));
        // The free page has no pairs, so both stay visible under the second interstitial.
        assertTrue(banner.isShown() && nativeAd.isShown());
        InterstitialAd.closeShown();
        Game.idle();

        // "banner:native" in the default rule: no banner while the native shows; a native on such a page hides it
        ads.hideBanner();
        ads.showBanner(game.activity);
        Game.idle();
        // The native shown earlier is still up, so this banner is not added at all.
        assertNull(find(content, BannerTest.ADMOB));
        ads.hideNative();
        Game.idle();
        ads.showBanner(game.activity);
        Game.idle();
        banner = find(content, BannerTest.ADMOB);
        assertTrue(banner.isShown());
        ads.showNative(game.activity, 0, 0, 300, 250, "level");
        Game.idle();
        // The banner stays attached but is no longer shown once the native appears.
        assertFalse(banner.isShown());
        assertTrue(find(content, NativeTest.ADMOB).isShown());
    }
}
