/*
 * Registers a MAIN/LAUNCHER activity for one package in the shadow package manager. It checks that
 * AppLauncher.launchApp starts that component with the launcher category and returns true, while
 * an unknown package returns false and starts nothing.
 */
package app.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {
    @Test
    public void launchesAnInstalledPackageOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName main = new ComponentName("com.example.game", "com.example.game.MainActivity");
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(main);
        // The package manager finds a launch activity for a package only through a MAIN action
        // with the LAUNCHER category, so the first launchApp call relies on this filter.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);

        assertTrue(AppLauncher.launchApp(activity, "com.example.game"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));

        assertFalse(AppLauncher.launchApp(activity, "com.example.absent"));
        // getNextStartedActivity has already consumed the first start, so null here means the
        // second call started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
