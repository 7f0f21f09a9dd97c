/*
 * Tests the banner presenter on a Robolectric activity. A listener records each callback as a word
 * in heard, so each test checks the order of callbacks against one string. The first test goes
 * through loadAd with an ad that has only an id and expects a render failure with nothing added to
 * the container. The second test sets the presenter's fields by hand, shows a banner view and
 * closes it. For each test, setUp gives SdkGlobals the application before it builds the presenter.
 */
package sdk.ads.internal.core.base.banner.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import ad.banner.view.BannerAdView;
import adui.view.core.impl.base.event.EventSink;
import app.tracking.AdMonitorTracker;
import app.util.SdkGlobals;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The banner presenter puts a shown banner into its container with the exposure sink. The banner's own views
 * are found by hidden names, so the test shows the banner view; the next banner's slide-in measures the screen
 * through a window service looked up by a hidden name and stops there.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerPresenterTest {
    /**
     * Callback words in the order they arrived; toString gives strings such as "[rendered,
     * dismiss]", which the asserts compare.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;
    private BannerAdPresenter presenter;

    private final BannerAd.BannerInteractionListener listener = new BannerAd.BannerInteractionListener() {
        @Override public void onAdShow() { heard.add("show"); }
        @Override public void onAdClick() { heard.add("click"); }
        @Override public void onAdDismiss() { heard.add("dismiss"); }
        @Override public void onRenderSuccess() { heard.add("rendered"); }
        @Override public void onRenderFail(int errorCode, String errorMsg) { heard.add("renderFail"); }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkGlobals.init(activity.getApplication());
        container = new FrameLayout(activity);
        activity.setContentView(container);
        presenter = new BannerAdPresenter(activity, new AdMonitorTracker<BaseAdInfo>(activity, "test"));
    }

    @Test
    public void bannerWithoutImageFailsToRender() throws Exception {
        presenter.loadAd(activity, new BaseAdInfo(new JSONObject().put("id", 1)), container, 1f, listener);
        // Runs the tasks posted to the main looper, so any callback posted there is heard before
        // the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("[renderFail]", heard.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void shownBannerFillsTheContainerUntilClosed() throws Exception {
        // These fields are set directly in place of loadAd, so show() runs with this ad, this
        // container, this listener and a scale of 2.
        presenter.adInfo = new BaseAdInfo(new JSONObject().put("id", 1));
        presenter.container = container;
        presenter.interactionListener = listener;
        presenter.scale = 2f;
        BannerAdView first = new BannerAdView(activity);
        first.setViewListener(presenter);
        presenter.bannerView = first;
        first.show();
        assertEquals("[rendered]", heard.toString());
        assertSame(first, container.getChildAt(0));
        // The banner is child 0 and the exposure sink is laid over it as child 1.
        assertTrue(container.getChildAt(1) instanceof EventSink);
        // The scale was set to 2 before show() and reads 1 afterwards, so showing the banner
        // resets it.
        assertEquals(1f, presenter.scale, 0f);

        // Closing must report dismiss after rendered and remove both the banner and the sink from
        // the container.
        presenter.onClose();
        assertEquals("[rendered, dismiss]", heard.toString());
        assertEquals(0, container.getChildCount());
    }
}
