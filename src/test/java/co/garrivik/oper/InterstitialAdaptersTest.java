/*
 * Configures ten interstitial entries with falling priorities, plus two offer walls, then shows
 * each network in turn on home. Each step is given the calls that click and close the shown ad. An
 * entry with an unusable id is expected on the fail list, and Tapjoy's reload on close is made to
 * find nothing. The house fineadboost ad comes last, and the Tapjoy offer wall is shown and closed
 * at the end.
 */
package co.garrivik.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.appnext.ads.interstitial.Interstitial;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiInterstitial;
import com.ironsource.mediationsdk.IronSource;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.tapjoy.TJPlacement;
import com.vungle.warren.Vungle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.nads.service.AdConfigService;

/**
 * The interstitial adapters and the Tapjoy offer wall: each configured network is created,
 * loads, shows through AdManager on "home" in priority order, and reports show, click and close.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdaptersTest {
    private Game game;

    @Test
    public void everyNetworkLoadsShowsAndReports() throws Exception {
        JSONObject config = Game.shippedConfig();
        config.put("ads", new JSONArray()
                .put(ad("admob", "ca-app-pub-0000000000000000/1000000002", 100))
                .put(ad("inmobi", "inmobi_1000000002", 90))
                .put(ad("vungle", "vungle_INTERSTITIAL-1", 80))
                .put(ad("ironsrc", "ironsrc_0", 70))
                .put(ad("chartboost", "chartboost", 60))
                .put(ad("appnext", "appnext-interstitial-1", 50))
                .put(ad("annative", "appnext-interstitial-2", 40))
                .put(ad("mobvista", "mobvista_200001_300001", 30))
                .put(ad("tapjoy", "tapjoy||Interstitial", 20).put("max_impressions", 2))
                .put(ad("ironsrc", "ironsrc_x", 10))
                .put(ad("tapjoy", "tapjoy||Offerwall", 10).put("type", "offerwall").put("max_impressions", 2))
                // a bidding entry that no adapter serves
                .put(ad("fbidding", "fbidding_offerwall", 10).put("type", "offerwall")));
        game = Game.start(config);

        // an unusable id fails through its SDK's shared listener and goes on the fail list
        assertTrue(game.saw("error ironsrc interstitial"));
        // The failing entry is found by its adId, since entry by name would return the first
        // ironsrc.
        assertTrue(AdManager.getInstance().failMap.get("interstitial".hashCode()).contains(entry("ironsrc_x")));

        // Each pair of static calls clicks and closes the ad of that network that is currently
        // shown.
        step("admob", InterstitialAd::clickShown, InterstitialAd::closeShown);
        step("inmobi", InMobiInterstitial::clickShown, () -> InMobiInterstitial.closeShown(false));
        step("vungle", Vungle::clickShown, () -> Vungle.closeShown(false));
        step("ironsrc", IronSource::clickShown, () -> IronSource.closeShown(false));
        step("chartboost", Chartboost::clickShown, () -> Chartboost.closeShown(false));
        step("appnext", Interstitial::clickShown, Interstitial::closeShown);
        // annative draws its own dialog, so its button layout and close button are clicked
        // directly.
        step("annative", () -> dialog().findViewById(R.id.garrivik_buttonLayout).performClick(),
                () -> dialog().findViewById(R.id.garrivik_closeBtn).performClick());
        step("mobvista", MTGInterstitialHandler::clickShown, MTGInterstitialHandler::closeShown);
        // Tapjoy loads again on close, and the server has nothing to fill it with this time
        step("tapjoy", null, () -> {
            // Set before the close, so the load that the close starts comes back with no fill.
            TJPlacement.fill = false;
            TJPlacement.closeShown(false);
        });
        assertTrue(game.saw("nofill tapjoy interstitial"));
        // fineadboost has no entry, so step takes its adapter from interstitialMap.
        step("fineadboost", co.garrivik.oper.adboost.InterstitialAd::clickShown, co.garrivik.oper.adboost.InterstitialAd::closeShown);

        // the Tapjoy offer wall
        assertTrue(game.saw("loaded tapjoy offerwall"));
        // The offer wall reports ready on home and is then shown on level_end.
        assertTrue(AdManager.getInstance().hasOfferVideo("home"));
        AdManager.getInstance().showOfferVideo("level_end");
        Game.idle();
        // Closing it starts another load, which gets no fill since fill is still false.
        TJPlacement.closeShown(false);
        Game.idle();
        assertTrue(game.saw("show tapjoy offerwall"));
        assertTrue(game.saw("closed tapjoy offerwall"));
        assertTrue(game.saw("nofill tapjoy offerwall"));
    }

    /** Shows the best ready interstitial, which must be this network's, then clicks and closes it as the user. */
    private void step(String name, Runnable click, Runnable close) {
        AdsData entry = entry(name);
        // A missing entry selects the house adapter kept in interstitialMap under the hash of
        // fineadboost.
        AdAdapter adapter = entry == null ? AdManager.getInstance().interstitialMap.get("fineadboost".hashCode())
                : AdManager.getInstance().getCreatedAdAdapter(entry);
        assertEquals(name + " created", name, adapter == null ? null : adapter.getName());
        // Unlike the banner and native tests, every network here, fineadboost too, must have
        // reported a load.
        assertTrue(name + " loaded", game.saw("loaded " + name + " interstitial"));
        assertTrue(name + " ready", AdManager.getInstance().hasInterstitial("home"));
        int from = game.events.size();
        AdManager.getInstance().showInterstitial("home");
        Game.idle();
        assertTrue(name + " shown: " + game.events.subList(from, game.events.size()), game.saw("show " + name + " interstitial"));
        // onShowMap holds the adapter now showing as interstitial, which must be this network's.
        assertEquals(name, adapter, AdManager.getInstance().onShowMap.get("interstitial".hashCode()));
        if (click != null) {
            click.run();
        }
        close.run();
        Game.idle();
        String events = game.events.subList(from, game.events.size()).toString();
        // A null click, as for Tapjoy, skips the click check.
        assertTrue(name + " click: " + events, click == null || events.contains("click " + name + " interstitial"));
        assertTrue(name + " closed: " + events, events.contains("closed " + name + " interstitial"));
        // Removes this network's show events and fails if any other show remains, so no second
        // network showed in this step.
        assertFalse(name + " only: " + events, events.replace("show " + name, "").contains("show "));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static JSONObject ad(String name, String adId, int priority) throws Exception {
        // max_impressions is 1 unless a caller overrides it, as the Tapjoy entries do.
        return new JSONObject().put("name", name).put("type", "interstitial").put("adId", adId)
                .put("priority", priority).put("max_impressions", 1);
    }

    /** The first entry with this name, or the one with this adId. */
    private static AdsData entry(String nameOrId) {
        // Returns null for names with no interstitial entry, such as fineadboost.
        for (AdsData ad : AdConfigService.getInstance().allAdDatas.get("interstitial".hashCode())) {
            if (ad.name.equals(nameOrId) || ad.adId.equals(nameOrId)) {
                return ad;
            }
        }
        return null;
    }
}
