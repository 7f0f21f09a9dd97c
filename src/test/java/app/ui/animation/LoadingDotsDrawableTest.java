/*
 * Checks LoadingDotsDrawable. It is already running after construction and has measured its text.
 * Each dot moves up and down under its own animator on an 800 ms cycle, and the dots are placed to
 * the right of the text; stop ends the animation. Native graphics mode lets text measurement
 * return real sizes.
 */
package app.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingDotsDrawableTest {
    @Test
    public void dotsBounceBesideTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDotsDrawable drawable = new LoadingDotsDrawable(activity, "Loading");
        assertTrue(drawable.isRunning());
        assertTrue(drawable.textWidth > 0);
        // Integer division: with textHeight 40, 40 / 10 = 4, so high is baseY − 20 and low is
        // baseY − 12; a smaller y is higher on screen.
        int high = drawable.baseY - drawable.textHeight / 10 * 5;
        int low = drawable.baseY - drawable.textHeight / 10 * 3;
        // a quarter and three quarters into the 800 ms cycle the dot is at its two extremes
        drawable.animators.get(0).setCurrentPlayTime(200);
        assertEquals(low, drawable.dots.get(0).getY());
        drawable.animators.get(1).setCurrentPlayTime(600);
        // At 600 ms the second dot sits as far above high as low is below it; with the numbers
        // above that is baseY − 28.
        assertEquals(high - (low - high), drawable.dots.get(1).getY());
        // Each dot starts beyond the right end of the text.
        assertTrue(drawable.dots.get(0).getX() > drawable.startX + drawable.textWidth);
        drawable.stop();
        assertFalse(drawable.isRunning());
    }
}
