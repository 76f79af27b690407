/*
 * Shows the default admob native twice and checks that hideNative removes it each time. The first
 * show places it at a given spot, whose box is checked in a 480x800 layout. The second inserts it
 * into a parent at an index.
 */
package co.garrivik.oper;

import static co.garrivik.oper.BannerTest.find;
import static co.garrivik.oper.BannerTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.garrivik.oper.nads.AdManager;

/** The best ready native (admob, first in the shipped config) is bound at a place or into a parent. */
@RunWith(RobolectricTestRunner.class)
public class NativeTest {
    static final String ADMOB = "AdMob ad ca-app-pub-0000000000000000/1000000003";

    @Test
    public void nativeShowsAtPlaceOrInParentAndHides() throws Exception {
        Game game = Game.start(null);
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        // The numbers are left, top, right and bottom: 440 - 40 = 400 wide and 400 - 100 = 300
        // tall, as asserted below.
        AdManager.getInstance().showNative(game.activity, 40, 100, 440, 400, "home");
        Game.idle();
        // The box is the grandparent of the ad's TextView.
        View box = (View) find(content, ADMOB).getParent().getParent();
        assertEquals(100, top(box, content));
        assertEquals(40, box.getLeft());
        assertEquals(400, box.getWidth());
        assertEquals(300, box.getHeight());
        assertTrue(game.saw("show admob native"));
        AdManager.getInstance().hideNative();
        Game.idle();
        assertNull(find(content, ADMOB));

        LinearLayout parent = new LinearLayout(game.activity);
        // Two plain views so that the insert at index 1 lands between them.
        parent.addView(new View(game.activity));
        parent.addView(new View(game.activity));
        content.addView(parent);
        AdManager.getInstance().showNative(parent, 1, "home");
        Game.idle();
        assertEquals(3, parent.getChildCount());
        // The ad's box sits at index 1, between the two views.
        assertSame(parent.getChildAt(1), find(parent, ADMOB).getParent().getParent());
        AdManager.getInstance().hideNative();
        Game.idle();
        // hideNative takes the box back out, leaving the parent's own two views.
        assertEquals(2, parent.getChildCount());
    }
}
