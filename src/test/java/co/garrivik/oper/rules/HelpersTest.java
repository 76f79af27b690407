/*
 * Reads manifest meta-data through AdManager.getAppMetaData, expecting null for a key the manifest
 * lacks. It then calls both forms of checkVersion: by class name and static field name (read here
 * from Sdk), and with two version strings given. Only the mismatch may raise a toast, and that
 * toast must name the network.
 */
package co.garrivik.oper.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import co.garrivik.oper.Game;
import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.plugin.AppStart;

/** Manifest meta-data is read; an SDK version mismatch shows a toast, a match none. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** An SDK class whose version field checkVersion reads. */
    public static class Sdk {
        /**
         * Equal to the "9.1" the first check expects, so that check must show no toast.
         */
        public static String VERSION = "9.1";
    }

    @Test
    public void metaDataAndVersionCheck() {
        assertEquals("cb_app_1", AdManager.getAppMetaData(AppStart.mApp, "ChartboostAppId"));
        assertNull(AdManager.getAppMetaData(AppStart.mApp, "NoSuchSetting"));

        AdManager.checkVersion(Sdk.class.getName(), "VERSION", "9.1", "vungle");
        // Idled, so any toast posted to the main looper is counted.
        Game.idle();
        assertEquals(0, ShadowToast.shownToastCount());
        AdManager.checkVersion("9.0", "9.1", "vungle");
        Game.idle();
        // The count covers every toast in this test, so 1 also proves the matching check added
        // none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("vungle"));
    }
}
