/*
 * Stands for the game in every test. start writes an optional config where the app looks for a
 * local copy, registers itself as the ad listener, launches an Activity and idles the main looper.
 * Each callback appends a line to events, which tests read through saw, frequency counts or
 * sublists taken from a saved size.
 */
package co.garrivik.oper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import co.garrivik.oper.ads.AdListener;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.plugin.AppStart;

/**
 * The game's part in the tests: sets its listener, launches its Activity (which starts the ads) and
 * records every event as "event name type", e.g. "show admob interstitial".
 */
public class Game implements AdListener {
    /**
     * Grows in callback order and is never cleared, so tests slice it from a saved size to see one
     * step's events.
     */
    public final List<String> events = new ArrayList<>();
    public Activity activity;

    /** Starts the game; a config given here is the local copy the app reads instead of the shipped one. */
    public static Game start(JSONObject config) throws Exception {
        if (config != null) {
            // Written before the Activity is built, because launching it starts the ads that read
            // this file.
            FileOutputStream out = new FileOutputStream(new File(AppStart.mApp.getFilesDir(), "garrivik_ads.json"));
            out.write(config.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        Game game = new Game();
        // Registered before launch so the events from the first loads are caught.
        AdManager.getInstance().setDevAdListener(game);
        game.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs what the launch posted to the main looper before start returns.
        idle();
        return game;
    }

    /** The shipped config, for a test to change before start. */
    public static JSONObject shippedConfig() throws Exception {
        InputStream in = AppStart.mApp.getAssets().open("garrivik_ads.json");
        return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The config entry of that network and type. */
    public static JSONObject entry(JSONObject config, String name, String type) throws Exception {
        JSONArray ads = config.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject o = ads.getJSONObject(i);
            // Both name and type must match, since one network can have entries of several types.
            if (name.equals(o.getString("name")) && type.equals(o.getString("type"))) {
                return o;
            }
        }
        // Fails the test at once when the shipped config lacks the entry.
        throw new AssertionError("no " + name + " " + type + " in the config");
    }

    public static void idle() {
        // Runs only main-looper tasks already due; delayed ones wait until a test advances the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public boolean saw(String event) {
        // True for an event seen at any time, any number of times.
        return events.contains(event);
    }

    private void add(String event, AdBase ad) {
        events.add(event + " " + ad.name + " " + ad.type);
    }

    @Override public void onAdStartLoad(AdBase ad) { add("start", ad); }
    @Override public void onAdLoadSucceeded(AdBase ad) { add("loaded", ad); }
    @Override public void onAdNoFound(AdBase ad) { add("nofill", ad); }
    @Override public void onAdError(AdBase ad, String errorCode, Exception e) { add("error", ad); }
    @Override public void onAdShow(AdBase ad) { add("show", ad); }
    @Override public void onAdClosed(AdBase ad) { add("closed", ad); }
    @Override public void onAdInit(AdBase ad, String adId) { add("init", ad); }
    @Override public void onAdView(AdBase ad) { add("view", ad); }
    @Override public void onAdClicked(AdBase ad) { add("click", ad); }
    @Override public void onAdViewEnd(AdBase ad) { add("viewend", ad); }
    @Override public void onRewarded(AdBase ad) { add("reward", ad); }
}
