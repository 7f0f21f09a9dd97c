package app.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {
    @Test
    public void launchesAnInstalledPackageOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppLauncher.launchApp(activity, "com.zf.myds.mi"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zf.myds.mi", started.getComponent().getPackageName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));

        assertFalse(AppLauncher.launchApp(activity, "com.example.absent"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
