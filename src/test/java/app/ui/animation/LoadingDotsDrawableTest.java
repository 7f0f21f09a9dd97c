package app.ui.animation;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingDotsDrawableTest {
    @Test
    public void dotsBounceBesideTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDotsDrawable drawable = new LoadingDotsDrawable(activity, "Loading");
        assertTrue(drawable.isRunning());
        assertTrue(drawable.textWidth > 0);
        int top = drawable.baseY - drawable.textHeight / 10 * 5;
        int low = drawable.baseY - drawable.textHeight / 10 * 3;
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 16; i++) {
            ShadowLooper.idleMainLooper(Duration.ofMillis(50));
            for (LoadingDotsDrawable.Dot dot : drawable.dots) {
                assertTrue(dot.getX() > drawable.startX + drawable.textWidth);
                assertTrue("y " + dot.getY(), dot.getY() >= Math.min(top, low) - (low - top) && dot.getY() <= low + (low - top));
                seen.add(dot.getY());
            }
        }
        assertTrue("dots move: " + seen, seen.size() > 3);
        drawable.stop();
        assertTrue(!drawable.isRunning());
    }
}
