/*
 * Checks that ad views load their images through the bitmap cache, where each image is told apart
 * only by its pixel width. PNG files are written to the activity's cache directory and registered
 * in the cache's filePaths map under a loopback URL, so a view asking for that URL can be served
 * the local file. The carousel test advances the main looper by the view's step interval and polls
 * until the cover shows the next width. The dual-layout test passes two ads as a JSON list and
 * closes them one after the other.
 */
package ads.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import ad.popup.view.DualAdLayout;
import ad.popup.view.NativeCarouselAdView;
import app.ad.view.AdView;
import bitmap.cache.BitmapCache;

/** Views whose images load through the ad image cache (images told apart by their width). */
@RunWith(RobolectricTestRunner.class)
public class NativeAdImagesTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its window has a decor
        // view that onScreen can walk up to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance2().activityOnResume(activity);
    }

    /** An image the ad cache has on disk under its URL (a download's file name rests on a hidden string). */
    private String cachedImage(String name, int width) throws Exception {
        // Height is fixed at 20 and only the width varies, because the assertions compare width
        // alone.
        File file = new File(activity.getCacheDir(), name + ".png");
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        String url = "http://127.0.0.1/ad/" + name + ".png";
        // The URL-to-file entry goes straight into the shared cache instance, so every image of a
        // test is registered before the view under test is built.
        BitmapCache.obtainInstance().filePaths.put(url, file.getAbsolutePath());
        return url;
    }

    /**
     * Polls up to 100 times, 30 ms apart (about 3 s), and runs the main looper's pending tasks
     * after each sleep so work posted back to it can finish. On timeout it returns quietly and
     * leaves the failure to the caller's assertion.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /** True when an ImageView of the tree shows a bitmap of that width. */
    private static boolean showsImage(View view, int width) {
        // Only a BitmapDrawable is checked; any other drawable, or none, falls through to the
        // search of children.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            if (bitmap != null && bitmap.getWidth() == width) {
                return true;
            }
        }
        // The search is depth-first, and the first match anywhere below returns true.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsImage(((ViewGroup) view).getChildAt(i), width)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean onScreen(View view) {
        // Follows parent links until a parent is not a View, for example the ViewRootImpl above
        // the decor view, which ends the loop with null.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == activity.getWindow().getDecorView()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void carouselStepsThroughTheAdsImages() throws Exception {
        AdInfo info = new AdInfo(Collections.singletonMap("id", "13"));
        AdView content = (AdView) AdManager.getInstance2().getAdHandler(info);
        // The content's own image is 48 wide, the same as the first tag, so the cover is expected
        // at width 48 before any step.
        content.setImage(Bitmap.createBitmap(48, 20, Bitmap.Config.ARGB_8888));
        content.getTags().add(cachedImage("first", 48));
        content.getTags().add(cachedImage("second", 96));
        final NativeCarouselAdView view = new NativeCarouselAdView(activity, content);
        view.showAd(AdManager.getInstance2().createAdCallback(info));
        // One idle runs the tasks already due without moving the clock forward.
        ShadowLooper.idleMainLooper();
        assertTrue(onScreen(view));
        assertTrue(showsImage(view.coverView, 48));

        // Moving the clock forward by exactly one step interval lets the first delayed step fire,
        // and the poll then gives the new image time to appear.
        ShadowLooper.idleMainLooper(NativeCarouselAdView.STEP_MILLIS, TimeUnit.MILLISECONDS);
        waitUntil(() -> showsImage(view.coverView, 96));
        assertTrue(showsImage(view.coverView, 96));
        // A second step brings back width 48, so with two tags the carousel is expected to wrap
        // around.
        ShadowLooper.idleMainLooper(NativeCarouselAdView.STEP_MILLIS, TimeUnit.MILLISECONDS);
        waitUntil(() -> showsImage(view.coverView, 48));
        assertTrue(showsImage(view.coverView, 48));
    }

    @Test
    public void dualLayoutShowsTheTwoAdsItCarriesSideBySideUntilBothClose() throws Exception {
        // Each entry carries an id, a tag and an image URL from cachedImage, and the widths 30 and
        // 70 tell the two ads apart.
        String list = "[{\"id\":21,\"tag\":\"dual\",\"image\":\"" + cachedImage("left", 30)
                + "\"},{\"id\":22,\"tag\":\"dual\",\"image\":\"" + cachedImage("right", 70) + "\"}]";
        final DualAdLayout layout = new DualAdLayout(activity, list);
        // The callback is built from an AdInfo with an empty parameter map.
        layout.showAd(AdManager.getInstance2().createAdCallback(new AdInfo(new HashMap<String, String>())));
        // The two children are awaited by polling rather than asserted at once.
        waitUntil(() -> layout.getChildCount() == 2);
        assertTrue(onScreen(layout));
        assertEquals(2, layout.getChildCount());
        assertTrue(showsImage(layout, 30) && showsImage(layout, 70));

        // Both clicks go to index 0, so the second click reaches the other ad only if the first
        // close took its own entry out of views.
        layout.views.get(0).closeView.performClick();
        assertTrue(onScreen(layout));
        layout.views.get(0).closeView.performClick();
        assertFalse(onScreen(layout));
    }
}
