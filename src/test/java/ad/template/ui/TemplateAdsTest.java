/*
 * Follows ads from load to close on a Robolectric game activity. Banners, feed ads, full-screen
 * interstitials and reward videos are loaded through EventManager's handlers and shown in the
 * resumed activity. Their reports reach two sinks: the shadowed library logs event and close
 * calls, and a dispatcher listener under adKey "lvl" logs clicks and named events. setUp registers
 * that listener and resumes the activity on AdManager. tearDown clears the singletons' maps, so
 * ids and adapters from one test never reach the next.
 */
package ad.template.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyribex.ad.SplashAdapter;
import com.welletia.vedeso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.banner.manager.AdDispatcher;
import ad.banner.manager.AdEventType;
import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import ad.banner.manager.EventPayload;
import ad.banner.manager.ViewActivityHost;
import app.ad.view.BuiltView;

/**
 * Robolectric routes vedeso's two static methods to the shadow, so the tests read the library's
 * reports from its list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TemplateAdsTest.ShadowAdEvents.class)
public class TemplateAdsTest {

    /** The game's native ad library: records the ad events it is told. */
    @Implements(vedeso.class)
    public static class ShadowAdEvents {
        /**
         * Static because the shadow methods are static; setUp clears it before each test.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void CKyzec(int id, int type) {
            calls.add("event " + id + " " + type);
        }

        @Implementation
        protected static void RuSupSkApodcGUJ(int id) {
            calls.add("closed " + id);
        }
    }

    private final List<String> seen = new ArrayList<>();
    private final List<String> calls = ShadowAdEvents.calls;
    private Activity game;

    @Before
    public void setUp() {
        calls.clear();
        // "lvl" is the adKey every ad built by ad() carries, so the dispatcher sends those ads'
        // clicks and events here.
        AdDispatcher.getInstance().listeners.put("lvl", new AdDispatcher.AdListener() {
            @Override public void onClick(AdInfo info) { seen.add("click " + info.getId()); }
            @Override public void onEvent(AdInfo info, EventPayload payload) { seen.add(payload.getEventName() + " " + info.getId()); }
            @Override public void release() { }
        });
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Resumes the game activity on AdManager; screen() searches this activity's window for the
        // ads shown.
        AdManager.getInstance().activityOnResume(game);
    }

    @After
    public void tearDown() {
        // Both managers are singletons, so their maps would otherwise keep ads, adapters and
        // listeners from earlier tests.
        AdDispatcher.getInstance().listeners.clear();
        AdManager.getInstance().ads.clear();
        AdManager.getInstance().adapters.clear();
        AdManager.getInstance().startedAdapters.clear();
    }

    /**
     * Builds an AdInfo with the given id, adKey "lvl", and extra keys and values given in turn,
     * which must come in pairs. Example: ad(11, "placementId", "banner-unit") gives id "11", adKey
     * "lvl" and placementId "banner-unit".
     */
    private static AdInfo ad(int id, String... keyValues) {
        HashMap<String, String> values = new HashMap<>();
        values.put("id", String.valueOf(id));
        values.put("adKey", "lvl");
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        return new AdInfo(values);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewActivityHost host(AdInfo ad) {
        // The callback host AdManager makes for the ad, which the load and show calls take.
        return AdManager.getInstance().createAdCallback(ad);
    }

    /** The view under {@code root} showing {@code text}, or null. */
    private static TextView find(View root, String text) {
        // A depth-first search by exact text, so the first match in child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View screen() {
        // Only views inside the game activity's own window are found from here.
        return game.getWindow().getDecorView();
    }

    /** What a native ad view does when it binds a made ad view: a container in the activity, handed to the ad. */
    private static void bind(AdInfo ad, View container) {
        // No separate clickable views are passed; the container is given to the ad with
        // match-parent width and wrap-content height.
        ad.view.attachInteractive(new BuiltView(new BuiltView.Builder(container)), new ArrayList<View>(),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Test
    public void aBannerLoadsAndShowsInTheActivityAndItsClickAndCloseReachTheAd() {
        AdInfo banner = ad(11, "placementId", "banner-unit", "tag", "bottom");
        // The idle runs the posted load, which also puts the banner on screen.
        EventManager.getInstance().clientHandler.loadBannerDelayed(banner, host(banner));
        idle();

        // The banner's title reads "Ad " followed by its placementId.
        TextView title = find(screen(), "Ad banner-unit");
        assertNotNull(title);
        // Shows are reported to the library as the ad id and the AdEventType ordinal.
        assertTrue(calls.contains("event 11 " + AdEventType.SHOW.ordinal()));
        title.performClick();
        assertEquals(AdInfo.STATUS_CLICKED, banner.getStatus());
        assertTrue(seen.contains("click 11"));
        ((Button) find(screen(), "Close")).performClick();
        assertEquals(AdInfo.STATUS_CLOSED, banner.getStatus());
        assertTrue(calls.contains("closed 11"));
        // Once closed, the banner's views are gone from the activity.
        assertEquals(null, find(screen(), "Ad banner-unit"));
    }

    @Test
    public void aFeedAdLoadsItsViewWhichShowsAndTakesClicksOnceBound() {
        AdInfo feed = ad(12, "slotId", "feed-unit");
        EventManager.getInstance().reportHandler.loadFeedAd(feed);
        idle();
        assertNotNull(feed.view);
        assertEquals("Open", feed.view.getAdDesc());
        // The loaded view is kept in feedAds under the ad id until the ad is closed.
        assertSame(feed.view, EventManager.getInstance().reportHandler.feedAds.get(12));

        FrameLayout box = new FrameLayout(game);
        // Registers the box as the "feed" container before the ad is bound to it.
        AdManager.getInstance().attachView(box, "feed");
        bind(feed, box);
        idle();
        // The show is reported only after binding and an idle, not at load.
        assertTrue(calls.contains("event 12 " + AdEventType.SHOW.ordinal()));
        box.performClick();
        assertTrue(seen.contains("click 12"));

        // closing the ad destroys the SDK's ad: its views no longer take clicks
        feed.onClosed();
        assertEquals(null, EventManager.getInstance().reportHandler.feedAds.get(12));
        // The box had a click listener from binding; closing removes it.
        assertFalse(box.hasOnClickListeners());
    }

    @Test
    public void aFullScreenInterstitialShowsHalfASecondAfterItIsAskedAndReportsClickAndClose() {
        FullScreenInterstitial interstitials = EventManager.getInstance().queueHandler;
        AdInfo full = ad(14, "placementId", "full-unit");
        interstitials.loadAd(full);
        idle();
        interstitials.showAd(full, host(full));
        idle();
        // Just after showAd nothing is on screen yet.
        assertEquals(null, find(screen(), "Ad full-unit"));

        // Another 500 ms of main-looper time brings the interstitial up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView title = find(screen(), "Ad full-unit");
        assertNotNull(title);
        assertTrue(calls.contains("event 14 " + AdEventType.SHOW.ordinal()));
        title.performClick();
        assertTrue(seen.contains("click 14"));
        ((Button) find(screen(), "Close")).performClick();
        assertTrue(calls.contains("closed 14"));
        // The close also drops the ad from the handler's ads map.
        assertEquals(null, interstitials.ads.get(14));
    }

    @Test
    public void theRewardIsGrantedOnlyOnceTheShownVideoIsClosed() {
        RewardVideoLoader rewards = EventManager.getInstance().screenHandler;
        AdInfo video = ad(15, "unitId", "reward-unit");
        rewards.loadAd(video);
        idle();
        rewards.showAd(video, host(video));
        idle();
        assertNotNull(find(screen(), "Ad reward-unit"));
        // No reward while the video is still on screen.
        assertFalse(seen.contains("reward 15"));

        ((Button) find(screen(), "Close")).performClick();
        // The reward reaches the dispatcher as a named event only on close, together with the
        // library's close report.
        assertTrue(seen.contains("reward 15"));
        assertTrue(calls.contains("closed 15"));
    }

    @Test
    public void aVideoThatFailedToLoadGrantsNoReward() {
        RewardVideoLoader rewards = EventManager.getInstance().screenHandler;
        // An empty unitId makes the load fail, which is reported as an ERROR event.
        AdInfo video = ad(16, "unitId", "");
        rewards.loadAd(video);
        idle();
        assertTrue(calls.contains("event 16 " + AdEventType.ERROR.ordinal()));
        rewards.showAd(video, host(video));
        idle();
        // No Close button appears, so showAd put nothing on screen for the failed ad.
        assertEquals(null, find(screen(), "Close"));
        assertFalse(seen.contains("reward 16"));
    }

    @Test
    public void anAdOfTheMediationSourceGoesThroughTheSplashAdapter() {
        MiMoInitializer.sInstance = null;
        // the adapter's own name is a hidden string (""), which names no source: the test names it
        AdManager.getInstance().registerAdapter(new SplashAdapter() {
            @Override
            public String getName() {
                return "mediation";
            }
        });
        // The ad's source "mediation" matches the name the test gave the adapter.
        AdInfo ad = AdManager.getInstance()
                .parseAds("[{\"id\":17,\"adKey\":\"lvl\",\"source\":\"mediation\",\"packageName\":\"2882303761\",\"tag\":\"splash\"}]")
                .get(0);
        idle();
        // the listed ad started the adapter, which started the ad SDK with the ad's app id and loaded the ad
        assertTrue(MiMoInitializer.getInstance().isInitialized());
        // EventManager has no items left waiting for the SDK to start.
        assertTrue(EventManager.getInstance().items.isEmpty());

        // shown and closed through the adapter, not on the manager's own views: the ad types that pick
        // EventManager's ad manager are hidden strings, so none is picked
        AdManager.getInstance().showAd(ad);
        AdManager.getInstance().hideAd(ad);
        idle();
        // No container was made under the ad's "splash" tag.
        assertFalse(AdManager.getInstance().containers.containsKey("splash"));
        // The manager's views neither showed nor closed the ad, so its status stays PENDING.
        assertEquals(AdInfo.STATUS_PENDING, ad.getStatus());
    }

    @Test
    public void anAdQueuedWhileTheSdkStartsGoesToTheHandlerOfItsOwnType() {
        MiMoInitializer.sInstance = null;
        final List<AdInfo> feeds = new ArrayList<>();
        // A fresh EventManager, not the singleton, so the overridden feed handler affects only
        // this test.
        EventManager events = new EventManager();
        events.reportHandler = new FeedAdManager() {
            @Override
            public void requestFeedAd(AdInfo adInfo) {
                feeds.add(adInfo);
            }
        };
        // a report under the interstitial code (hidden, "") starts the SDK; a feed ad is queued before it is up
        events.recordEvent("show", "com.example.game", "", "");
        AdInfo feed = ad(21);
        events.queueItem(feed, "feed");
        idle();
        // Once the start-up is idled, the ad queued as "feed" reaches requestFeedAd exactly once.
        assertEquals(1, feeds.size());
        assertSame(feed, feeds.get(0));
    }
}
