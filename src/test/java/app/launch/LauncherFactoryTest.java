/*
 * Checks the launcher returned by LauncherFactory.create. An intent-scheme link carrying an
 * explicit component and a read-grant flag is started as a plain view intent with neither, plus
 * FLAG_ACTIVITY_NEW_TASK. An empty link with a package that is not installed starts nothing and
 * returns false.
 */
package app.launch;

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
public class LauncherFactoryTest {
    @Test
    public void deeplinkLosesItsComponentAndGrantFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // toUri with URI_INTENT_SCHEME packs the data, the component and the flags into one intent
        // string, which the launcher has to parse back.
        String link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("game://open/level"))
                .setClassName("com.other", "com.other.Hidden")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .toUri(Intent.URI_INTENT_SCHEME);

        assertTrue(LauncherFactory.create().launch(activity, link, null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNull(started.getComponent());
        assertEquals("game://open/level", started.getDataString());
        assertEquals(0, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void nothingToLaunchWithoutALinkOrAnInstalledPackage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No activity is registered for com.example.absent, so the package route has nothing to
        // start either.
        assertFalse(LauncherFactory.create().launch(activity, "", "com.example.absent"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
