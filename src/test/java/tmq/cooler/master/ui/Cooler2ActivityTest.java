/*
 * Steps Cooler2Activity through its lifecycle by hand. It checks that done and line start
 * invisible, that they become visible together with linearLayoutAds once the animations have run,
 * and that tapping done finishes the activity.
 */
package tmq.cooler.master.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Cooler2ActivityTest {
    @Test
    public void doneShowsWhenAnimationsEndAndFinishesScreen() {
        // Only onCreate runs here, so the starting visibility is read before any animation can
        // begin.
        ActivityController<Cooler2Activity> controller = Robolectric.buildActivity(Cooler2Activity.class).create();
        Cooler2Activity activity = controller.get();
        assertEquals(View.INVISIBLE, activity.done.getVisibility());
        assertEquals(View.INVISIBLE, activity.line.getVisibility());
        // Robolectric's main looper runs the animation frames while it idles.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.line.getVisibility());
        assertEquals(View.VISIBLE, activity.done.getVisibility());
        assertEquals(View.VISIBLE, activity.linearLayoutAds.getVisibility());

        // The click is handled at once, so isFinishing can be checked without idling.
        activity.done.performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Idling after destroy lets anything still posted run before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
