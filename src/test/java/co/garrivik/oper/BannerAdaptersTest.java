/*
 * Configures four banner networks with falling priorities, then checks them one by one. Each step
 * picks the network's adapter, shows the best ready banner, clicks the view placed in the content
 * and hides it again. After the four, every configured adapter is reset, so the house fineadboost
 * banner, which has no config entry, is the one shown.
 */
package co.garrivik.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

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
 * The banner adapters: each configured network is created, loads, and its view is placed in
 * the Activity by AdManager.showBanner in priority order, takes a click and is removed by hideBanner.
 * Banners stay loaded after a show, so each one is moved to the back of the order once checked.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdaptersTest {
    private Game game;

    @Test
    public void everyNetworkLoadsShowsAndReportsClicks() throws Exception {
        JSONObject config = Game.shippedConfig();
        // Priorities 100, 90, 80 and 70 set the order in which the steps expect the networks to
        // show.
        config.put("ads", new JSONArray()
                .put(ad("admob", "ca-app-pub-0000000000000000/1000000001", 100))
                .put(ad("adnative", "ca-app-pub-0000000000000000/1000000005", 90))
                .put(ad("inmobi", "inmobi_1000000001", 80))
                .put(ad("annative", "appnext-banner-1", 70)));
        game = Game.start(config);

        step("admob", false);
        step("adnative", false);
        // Only InMobi is expected to report a show event of its own; for the others only the click
        // is checked.
        step("inmobi", true);
        step("annative", false);
        // the house banner is the last choice, once no configured banner is ready
        for (AdsData ad : AdConfigService.getInstance().allAdDatas.get("banner".hashCode())) {
            // With every configured adapter reset, hasBanner in the next step can only be true
            // through the house banner.
            AdManager.getInstance().getCreatedAdAdapter(ad).reset();
        }
        step("fineadboost", false);
    }

    private void step(String name, boolean reportsShow) {
        AdsData entry = entry(name);
        // A null entry means a network absent from the config, whose adapter is looked up in
        // bannerMap by the hash of its name.
        AdAdapter adapter = entry == null ? AdManager.getInstance().bannerMap.get("fineadboost".hashCode())
                : AdManager.getInstance().getCreatedAdAdapter(entry);
        assertEquals(name + " created", name, adapter == null ? null : adapter.getName());
        // The house banner has no entry, so its loaded event is not required.
        assertTrue(name + " loaded", entry == null || game.saw("loaded " + name + " banner"));
        assertTrue(name + " ready", AdManager.getInstance().hasBanner());
        // Marks where this step's events begin, so the later checks read only them.
        int from = game.events.size();
        AdManager.getInstance().showBanner(game.activity);
        Game.idle();
        assertEquals(name, adapter, AdManager.getInstance().onShowMap.get("banner".hashCode()));
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        // The banner's container is taken to be the last child added to the content.
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        View banner = container.getChildAt(0);
        assertEquals(name, View.VISIBLE, container.getVisibility());
        // the AdMob native banner is a layout holding the ad's own view
        (name.equals("adnative") ? ((ViewGroup) banner).getChildAt(0) : banner).performClick();
        Game.idle();
        String events = game.events.subList(from, game.events.size()).toString();
        assertTrue(name + " click: " + events, events.contains("click " + name + " banner"));
        // When reportsShow is false the show check passes regardless.
        assertTrue(name + " show: " + events, !reportsShow || events.contains("show " + name + " banner"));
        AdManager.getInstance().hideBanner();
        Game.idle();
        // hideBanner must detach the container from the content, not just hide it.
        assertNull(name + " removed", container.getParent());
        if (entry != null) {
            // -1 is below every configured priority, so the next showBanner passes this still
            // loaded banner over.
            entry.current_priority = -1;
        }
    }

    private static JSONObject ad(String name, String adId, int priority) throws Exception {
        return new JSONObject().put("name", name).put("type", "banner").put("adId", adId).put("priority", priority);
    }

    /**
     * Returns null for a name with no banner entry, as for fineadboost.
     */
    private static AdsData entry(String name) {
        for (AdsData ad : AdConfigService.getInstance().allAdDatas.get("banner".hashCode())) {
            if (ad.name.equals(name)) {
                return ad;
            }
        }
        return null;
    }
}
