/*
 * Serves a config with "version" 2 and an extra AdMob interstitial entry from a local HTTP server.
 * It points the manifest's garrivik_config_url meta-data at that server, then starts the game with
 * no config. The test then polls for up to about five seconds, 100 rounds of a 50 ms sleep and a
 * looper idle. This lets the fetch and its application finish instead of assuming they are done
 * when Game.start returns. Last it checks the saved garrivik_ads.json, that the new entry wins the
 * next interstitial show, and that the server was asked exactly once.
 */
package co.garrivik.oper.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import co.garrivik.oper.Game;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.model.AdsData;
import co.garrivik.oper.plugin.AppStart;

/** A newer config served at the manifest's config address is saved and applied at start. */
@RunWith(RobolectricTestRunner.class)
public class ConfigUpdateTest {
    /**
     * The adId of the entry that only the served config has; finding it proves the served config
     * was applied.
     */
    private static final String NEW_ID = "ca-app-pub-0000000000000000/2000000002";

    @Test
    public void newerConfigIsSavedAndApplied() throws Exception {
        // The saved file must carry version 2 afterwards.
        JSONObject newer = Game.shippedConfig().put("version", 2);
        newer.getJSONArray("ads").put(new JSONObject().put("name", "admob").put("type", "interstitial")
                .put("adId", NEW_ID).put("priority", 95));
        final byte[] body = newer.toString().getBytes(StandardCharsets.UTF_8);
        final AtomicInteger fetches = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counts requests, so the test can assert a single fetch.
        server.createContext("/ads.json", exchange -> {
            fetches.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Robolectric's shadow package manager lets the test edit the installed package's
            // meta-data. This must happen before Game.start.
            shadowOf(AppStart.mApp.getPackageManager()).getInternalMutablePackageInfo(AppStart.mApp.getPackageName())
                    .applicationInfo.metaData.putString("garrivik_config_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ads.json");
            Game game = Game.start(null);

            AdsData added = null;
            // Stops as soon as the entry appears, and after 100 rounds at the latest.
            for (int i = 0; i < 100 && added == null; i++) {
                Thread.sleep(50);
                Game.idle();
                added = Cfg.ad("admob", "interstitial", NEW_ID);
            }
            assertNotNull("the newer config was not applied", added);
            File local = new File(AppStart.mApp.getFilesDir(), "garrivik_ads.json");
            assertEquals(2, new JSONObject(new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8)).getInt("version"));
            // the new entry is loaded and is the one shown first (highest priority)
            AdManager.getInstance().showInterstitial("level");
            Game.idle();
            assertTrue(game.saw("show admob interstitial"));
            // The shown adapter's entry must carry NEW_ID, not the shipped AdMob interstitial's
            // adId.
            assertEquals(NEW_ID, AdManager.getInstance().onShowMap.get("interstitial".hashCode()).getAdData().adId);
            // Exactly one request: the config is not fetched again during the polling or the show.
            assertEquals(1, fetches.get());
        } finally {
            // Stopped in finally, so the server does not outlive a failed assertion.
            server.stop(0);
        }
    }
}
