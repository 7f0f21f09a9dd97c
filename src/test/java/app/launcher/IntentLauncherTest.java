/*
 * Registers two packages whose activities each handle game links for one host. It then checks that
 * IntentLauncher.launchIntent resolves a shop link to the shop package and starts it from the
 * application context stored in AppContext.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentLauncherTest {
    @After
    public void tearDown() {
        // AppContext.appContext is static, so it is cleared after each test to keep this
        // application from carrying into other tests.
        AppContext.appContext = null;
    }

    /**
     * Adds an activity to the shadow package manager with a default VIEW filter for scheme game
     * and the given host, with no port. Only links with that host resolve to it.
     */
    private static void handle(PackageManager pm, String pkg, String host) {
        ComponentName component = new ComponentName(pkg, pkg + ".LinkActivity");
        shadowOf(pm).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("game");
        filter.addDataAuthority(host, null);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void deeplinkGoesToTheAppDeclaringItsHost() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.appContext = app;
        PackageManager pm = app.getPackageManager();
        handle(pm, "com.example.news", "news");
        handle(pm, "com.example.shop", "shop");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://shop/item/7"));
        link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the application context
        assertTrue(IntentLauncher.launchIntent(link));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.shop", started.getPackage());
        assertEquals("game://shop/item/7", started.getDataString());
    }
}
