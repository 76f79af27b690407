package co.garrivik.oper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.nads.ad.AdAdapter;
import co.garrivik.oper.nads.service.AdConfigService;
import co.garrivik.oper.plugin.AppStart;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchReadsConfigAndCachesEveryType() {
        assertTrue(AppStart.mApp instanceof BaseApplication);
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdConfigService.getInstance().isInitData);
        for (String type : new String[]{"banner", "interstitial", "native", "video", "offerwall"}) {
            SparseArray<AdAdapter> adapters = AdManager.getInstance().allAdApters.get(type.hashCode());
            boolean busy = false;
            for (int i = 0; i < adapters.size(); i++) {
                AdAdapter a = adapters.valueAt(i);
                busy |= a.loading || a.isReady(a.getAdData() == null ? "" : a.getAdData().adId);
                System.out.println(type + " " + a.getName() + " loading=" + a.loading + " ready=" + a.isReady(a.getAdData() == null ? "" : a.getAdData().adId));
            }
            assertTrue(type, busy);
        }
    }
}
