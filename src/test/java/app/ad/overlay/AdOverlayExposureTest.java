/*
 * Robolectric tests for the ad overlay layer. One drives an ExposureTracker on the main looper
 * against a view whose window visibility the test switches, and counts onAdShow calls. The other
 * shows an AdOverlayWindow through the activity's window manager, then checks where it sits and
 * that it is removed after its duration. The first test pairs real sleeps with looper idling
 * because the tracker's checks run as main-looper messages while the time they measure is real.
 */
package app.ad.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.deviceids.DeviceInfo;
import app.util.SdkGlobals;

@RunWith(RobolectricTestRunner.class)
public class AdOverlayExposureTest {
    private Activity activity;
    /**
     * Counts onAdShow callbacks; the exposure test needs it to reach exactly 1 and stay there.
     */
    private int shows;
    /**
     * Starts INVISIBLE so the first checks see a hidden view; the overridden getWindowVisibility
     * returns this field, so assigning it changes what the next check sees.
     */
    private int windowVisibility = View.INVISIBLE;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The globals get this application before either test builds its tracker or overlay.
        SdkGlobals.init(activity.getApplication());
    }

    @Test
    public void exposureIsReportedOnceTheViewWasVisibleForHalfASecond() throws Exception {
        // Robolectric keeps a window's visibility GONE: the test says when this view's window is shown.
        View view = new View(activity) {
            @Override
            public int getWindowVisibility() {
                return windowVisibility;
            }
        };
        // Adding the view to the activity's window manager attaches it before the tracker starts
        // checking it.
        activity.getWindowManager().addView(view, new WindowManager.LayoutParams(200, 200));
        ShadowLooper.idleMainLooper();
        ExposureTracker tracker = new ExposureTracker(new Handler(Looper.getMainLooper()), view, new ExposureTracker.OnExposureListener() {
            @Override
            public void onAdShow() {
                shows++;
            }
        });
        // The first check runs directly on the test thread; later ones are driven by idling the
        // main looper that the tracker's handler uses.
        tracker.run();
        Thread.sleep(600);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // 600 ms of real time and 1 s of looper time passed while the view was INVISIBLE, and
        // hidden time does not count.
        assertEquals(0, shows);

        // the tracker reads the wall clock: half a second of it must pass while the view shows
        windowVisibility = View.VISIBLE;
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Only a few real milliseconds have passed while visible, well short of the 500 ms
        // threshold.
        assertEquals(0, shows);
        Thread.sleep(600);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The 600 ms sleep puts the visible time past 500 ms, so the next looper pass reports the
        // show.
        assertEquals(1, shows);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Two more seconds of checks leave the count at 1: a tracker reports its exposure once.
        assertEquals(1, shows);
    }

    @Test
    public void overlayShowsAtTheBottomAndHidesAfterItsTime() {
        TextView view = new TextView(activity);
        view.setText("Downloaded: open it");
        // The overlay is built around the text view with a display time of 2000 ms.
        AdOverlayWindow overlay = AdOverlayWindow.create(view, 2000);
        // The window service is looked up by a hidden name: without a window manager nothing is shown.
        overlay.show();
        assertFalse(overlay.isAdded);

        // Putting the activity's window manager in the field lets the second show() add the view.
        overlay.windowManager = activity.getWindowManager();
        overlay.show();
        ShadowLooper.idleMainLooper();
        assertTrue(overlay.isAdded);
        assertTrue(view.isAttachedToWindow());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, overlay.layoutParams.gravity);
        // Expected offset is 30 dp through the same dp2px, so it holds at any density.
        assertEquals(DeviceInfo.dp2px(activity, 30), overlay.layoutParams.y);

        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(overlay.isAdded);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // At 1900 of 2000 ms the overlay is still up; 200 ms more passes its time and the delayed
        // removal detaches the view.
        assertFalse(overlay.isAdded);
        assertFalse(view.isAttachedToWindow());
    }
}
