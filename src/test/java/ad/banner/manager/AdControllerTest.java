/*
 * Robolectric tests of the ad controller and ad manager, with the native ad library replaced by a
 * shadow that returns a stored ad list and records each call. Every test logs the callbacks of a
 * slot, a handler, a listener and a controller listener, all keyed "level", into one list and
 * checks their exact order. setUp registers these on the shared singletons and resumes a game
 * activity; tearDown puts the singletons back so tests do not see each other's state. The tests
 * cover the ad switch, showing an ad and its events, loads, cancels, retries, the return from the
 * background and blocked activities.
 */
package ad.banner.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.welletia.vedeso;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.banner.manager.api.BaseAdAdapter;
import ad.banner.manager.api.DeviceUtils;
import app.ad.view.AdView;

/**
 * The shadow stands in for the native library's static methods in every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdControllerTest.ShadowVedeso.class)
public class AdControllerTest {

    /** The game's native ad library: gives the ad list the test stores and records what it is told. */
    @Implements(vedeso.class)
    public static class ShadowVedeso {
        /**
         * The list the shadow returns; setUp resets it to one ad, id 7, key "level", source "own",
         * tag "bottom".
         */
        static String adList;
        /**
         * Ordered record of calls into the shadow; the tests compare it as text or as a list.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static String eQlhyC(String ad, int a, int b, int c, int d, int i2) {
            calls.add("list " + ad + " " + a + " " + b + " " + c + " " + d + " " + i2);
            return adList;
        }

        @Implementation
        protected static boolean lYFWEIvXcwE(String c) {
            return true;
        }

        @Implementation
        protected static boolean xlymFd() {
            return true;
        }

        @Implementation
        protected static void AgDbuMxyJA() {
            calls.add("clear");
        }

        @Implementation
        protected static void CKyzec(int id, int type) {
            calls.add("event " + id + " " + type);
        }

        @Implementation
        protected static void RuSupSkApodcGUJ(int id) {
            calls.add("closed " + id);
        }

        @Implementation
        protected static void BDYYuLerwkMLDxm() {
            calls.add("native show");
        }

        @Implementation
        protected static void jqLD() {
        }
    }

    /**
     * Every callback below appends one entry here, so one assertion checks both which callbacks
     * ran and their order.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * Slot 7, key "level", matching the ad in the stored list so that ad's events reach it.
     */
    private final AdSlot slot = new AdSlot() {
        @Override public int getId() { return 7; }
        @Override public String getKey() { return "level"; }
        @Override public void onReady() { seen.add("slot ready"); }
        @Override public void onShow() { seen.add("slot show"); }
        @Override public void onClick(AdInfo info) { seen.add("slot click"); }
        @Override public void onEvent(EventPayload event) { seen.add("slot event"); }
        @Override public void onError(EventPayload event) { seen.add("slot error"); }
        @Override public void onClose() { seen.add("slot close"); }
        @Override public void onFinish() { seen.add("slot finish"); }
        @Override public void onRelease(AdInfo info) { seen.add("slot release"); }
    };

    private final AdDispatcher.AdHandler handler = new AdDispatcher.AdHandler() {
        @Override public void onShow(AdInfo info) { seen.add("handler show"); }
        @Override public void onReady(AdInfo info) { seen.add("handler ready"); }
        @Override public void onEvent(AdInfo info, EventPayload payload) { seen.add("handler event"); }
        @Override public void onClose(AdInfo info) { seen.add("handler close"); }
        @Override public void onDestroy(AdInfo info) { seen.add("handler destroy"); }
    };

    private final AdDispatcher.AdListener listener = new AdDispatcher.AdListener() {
        @Override public void onClick(AdInfo info) { seen.add("listener click"); }
        @Override public void onEvent(AdInfo info, EventPayload payload) { seen.add("listener event"); }
        @Override public void release() { seen.add("listener release"); }
    };

    private final AdController.AdEventListener events = new AdController.AdEventListener() {
        @Override public void onAdLoaded(AdInfo adInfo) { seen.add("loaded"); }
        @Override public void onAdStatusChanged(AdInfo adInfo, int status) { seen.add("status " + status); }
        @Override public void onAdEvent(AdInfo ad, AdEventType eventType, EventPayload event) { seen.add("event " + eventType); }
        @Override public void onAdClosed(AdInfo ad) { seen.add("closed"); }
    };

    private final AdController controller = AdController.getInstance();
    private List<AdController.AdEventListener> savedListeners;
    private ActivityController<Activity> game;

    @Before
    public void setUp() {
        ShadowVedeso.calls.clear();
        ShadowVedeso.adList = "[{\"id\":7,\"adKey\":\"level\",\"type\":\"popup\",\"source\":\"own\",\"tag\":\"bottom\"}]";
        // The controller, dispatcher and manager are singletons, so everything added here is
        // removed again in tearDown.
        controller.adSlots.add(slot);
        // the app's own listeners (the game bridge's, once a test launched the game) are put back after the test
        savedListeners = new ArrayList<>(controller.eventListeners);
        controller.eventListeners.clear();
        controller.eventListeners.add(events);
        AdDispatcher.getInstance().handlers.put("level", handler);
        AdDispatcher.getInstance().listeners.put("level", listener);
        game = Robolectric.buildActivity(Activity.class).setup();
        // Makes the game activity the controller's current one, where shown ads are hosted.
        controller.activityOnResume(game.get());
    }

    @After
    public void tearDown() {
        controller.adSlots.remove(slot);
        controller.eventListeners.clear();
        controller.eventListeners.addAll(savedListeners);
        AdDispatcher.getInstance().handlers.clear();
        AdDispatcher.getInstance().listeners.clear();
        AdManager.getInstance().ads.clear();
        controller.blockList = null;
        controller.backgroundPending = false;
        controller.longBackground = false;
        controller.activityCount = 0;
    }

    /** The tracking settings' ad switch, as the tracking SDK stores it. */
    private static void allowAds(boolean allowed) {
        // commit writes synchronously, so the switch is in place before the code under test reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("tracking_settings", Context.MODE_PRIVATE)
                .edit().putInt("QsYuwY", allowed ? 1 : 0).commit();
    }

    /** Ad 7 loaded by its ad SDK: its view is made and kept on the record (as the template ad manager does). */
    private View loadAdSeven() {
        // Parses the stored list and attaches a view wrapped in an AdView to the first ad, so
        // showing it uses this view.
        AdInfo ad = AdManager.getInstance().parseAds(ShadowVedeso.adList).get(0);
        View view = new View(game.get());
        AdView content = new AdView(game.get(), ad);
        content.setAdView(view);
        ad.putView(content);
        return view;
    }

    @Test
    public void theSwitchDecidesWhetherAnAdUrlGoesOn() {
        allowAds(false);
        assertFalse(controller.showAdByUrl("level_end"));
        assertTrue(ShadowVedeso.calls.isEmpty());

        allowAds(true);
        assertTrue(controller.showAdByUrl("level_end"));
        // the URL test names a hidden string (""), which every URL contains: the native library shows it
        assertEquals("[native show]", ShadowVedeso.calls.toString());
    }

    @Test
    public void aListedAdShowsThroughItsHostAndItsEventsReachTheSlotAndListeners() {
        // The ad must carry a made view, otherwise showAd takes the native views path tested
        // below.
        View view = loadAdSeven();

        // what showAdAtPoint does with the list the native library gives
        AdInfo ad = AdManager.getInstance2().parseAds(ShadowVedeso.adList).get(0);
        ad.prepare();
        AdManager.getInstance2().showAd(ad, AdManager.getInstance2().createAdCallback(ad));

        // The second manager accessor shares the registry of the first, since the record parsed
        // through it is found by id through getInstance.
        assertSame(ad, AdManager.getInstance().getAdById(7));
        // The view is hosted in a parent tagged with the ad's tag, inside the game activity.
        assertEquals("bottom", ((View) view.getParent()).getTag());
        assertSame(game.get(), view.getContext());

        ad.onReady();
        ad.onClicked();
        ad.reportError("render", "failed");
        ad.onClosed();
        // The second close adds nothing: "closed 7" and the close callbacks each appear once.
        ad.onClosed();

        // Only show, error and close reach the native library; ready and click stay on the Java
        // side.
        assertEquals(Arrays.asList("event 7 " + AdEventType.SHOW.ordinal(), "event 7 " + AdEventType.ERROR.ordinal(),
                "closed 7"), ShadowVedeso.calls);
        assertEquals(Arrays.asList("handler show", "slot show", "event SHOW",
                "handler ready", "slot ready",
                "status " + AdInfo.STATUS_CLICKED, "listener click", "slot click",
                "handler event", "slot error", "event ERROR",
                "closed", "slot close", "handler close",
                "status " + AdInfo.STATUS_CLOSED, "handler destroy", "slot finish"), seen);
    }

    @Test
    public void anAdWithoutAMadeViewGoesToTheNativeViewsWhichKnowNoHiddenType() {
        AdInfo ad = AdManager.getInstance2().parseAds(ShadowVedeso.adList).get(0);
        AdManager.getInstance2().showAd(ad, AdManager.getInstance2().createAdCallback(ad));
        // NativeAdManager picks a view by the ad's type; the types it knows are hidden strings
        assertEquals(Arrays.asList("handler event", "slot error", "event ERROR"), seen);
    }

    @Test
    public void aLoadedAdReachesEachListenerThenItsImageLoads() {
        // A single JSON object is accepted as well as an array; this ad names no image.
        AdInfo ad = AdManager.getInstance2().parseAds("{\"id\":8,\"adKey\":\"level\",\"name\":\"Eight\"}").get(0);
        ad.onLoaded();
        // after the listener the image loader runs: the ad names no image, which it reports
        assertEquals(Arrays.asList("loaded", "handler event", "slot error", "event ERROR"), seen);
    }

    @Test
    public void aCancelledAdIsDroppedAndItsListenersTold() {
        // Cancelling by key removes the record from the id lookup and sets its status; only the
        // controller listener hears it.
        AdInfo ad = AdManager.getInstance().parseAds(ShadowVedeso.adList).get(0);
        AdManager.getInstance().cancelAd("level");
        assertNull(AdManager.getInstance().getAdById(7));
        assertEquals(AdInfo.STATUS_CANCELLED, ad.getStatus());
        assertEquals(Arrays.asList("status " + AdInfo.STATUS_CANCELLED), seen);
    }

    @Test
    public void aFailedLoadRetriesUntilItsRetriesAreUsedUp() {
        AdInfo ad = AdManager.getInstance().parseAds(ShadowVedeso.adList).get(0);
        for (int i = 1; i <= AdInfo.MAX_RETRIES; i++) {
            ad.incrementFailCount();
            assertEquals(i, ad.getFailCount());
        }
        ad.incrementFailCount();
        assertEquals(-1, ad.getFailCount());

        // an ad of an ad network's source is loaded again by the network's adapter, not reported loaded at once
        BaseAdAdapter network = new BaseAdAdapter() {
            @Override public String getName() { return "net"; }
            @Override public void loadAdSource(DeviceUtils adSource) { }
            @Override public void checkAD(AdInfo info) { }
            @Override public void openSplash(String appName, String typeName, String versionName, String artifactId) { }
            @Override public void loadAD(AdInfo info) { seen.add("adapter load " + info.getId()); }
            @Override public void clearTimeOutAd(AdInfo info) { }
            @Override public void closeAD(AdInfo info) { }
            @Override public void openAD(AdInfo info, ViewActivityHost host) { }
        };
        // Registering the adapter lets ads whose source is "net" be loaded through it.
        AdManager.getInstance().registerAdapter(network);
        try {
            AdInfo networkAd = AdManager.getInstance().parseAds("{\"id\":9,\"adKey\":\"level\",\"source\":\"net\"}").get(0);
            networkAd.scheduleRetry();
            // After the main looper runs for one retry delay the adapter has loaded ad 9 twice.
            ShadowLooper.idleMainLooper(AdInfo.RETRY_DELAY_MILLIS, TimeUnit.MILLISECONDS);
            assertEquals(Arrays.asList("adapter load 9", "adapter load 9"), seen);
        } finally {
            // The adapter is removed even when an assertion fails, so later tests do not see it.
            AdManager.getInstance().adapters.remove("net");
            AdManager.getInstance().startedAdapters.remove(network);
        }
    }

    @Test
    public void backFromTheBackgroundAfterTheThresholdAnAdShows() {
        allowAds(true);
        // the application's start ran applicationOnCreate through the registered ad service
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).create().start();
        other.stop();
        game.stop();
        assertTrue(controller.backgroundPending);

        controller.backgroundStartTime = System.currentTimeMillis() - 16000L;
        other.start();
        controller.activityOnStart(other.get());

        // its ad URL is hidden (""): the native library shows it, then the shown URLs are cleared
        assertEquals("[native show, clear]", ShadowVedeso.calls.toString());
        assertFalse(controller.backgroundPending);
    }

    @Test
    public void backFromTheBackgroundBeforeTheThresholdNoAdShows() {
        allowAds(true);
        controller.backgroundPending = true;
        controller.backgroundStartTime = System.currentTimeMillis();
        controller.showAd();
        assertFalse(controller.backgroundPending);
        assertTrue(ShadowVedeso.calls.isEmpty());
    }

    @Test
    public void aListedActivityNeitherCountsNorBringsTheForegroundAd() throws Exception {
        allowAds(true);
        controller.blockList = new JSONArray("[\"BlockedScreen\"]");
        assertFalse(controller.isAllowed("com.game.BlockedScreen"));
        assertTrue(controller.isAllowed("com.game.PlayScreen"));

        // the application's start ran applicationOnCreate through the registered ad service
        controller.backgroundPending = true;
        controller.backgroundStartTime = System.currentTimeMillis() - 16000L;
        Robolectric.buildActivity(BlockedScreen.class).create().start();
        assertEquals(1, controller.activityCount); // the game activity only
        controller.showAd();
        assertTrue(ShadowVedeso.calls.isEmpty());
    }

    /**
     * Its simple name matches the block list entry in the test above.
     */
    public static class BlockedScreen extends Activity {
    }
}
