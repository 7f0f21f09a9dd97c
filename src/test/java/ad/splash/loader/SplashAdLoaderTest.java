/*
 * Drives SplashAdLoader from a loaded ad. The ad's page is added to the container and the listener
 * hears loaded and then show. A countdown from 5 then ticks on the main looper until the splash
 * dismisses itself. The tests also check that destroy stops the countdown, that a click is
 * reported before the dismissal, and that an ad without a local image fails and does not render.
 * Every callback is appended to one log, so the order of callbacks can be compared exactly.
 */
package ad.splash.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.util.SdkGlobals;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The splash renders from a loaded ad, counts down, and its listener hears shown, clicked and dismissed. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {
    private final List<String> heard = new ArrayList<>();
    private FrameLayout container;
    private SplashAdLoader loader;
    private BaseAdInfo ad;

    private final SplashAd.SplashAdListener listener = new SplashAd.SplashAdListener() {
        @Override public void onAdShow() { heard.add("show"); }
        @Override public void onAdClick() { heard.add("click"); }
        @Override public void onAdDismissed() { heard.add("dismissed"); }
        @Override public void onAdLoadFailed(int code, String message) { heard.add("failed " + code); }
        @Override public void onAdLoaded() { heard.add("loaded"); }
        @Override public void onAdRenderFailed() { heard.add("renderFailed"); }
    };

    @Before
    public void setUp() throws Exception {
        SdkGlobals.appContext = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // An empty temporary file is enough for the splash to render. Clearing the path is what
        // adWithoutImageFailsToLoad uses to force a failure.
        File image = File.createTempFile("splash", ".png");
        new FileOutputStream(image).close();
        ad = new BaseAdInfo(new JSONObject().put("id", 3).put("summary", "Play now"));
        ad.setImgLocalPath(image.getAbsolutePath());
        loader = new SplashAdLoader();
        // Listener and container are set straight on the fields, so no request is made and each
        // test starts at onAdLoaded.
        loader.adListener = listener;
        loader.container = container;
    }

    @Test
    public void splashShowsCountsDownAndDismissesItself() {
        loader.onAdLoaded(ad);
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        assertEquals("[loaded, show]", heard.toString());
        assertEquals(5, loader.pageView.countDown);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        // Worked count: after 2100 ms two ticks have run, 5 to 3. That makes each tick one second,
        // and the extra 100 ms keeps the second tick inside the window.
        assertEquals(3, loader.pageView.countDown);
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // After 5100 ms in all the countdown is over, and the splash dismisses itself, empties the
        // container and hides it.
        assertEquals("[loaded, show, dismissed]", heard.toString());
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void aSplashDestroyedWhileItShowsStopsCountingDown() {
        loader.onAdLoaded(ad);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // Read after about one tick.
        int left = loader.pageView.countDown;
        loader.destroy();
        // 6000 ms is longer than the whole countdown, so any tick still scheduled would change the
        // value.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertEquals(left, loader.pageView.countDown);
    }

    @Test
    public void clickOnTheAdIsHeardAndDismisses() {
        loader.onAdLoaded(ad);
        ShadowLooper.idleMainLooper();
        // Calls the page view's click listener directly with the ad layout, without a real touch.
        loader.pageView.createClickListener().onClick(loader.pageView.adLayout);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The click is heard first, and dismissal follows within 500 ms.
        assertEquals("[loaded, show, click, dismissed]", heard.toString());
        assertTrue(container.getChildCount() == 0);
    }

    @Test
    public void adWithoutImageFailsToLoad() {
        ad.setImgLocalPath("");
        loader.onAdLoaded(ad);
        ShadowLooper.idleMainLooper();
        assertEquals(0, container.getChildCount());
        // Only the second of the two entries is checked, and it must be the failure; nothing
        // reaches the container.
        assertEquals(2, heard.size());
        assertTrue(heard.get(1).startsWith("failed"));
    }
}
