/*
 * Walks through the calls a game makes: banner, interstitial on "home", rewarded video on
 * "level_end" and native on "pause", printing every listener event so the output reads in order.
 * The developer listener is set before the Activity is built, so events fired during start-up are
 * printed too. Each call is followed by idle(), because work posted to the main looper runs only
 * when it is idled. The close hooks are called after that idle, once the show has run. Nothing is
 * asserted: the printed child counts of the content frame show whether views were added and later
 * removed.
 */
package co.garrivik.oper.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.garrivik.oper.ads.AdListener;
import co.garrivik.oper.ads.model.AdBase;
import co.garrivik.oper.nads.AdManager;

/**
 * The README's example: plays the game's part under Robolectric. Run it with
 * mvn -B -ntp test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 * It launches an Activity (which starts the ads), prints every ad event, and shows a banner, an
 * interstitial, a rewarded video and a native ad as a game does; the stand-in SDKs' hooks act as the
 * player closing them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() {
        AdManager ads = AdManager.getInstance();
        // Every callback only prints, so each event's name, type and page can be followed in the
        // output.
        ads.setDevAdListener(new AdListener() {
            public void onAdStartLoad(AdBase ad) { print("start load", ad); }
            public void onAdLoadSucceeded(AdBase ad) { print("loaded", ad); }
            public void onAdNoFound(AdBase ad) { print("no fill", ad); }
            public void onAdError(AdBase ad, String errorCode, Exception e) { print("error " + errorCode, ad); }
            public void onAdShow(AdBase ad) { print("shown", ad); }
            public void onAdClosed(AdBase ad) { print("closed", ad); }
            public void onAdInit(AdBase ad, String adId) { print("init", ad); }
            public void onAdView(AdBase ad) { print("viewed", ad); }
            public void onAdClicked(AdBase ad) { print("clicked", ad); }
            public void onAdViewEnd(AdBase ad) { print("view ended", ad); }
            public void onRewarded(AdBase ad) { print("REWARDED", ad); }
        });
        // setup() takes the Activity through create, start and resume. The following idle lets the
        // start-up loads finish before the game asks what is ready.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        idle();

        System.out.println("game: hasBanner " + ads.hasBanner());
        ads.showBanner(activity, Gravity.BOTTOM);
        idle();
        // android.R.id.content is the frame that holds the Activity's views, so its child count
        // tracks the banner and native views.
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("game: views in the Activity after showBanner " + content.getChildCount());

        System.out.println("game: hasInterstitial(home) " + ads.hasInterstitial("home"));
        ads.showInterstitial("home");
        idle();
        com.google.android.gms.ads.InterstitialAd.closeShown();
        idle();

        System.out.println("game: hasVideo(level_end) " + ads.hasVideo("level_end"));
        ads.showVideo("level_end", true);
        idle();
        // true closes the video as watched to the end, so a REWARDED line is expected in the
        // output.
        com.google.android.gms.ads.reward.RewardedVideoAd.closeShown(true);
        idle();

        System.out.println("game: hasNative(pause) " + ads.hasNative("pause"));
        ads.showNative(activity, 40, 300, 680, 832, "pause");
        idle();
        System.out.println("game: views in the Activity after showNative " + content.getChildCount());
        // Both hides run before a single idle, so the last count is printed after both have been
        // handled.
        ads.hideNative();
        ads.hideBanner();
        idle();
        System.out.println("game: views in the Activity after hideNative, hideBanner " + content.getChildCount());
    }

    /**
     * The page is printed only when the ad has one.
     */
    private static void print(String event, AdBase ad) {
        System.out.println("event: " + event + " " + ad.name + " " + ad.type + (ad.page != null ? " page " + ad.page : ""));
    }

    /**
     * Runs the tasks posted to the main looper so far, which includes the listener callbacks
     * queued by loads and shows.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
