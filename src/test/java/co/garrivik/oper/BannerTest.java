/*
 * Shows the default admob banner twice, once at the default position and once with Gravity.TOP,
 * and checks its place in a 480x800 layout and that hideBanner removes it. top and find are shared
 * with the native and mutex tests.
 */
package co.garrivik.oper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.garrivik.oper.nads.AdManager;

/** The best ready banner (admob, first in the shipped config) shows at the bottom or top of the content. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * Text of the TextView that the admob banner shows, used to find it in the view tree.
     */
    static final String ADMOB = "AdMob ad ca-app-pub-0000000000000000/1000000001";

    @Test
    public void bannerShowsAtBottomOrTopAndHides() throws Exception {
        Game game = Game.start(null);
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        AdManager.getInstance().showBanner(game.activity);
        Game.idle();
        // A 50-pixel banner at the bottom of an 800-pixel content starts at 800 - 50 = 750.
        assertEquals(800 - 50, top(find(content, ADMOB), content));
        assertEquals(50, find(content, ADMOB).getHeight());
        AdManager.getInstance().hideBanner();
        Game.idle();
        assertNull(find(content, ADMOB));

        AdManager.getInstance().showBanner(game.activity, Gravity.TOP);
        Game.idle();
        assertEquals(0, top(find(content, ADMOB), content));
        AdManager.getInstance().hideBanner();
        Game.idle();
        assertNull(find(content, ADMOB));
    }

    /** Lays the content out at 480x800 and gives the view's top in it. */
    static int top(View view, ViewGroup content) {
        // Exact specs force this size whatever size Robolectric's window would give.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        // Both positions are in window coordinates, so subtracting the content's origin leaves the
        // offset within the content.
        return at[1] - origin[1];
    }

    /**
     * Depth-first search, starting with the view itself, for the first TextView whose text equals
     * the given one; returns null when none matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
