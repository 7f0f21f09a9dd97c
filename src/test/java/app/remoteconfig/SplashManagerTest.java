package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {
    @Test
    public void loadConfigWithTheHiddenAssetNameKeepsTheDefaults() {
        SplashManager manager = new SplashManager();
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
}
