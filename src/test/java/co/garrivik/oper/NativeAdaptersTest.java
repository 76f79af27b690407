/*
 * Configures four native networks plus a second InMobi entry with an unusable id, then checks each
 * network in priority order. Each step binds the best ready native at a place, clicks it, expects
 * one show and one click, and removes it with hideNative. Resetting every configured adapter at
 * the end leaves the house fineadboost native to be checked last.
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

import java.util.Collections;

import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.service.AdConfigService;

/**
 * The native adapters: each configured network is created, loads, is bound at a place in the
 * Activity by AdManager.showNative in priority order, reports its show and a click, and is removed by
 * hideNative. Each one is moved to the back of the order once checked (AdMob's stays loaded after a show).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdaptersTest {
    private Game game;

    @Test
    public void everyNetworkLoadsBindsAndReports() throws Exception {
        JSONObject config = Game.shippedConfig();
        config.put("ads", new JSONArray()
                .put(ad("admob", "ca-app-pub-0000000000000000/1000000003", 100))
                .put(ad("inmobi", "inmobi_1000000003", 90))
                .put(ad("vungle", "vungle_NATIVE-1", 80))
                .put(ad("appnext", "appnext-native-1", 70))
                // an unusable InMobi id fails, and the natives loaded after it in that pass still load
                .put(ad("inmobi", "inmobi", 85)));
        game = Game.start(config);
        // The failing entry reports its error during start, before any step runs.
        assertTrue(game.saw("error inmobi native"));

        step("admob");
        step("inmobi");
        step("vungle");
        step("appnext");
        // the house native is the last choice, once no configured native is ready
        for (AdsData ad : AdConfigService.getInstance().allAdDatas.get("native".hashCode())) {
            // Reset clears each loaded native so only the house one can be ready.
            AdManager.getInstance().getCreatedAdAdapter(ad).reset();
        }
        step("fineadboost");
    }

    private void step(String name) {
        AdsData entry = entry(name);
        // No entry means the house native, taken from nativeMap under the hash of fineadboost.
        AdAdapter adapter = entry == null ? AdManager.getInstance().nativeMap.get("fineadboost".hashCode())
                : AdManager.getInstance().getCreatedAdAdapter(entry);
        assertEquals(name + " created", name, adapter == null ? null : adapter.getName());
        assertTrue(name + " loaded", entry == null || game.saw("loaded " + name + " native"));
        assertTrue(name + " ready", AdManager.getInstance().hasNative("home"));
        int from = game.events.size();
        // Left, top, right and bottom as in NativeTest, giving a 600 x 500 box starting 100 down.
        AdManager.getInstance().showNative(game.activity, 0, 100, 600, 600, "home");
        Game.idle();
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        // The native's layout is taken to be the last child added to the content.
        ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // Exactly one child: the layout holds the ad view and nothing else.
        assertTrue(name + " bound", layout.getChildCount() == 1 && layout.getVisibility() == View.VISIBLE);
        // InMobi's layout takes clicks on its call to action; Vungle reports a tap when its ad ends
        View ad = layout.getChildAt(0);
        (name.equals("inmobi") ? ad.findViewById(R.id.garrivik_nativeAdCallToAction) : ad).performClick();
        if (name.equals("vungle")) {
            // Ends Vungle's ad, the point at which it reports the tap.
            com.vungle.warren.Vungle.closeShown(false);
        }
        Game.idle();
        String events = game.events.subList(from, game.events.size()).toString();
        assertTrue(name + " show: " + events, events.contains("show " + name + " native"));
        // Exactly one click, so a network that reported the tap twice would fail here.
        assertEquals(name + " one click: " + events, 1, Collections.frequency(game.events.subList(from, game.events.size()), "click " + name + " native"));
        AdManager.getInstance().hideNative();
        Game.idle();
        // hideNative must detach the layout, not only hide it.
        assertNull(name + " removed", layout.getParent());
        if (entry != null) {
            // Below every configured priority, so the next showNative passes this entry over.
            entry.current_priority = -1;
        }
    }

    private static JSONObject ad(String name, String adId, int priority) throws Exception {
        return new JSONObject().put("name", name).put("type", "native").put("adId", adId).put("priority", priority);
    }

    /**
     * Returns the first native entry with the name, or null, as for fineadboost.
     */
    private static AdsData entry(String name) {
        for (AdsData ad : AdConfigService.getInstance().allAdDatas.get("native".hashCode())) {
            if (ad.name.equals(name)) {
                return ad;
            }
        }
        return null;
    }
}
