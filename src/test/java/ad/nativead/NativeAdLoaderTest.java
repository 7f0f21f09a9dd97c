/*
 * Checks NativeAdLoader from ad list to caller. dispatchAdList gives the ad to the presenter and
 * hands a wrapper around it to the load listener, or reports a failure when the list is empty.
 * Once the view is bound, its exposure and click go first to the presenter's tracker and then to
 * the interaction listener. Both write into one log, so each assertion checks the exact order.
 */
package ad.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import app.tracking.AdMonitorTracker;
import app.util.SdkGlobals;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A loaded native ad reaches the listener and the presenter; the bound view's exposure and click are tracked. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    /**
     * One log shared by the tracker and both listeners, so the order of tracking and callbacks can
     * be asserted.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void loadedAdIsPresentedAndItsExposureTracked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkGlobals.init(activity.getApplication());
        NativeAdLoader loader = new NativeAdLoader();
        // Swaps in a tracker that logs each AdEvent name and reports nothing.
        loader.presenter.adRequest = new AdMonitorTracker<BaseAdInfo>(activity, "test") {
            @Override
            public void trackEvent(AdEvent eventName, BaseAdInfo adData) {
                heard.add("track " + eventName);
            }
        };
        // A one-slot array, so the anonymous listener can pass the loaded data back out.
        final NativeAdData[] loaded = new NativeAdData[1];
        loader.loadListener = new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdData data) {
                loaded[0] = data;
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                heard.add("failed " + code);
            }
        };
        BaseAdInfo ad = new BaseAdInfo(new JSONObject().put("id", 11).put("title", "Native"));
        NativeAdLoader.dispatchAdList(loader, Collections.singletonList(ad));
        assertSame(ad, loader.presenter.adInfo);
        // The wrapper holds the same BaseAdInfo the presenter got.
        assertSame(ad, ((NativeAdDataWrapper) loaded[0]).adInfo);

        // An array so the view's window visibility can be changed from the test; it stays VISIBLE
        // here.
        final int[] windowVisibility = {View.VISIBLE};
        View view = new View(activity) {
            @Override
            public int getWindowVisibility() {
                return windowVisibility[0];
            }
        };
        // Attaches the view to the activity's window at 200 by 200 pixels, so it counts as shown
        // on screen.
        activity.getWindowManager().addView(view, new WindowManager.LayoutParams(200, 200));
        loader.bindView(view, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onAdClick() {
                heard.add("click");
            }
        });
        // Advances the main looper by 300 ms, sleeps 600 ms of real time, then advances it 300 ms
        // again. Exposure is asserted only after both clocks have moved.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Thread.sleep(600);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // A single exposure: VIEW is tracked once and then onAdShow runs once.
        assertEquals("[track VIEW, show]", heard.toString());

        view.performClick();
        // The click adds CLICK to the tracker before onAdClick, after the exposure entries.
        assertEquals("[track VIEW, show, track CLICK, click]", heard.toString());
    }

    @Test
    public void emptyAnswerIsAFailure() {
        NativeAdLoader loader = new NativeAdLoader();
        loader.loadListener = new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdData data) {
                heard.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                heard.add("failed " + code);
            }
        };
        NativeAdLoader.dispatchAdList(loader, Collections.emptyList());
        assertEquals(1, heard.size());
        // The empty list must give exactly one callback, and it must be the failure.
        assertEquals(true, heard.get(0).startsWith("failed"));
    }
}
