/*
 * Replaces the shipped ad list with rewarded videos only: seven networks with strictly falling
 * priorities, all capped at one impression except "inmobi", which gets two. It then asks for a
 * video on "home" once per network. The test expects each request to go to the highest-priority
 * network still under its cap, so the step calls must follow the priority order. step checks that
 * the network's adapter was created and loaded, and that the adapter shown is the one AdManager
 * records in onShowMap. It then drives the network's click and completed-close hooks and expects
 * click, reward and close events for that network only.
 */
package co.garrivik.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.inmobi.ads.InMobiInterstitial;
import com.ironsource.mediationsdk.IronSource;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.vungle.warren.Vungle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.service.AdConfigService;

/**
 * The rewarded video adapters: each configured network is created, loads, shows through
 * AdManager in priority order, and reports show, click, reward for a completed video, and close.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdaptersTest {
    /**
     * Set by the test method and read by step for the event log.
     */
    private Game game;

    @Test
    public void everyNetworkLoadsShowsAndRewards() throws Exception {
        // Starts from the shipped config so its other settings stay, and only the "ads" array is
        // swapped.
        JSONObject config = Game.shippedConfig();
        // ironSource loads a video again as soon as it is asked about after a show, so it comes last
        config.put("ads", new JSONArray()
                .put(ad("admob", "ca-app-pub-0000000000000000/1000000004", 100))
                .put(ad("inmobi", "inmobi_1000000004", 90).put("max_impressions", 2))
                .put(ad("vungle", "vungle_VIDEO-1", 80))
                .put(ad("chartboost", "chartboost", 70))
                .put(ad("appnext", "appnext-video-1", 60))
                .put(ad("mobvista", "mobvista_200002_300002", 50))
                .put(ad("ironsrc", "ironsrc_1", 40)));
        game = Game.start(config);

        // Highest priority (100), so "admob" must be the first video shown; its one impression is
        // then used up.
        step("admob", RewardedVideoAd::clickShown, () -> RewardedVideoAd.closeShown(true));
        // an InMobi video closed before its end unlocks no reward
        int from = game.events.size();
        // With "admob" capped, this request is expected to reach "inmobi". Only the close is
        // driven, with false, and there is no click.
        AdManager.getInstance().showVideo("home", true);
        Game.idle();
        InMobiInterstitial.closeShown(false);
        Game.idle();
        // Only events logged since this request are checked, so the reward from the "admob" step
        // cannot match.
        String early = game.events.subList(from, game.events.size()).toString();
        assertTrue(early, early.contains("closed inmobi video") && !early.contains("reward"));
        // The second "inmobi" impression, this time watched to the end.
        step("inmobi", InMobiInterstitial::clickShown, () -> InMobiInterstitial.closeShown(true));
        step("vungle", Vungle::clickShown, () -> Vungle.closeShown(true));
        step("chartboost", Chartboost::clickShown, () -> Chartboost.closeShown(true));
        step("appnext", RewardedVideo::clickShown, () -> RewardedVideo.closeShown(true));
        step("mobvista", MTGRewardVideoHandler::clickShown, () -> MTGRewardVideoHandler.closeShown(true));
        step("ironsrc", IronSource::clickShown, () -> IronSource.closeShown(true));
    }

    /** Shows the best ready video, which must be this network's, then clicks it and watches it to the end as the user. */
    private void step(String name, Runnable click, Runnable complete) {
        // The adapter is found through its config entry. A null adapter is reported as a null
        // name, so the assertion message shows the network was never created.
        AdAdapter adapter = AdManager.getInstance().getCreatedAdAdapter(entry(name));
        assertEquals(name + " created", name, adapter == null ? null : adapter.getName());
        assertTrue(name + " loaded", game.saw("loaded " + name + " video"));
        assertTrue(name + " ready", AdManager.getInstance().hasVideo("home"));
        int from = game.events.size();
        AdManager.getInstance().showVideo("home", true);
        Game.idle();
        assertTrue(name + " shown: " + game.events.subList(from, game.events.size()), game.saw("show " + name + " video"));
        // onShowMap is keyed by the type string's hashCode. It must hold this very adapter, which
        // proves the request went to this network and not another.
        assertEquals(name, adapter, AdManager.getInstance().onShowMap.get("video".hashCode()));
        // The click comes before the close, while the video is still the one being shown.
        click.run();
        complete.run();
        Game.idle();
        String events = game.events.subList(from, game.events.size()).toString();
        for (String event : new String[]{"click", "reward", "closed"}) {
            assertTrue(name + " " + event + ": " + events, events.contains(event + " " + name + " video"));
        }
        // After every "show <name>" is removed, any remaining "show " means a second network was
        // shown in the same request.
        assertFalse(name + " only: " + events, events.replace("show " + name, "").contains("show "));
    }

    /**
     * Every entry is a video capped at one impression; a caller can raise the cap with a later
     * put, which replaces the value.
     */
    private static JSONObject ad(String name, String adId, int priority) throws Exception {
        return new JSONObject().put("name", name).put("type", "video").put("adId", adId)
                .put("priority", priority).put("max_impressions", 1);
    }

    /**
     * Scans the video entries AdConfigService read; null when no entry has that name, which step's
     * first assertion then reports.
     */
    private static AdsData entry(String name) {
        for (AdsData ad : AdConfigService.getInstance().allAdDatas.get("video".hashCode())) {
            if (ad.name.equals(name)) {
                return ad;
            }
        }
        return null;
    }
}
