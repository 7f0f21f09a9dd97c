/*
 * Drives TemplateAdController as it renders an H5 template ad into a container and then handles
 * the page's click and close. Each step is checked through the host listener's callbacks and
 * through the AdAction events recorded in Tracker. The shared heard list and Tracker.tracked are
 * where the outcomes are read. The second test shows that ad info without a template, or no info
 * at all, gives render-failed code 3008 and leaves the container empty.
 */
package app.template.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import sdk.view.BannerView2;

/** The H5 template ad: rendered into its container, the page's click and close reach the host and the reports. */
@RunWith(RobolectricTestRunner.class)
public class TemplateAdControllerTest {
    /**
     * Each listener callback appends one word here, so the order of calls can be compared as a
     * single string.
     */
    private final List<String> heard = new ArrayList<>();
    private final TemplateAd.TemplateAdInteractionListener listener = new TemplateAd.TemplateAdInteractionListener() {
        @Override
        public void onAdShow() {
            heard.add("shown");
        }

        @Override
        public void onAdClick() {
            heard.add("clicked");
        }

        @Override
        public void onAdDismissed() {
            heard.add("dismissed");
        }

        @Override
        public void onAdRenderFailed(int errorCode, String errorMsg) {
            heard.add("failed " + errorCode);
        }
    };

    /**
     * Polls Tracker.tracked up to 100 times, 20 ms apart (about two seconds), collecting the event
     * names of AdAction entries until at least count are found. It returns whatever it has at that
     * point, so a missing report shows up as a failed equality instead of a hang.
     */
    private List<String> reported(int count) throws InterruptedException {
        List<String> events = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // The list is rebuilt on each pass because the tracked list may have grown since the
            // last one.
            events.clear();
            for (Tracker.Tracked t : Tracker.tracked) {
                if (t.action instanceof AdAction) {
                    events.add(((AdAction) t.action).event);
                }
            }
            if (events.size() >= count) {
                break;
            }
            Thread.sleep(20);
        }
        return events;
    }

    @Test
    public void templateRendersAndReportsViewClickAndClose() throws Exception {
        // Tracker.tracked is static, so it is emptied first to keep other tests' events out of the
        // counts.
        Tracker.tracked.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TemplateAdController controller = new TemplateAdController();

        controller.render(new BaseAdInfo(new JSONObject().put("id", 9)
                .put("h5Template", "<html><body>ad</body></html>")), container, listener);
        // Runs the main-thread work posted by render; after that the template view is the
        // container's first child.
        ShadowLooper.idleMainLooper();
        BannerView2 view = (BannerView2) container.getChildAt(0);
        assertSame(controller.templateView, view);
        assertEquals("[shown]", heard.toString());
        assertEquals("[VIEW]", reported(1).toString());

        // Fetches the object the view exposed to page script under the name "templateAd", so the
        // test can call it the way the page would.
        BannerView2.Bridge page = (BannerView2.Bridge) Shadows.shadowOf(view).getJavascriptInterface("templateAd");
        page.click("");
        assertEquals("[shown, clicked]", heard.toString());
        assertEquals("[VIEW, CLICK]", reported(2).toString());

        // Close removes the view from the container once the main looper runs, and the dismissal
        // is recorded after the click.
        page.close();
        ShadowLooper.idleMainLooper();
        assertEquals(0, container.getChildCount());
        assertEquals("[shown, clicked, dismissed]", heard.toString());
        assertEquals("[VIEW, CLICK, CLOSE]", reported(3).toString());
    }

    @Test
    public void adWithoutTemplateOrWithoutInfoFailsToRender() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Empty JSON carries no template, so render reports failure 3008 and adds no view.
        new TemplateAdController().render(new BaseAdInfo(new JSONObject()), container, listener);
        ShadowLooper.idleMainLooper();
        assertEquals("[failed 3008]", heard.toString());
        assertEquals(0, container.getChildCount());

        // A null ad info gives the same code. It appears as a second entry because heard is shared
        // within the test.
        new TemplateAdController().render(null, container, listener);
        ShadowLooper.idleMainLooper();
        assertEquals("[failed 3008, failed 3008]", heard.toString());
    }
}
