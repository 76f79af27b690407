/*
 * Drives one annative interstitial through two shows. The first is closed by its close button. The
 * second gets back presses before and after the one-second delay, and the game's listener counts
 * both closes.
 */
package co.garrivik.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import co.garrivik.oper.nads.AdManager;

/** The annative interstitial's own dialog: closes by its close button, and by back press only after backpressed_ctrl s. */
@RunWith(RobolectricTestRunner.class)
public class ANInterstitialTest {

    @Test
    public void dialogClosesByButtonAndByBackPressAfterDelay() throws Exception {
        JSONObject config = Game.shippedConfig();
        // One second, so a back press made after a sleep of 1100 ms lands past the delay.
        config.put("backpressed_ctrl", 1);
        // The top priority makes annative the interstitial that showInterstitial picks on home.
        Game.entry(config, "annative", "interstitial").put("priority", 100);
        Game game = Game.start(config);

        AdManager.getInstance().showInterstitial("home");
        // Runs the posted show so the dialog exists before it is fetched.
        Game.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(game.saw("show annative interstitial"));
        assertTrue(((TextView) dialog.findViewById(R.id.garrivik_nativeAdTitle)).getText().toString().startsWith("Appnext ad"));
        dialog.findViewById(R.id.garrivik_closeBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(game.saw("closed annative interstitial"));
        Game.idle();

        AdManager.getInstance().showInterstitial("home");
        Game.idle();
        dialog = ShadowDialog.getLatestDialog();
        // Pressed at once after the show, well inside the one-second delay, so it is ignored.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        Thread.sleep(1100); // the dialog times the delay by the wall clock
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        // One close comes from the button and one from the later back press.
        assertEquals(2, Collections.frequency(game.events, "closed annative interstitial"));
    }
}
