/*
 * Robolectric tests of SplashManager. They cover the values a manager keeps when its config load
 * reads nothing, building a splash view that shows once attached, and a countdown-off config
 * hiding the countdown lines. The view tests attach the built view to a started activity and
 * inspect it there.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zf.myds.mi.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {
    @Test
    public void loadConfigWithTheHiddenAssetNameKeepsTheDefaults() {
        SplashManager manager = new SplashManager();
        // configLoaded is set even though no values were read, so each getter below reports its
        // default.
        manager.loadConfig(RuntimeEnvironment.getApplication());
        assertTrue(manager.configLoaded);
        assertTrue(manager.getConfigMap().isEmpty());
        assertEquals(0, manager.getStatusCode());
        assertNull(manager.getServerUrl());
        assertEquals(1000, manager.getSplashDuration());
        assertFalse(manager.isShowAd());
        assertTrue(manager.isShowLogo());
        assertEquals("", manager.getClickUrl());
    }

    @Test
    public void splashViewShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new SplashManager().createSplashView(activity, false);
        activity.setContentView(view);
        assertTrue(view.isShown());
    }

    @Test
    public void aConfigWithoutCountdownKeepsItsLinesHiddenWithTheirHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This changes the shared instance, so the finally block puts skip back to off and
        // countdown back to on for later tests.
        SplashManager config = SplashManager.getInstance();
        config.setShowSkip(true);
        config.setShowCountdown(false);
        try {
            View view = config.createSplashView(activity, false);
            activity.setContentView(view);
            // Advancing 200 ms lets any work the view posts on creation run before visibility is
            // checked.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // the icon, then the header and its two countdown lines
            ViewGroup lines = view.findViewById(R.id.jln);
            // Child 0 is the icon and is left as it is. Only the header and the two lines after it
            // must be GONE.
            assertEquals(View.GONE, lines.getChildAt(1).getVisibility());
            assertEquals(View.GONE, lines.getChildAt(2).getVisibility());
            assertEquals(View.GONE, lines.getChildAt(3).getVisibility());
        } finally {
            config.setShowSkip(false);
            config.setShowCountdown(true);
        }
    }
}
