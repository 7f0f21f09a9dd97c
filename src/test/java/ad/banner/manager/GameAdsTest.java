/*
 * Robolectric tests that launch the game activity and drive its ads (banner, native, template,
 * feed card, two-card layout and reward video) through the app's ad managers, then check what
 * reaches the game. Each test parses ads from JSON and shows them through a callback from
 * AdManager. It runs the main looper, then reads UnityPlayer's recorded messages for each ad key
 * with heard() and finds views on screen with find(). The recorded messages and AdManager's ad
 * list are shared between tests, so launch() clears the first before each test and close() clears
 * the second after it. Calls into vedeso are replaced by a shadow that does nothing.
 */
package ad.banner.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.unitybridge.UnityGameActivity;
import com.zf.myds.mi.R;
import com.unity3d.player.UnityPlayer;
import com.welletia.vedeso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import ad.popup.view.BannerAdView2;
import ad.popup.view.DualAdLayout;
import ad.popup.view.NativeFeedAdView;
import ad.template.ui.EventManager;
import ad.template.ui.RewardVideoLoader;
import app.ad.view.AdView;
import app.sdk.bridge.PromptConfig;
import bitmap.cache.BitmapCache;

/** The ads the game shows, on the launched app, as the game hears them (UnityPlayer.UnitySendMessage). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameAdsTest.ShadowNativeAds.class)
public class GameAdsTest {

    /** The game's native ad library (not in the tree): takes the ad events. */
    @Implements(vedeso.class)
    public static class ShadowNativeAds {
        /**
         * Both implementations have empty bodies, so during these tests each call to these two
         * vedeso methods returns at once, whatever ids it is given.
         */
        @Implementation
        protected static void CKyzec(int id, int type) {
        }

        @Implementation
        protected static void RuSupSkApodcGUJ(int id) {
        }
    }

    /**
     * The game activity for the current test: built anew in launch() before each test and torn
     * down in close() after it.
     */
    private ActivityController<UnityGameActivity> game;

    @Before
    public void launch() {
        Application application = RuntimeEnvironment.getApplication();
        // The app's own launch intent, so the activity starts as it would from the launcher;
        // setup() then takes it through create, start and resume.
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        game = Robolectric.buildActivity(UnityGameActivity.class, intent).setup();
        // Runs what start-up posted to the main looper before the messages are cleared, so nothing
        // start-up sends the game is ever counted by heard().
        idle();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void close() {
        // AdManager is one shared instance, so its ad list is emptied as well; without that, ads
        // parsed in this test would still be there in the next one.
        game.pause().stop().destroy();
        AdManager.getInstance().ads.clear();
    }

    private static void idle() {
        // Runs every task now due on the main looper; tests call it wherever an ad posts its work
        // to the UI thread before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View screen() {
        return game.get().getWindow().getDecorView();
    }

    private static ViewActivityHost host(AdInfo ad) {
        // The callback object an ad reports through to the game; every show call in these tests is
        // given one.
        return AdManager.getInstance().createAdCallback(ad);
    }

    /** What the game heard of the ads of a key, in order: shown, click, result (0 = success). */
    private static List<String> heard(String key) {
        List<String> heard = new ArrayList<>();
        // Walks the messages in the order they were sent. For key bnr, "||truebnr" or "||falsebnr"
        // counts as shown and "||bnr" as a click. A message starting "||PromptConfig{eventType=3,
        // " that contains title='bnr' counts as a result. All comparisons are exact, so messages
        // for key nobnr never match bnr.
        for (String message : UnityPlayer.sentMessages) {
            if (message.equals("||false" + key) || message.equals("||true" + key)) {
                heard.add("shown");
            } else if (message.equals("||" + key)) {
                heard.add("click");
            } else if (message.startsWith("||PromptConfig{eventType=3, ") && message.contains("title='" + key + "'")) {
                // Takes the text between "resultCode=" and the next comma: "..., resultCode=0,
                // ..." gives "result 0".
                heard.add("result " + message.split("resultCode=")[1].split(",")[0]);
            }
        }
        return heard;
    }

    /** The views under {@code root} of the class, or showing the text. */
    private static List<View> find(View root, Class<?> type, String text) {
        List<View> found = new ArrayList<>();
        // A view counts if it is of the type or is a TextView whose text equals the given text.
        // Void.class never matches a view, so callers passing it find by text alone, and a null
        // text finds by type alone.
        if (type.isInstance(root) || root instanceof TextView && text != null && text.contentEquals(((TextView) root).getText())) {
            found.add(root);
        }
        // Searches depth first from the root, so matches come in tree order and get(0) is the
        // first one found.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return found;
    }

    @Test
    public void aBannerIsHeardShownOnceOnScreenAndOneWithoutAUnitIdOnlyFails() {
        // Two bottom banners: one with a placementId and one whose placementId is empty.
        List<AdInfo> ads = AdManager.getInstance().parseAds("[{\"id\":41,\"adKey\":\"bnr\",\"adType\":\"banner\","
                + "\"placementId\":\"bnr-8812\",\"tag\":\"bottom\"},{\"id\":42,\"adKey\":\"nobnr\",\"adType\":\"banner\","
                + "\"placementId\":\"\",\"tag\":\"bottom\"}]");
        for (AdInfo ad : ads) {
            EventManager.getInstance().clientHandler.loadBannerDelayed(ad, host(ad));
        }
        // Runs exactly two queued main-looper tasks and no more, so the state between posting and
        // loading can be checked before the rest runs.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Arrays.asList(), heard("bnr")); // their containers are on screen, the ads still loading
        idle();

        // Exactly one view shows the banner's placementId text, so its ad was added once.
        assertEquals(1, find(screen(), Void.class, "Ad bnr-8812").size());
        assertEquals(Arrays.asList("shown"), heard("bnr"));
        // The banner with no placementId is heard only with result 1, which is not the success
        // code 0, and is never heard as shown.
        assertEquals(Arrays.asList("result 1"), heard("nobnr"));
    }

    /** The visible flag of each ad event the game is posted. */
    public static class VisibleFlags {
        /**
         * Filled on the posting thread in posting order; read only after the events under test
         * have been posted.
         */
        final List<Integer> flags = new ArrayList<>();

        @Subscribe
        public void onAdEvent(PromptConfig event) {
            flags.add(event.getVisible());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the screen as the device does
    public void aClickOnAShownNativeBannerLeavesOneViewAndItClosesCleanly() {
        // A native ad with only an id, a key and a type; getAdHandler gives its AdView content.
        AdInfo ad = AdManager.getInstance().parseAds("[{\"id\":43,\"adKey\":\"nat\",\"adType\":\"native\"}]").get(0);
        AdView content = (AdView) AdManager.getInstance().getAdHandler(ad);
        Bitmap image = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        // A solid 320×180 image, so in native graphics mode the view has real pixels to draw.
        image.eraseColor(Color.rgb(0x43, 0xA0, 0x47));
        content.setImage(image); // as the ad image cache hands it
        NativeAdBridge natives = NativeAdBridge.getInstance();
        natives.openEmbeddedAd(content, host(ad));
        idle();

        VisibleFlags visible = new VisibleFlags();
        // Registered only around the click and the close, so events from the earlier show are not
        // recorded.
        EventBus.getDefault().register(visible);
        natives.eventCallBack(43); // the game reports the player's click
        idle();
        assertEquals(1, find(screen(), BannerAdView2.class, null).size());
        assertEquals(Arrays.asList(1), visible.flags); // the clicked banner is on screen

        // No idle runs between this close and the unregister, so the 0 flag must be posted within
        // closeNativeAdById itself.
        natives.closeNativeAdById(43);
        EventBus.getDefault().unregister(visible);
        assertEquals(Arrays.asList(1, 0), visible.flags); // its result comes once it is off screen
        assertEquals(0, find(screen(), BannerAdView2.class, null).size());
        // Draws the whole window, now without the banner, into a bitmap of the same size; if that
        // drawing throws, the test fails here.
        screen().draw(new Canvas(Bitmap.createBitmap(screen().getWidth(), screen().getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(Arrays.asList("shown", "click", "result 0"), heard("nat"));
    }

    @Test
    public void aShownAdCancelledBeforeItsCloseGivesTheGameNoSuccess() {
        // Same path as the native test above, with a blank bitmap as the image.
        AdInfo ad = AdManager.getInstance().parseAds("[{\"id\":47,\"adKey\":\"cnl\",\"adType\":\"native\"}]").get(0);
        AdView content = (AdView) AdManager.getInstance().getAdHandler(ad);
        content.setImage(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        NativeAdBridge.getInstance().openEmbeddedAd(content, host(ad));
        idle();
        AdManager.getInstance().cancelAd("cnl"); // as the feed ad's error does
        // The close comes after the cancel, so the result the game hears is the cancelled status
        // and not 0.
        NativeAdBridge.getInstance().closeNativeAdById(47);
        idle();
        assertEquals(Arrays.asList("shown", "result " + AdInfo.STATUS_CANCELLED), heard("cnl"));
    }

    @Test
    public void aTemplateBoundByANativeViewIsHeardShownOnceAndItsClickAndCloseReachTheGame() {
        // A native ad with a slotId, a tag and a position; no AdView is built for it by hand.
        AdInfo ad = AdManager.getInstance().parseAds("[{\"id\":48,\"adKey\":\"tpl\",\"adType\":\"native\",\"slotId\":\"tpl-5151\","
                + "\"tag\":\"top\",\"position\":\"center\"}]").get(0);
        EventManager.getInstance().networkHandler.runPrepareOnUi(ad); // what EventManager.saveItem does for a template
        idle();
        assertEquals(R.id.mik, ad.view.getAdView().getId()); // its layout's container

        // Wraps the prepared ad view in a feed card on the game activity and shows it.
        new NativeFeedAdView(game.get(), ad.view).showAd(host(ad));
        idle();
        // Clicks the first view showing the slot's text, then the first view showing Close; find
        // matches both by text only.
        find(screen(), Void.class, "Ad tpl-5151").get(0).performClick();
        find(screen(), Void.class, "Close").get(0).performClick();
        idle();
        assertEquals(Arrays.asList("shown", "click", "result 0"), heard("tpl"));
    }

    /** Puts an image in the ad image cache's files, so that it arrives a moment after it is asked for. */
    private String cachedImage(String name) throws Exception {
        File file = new File(game.get().getCacheDir(), name);
        // A blank 64×64 PNG in the activity's cache directory.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", file);
        // filePaths maps the URL to the file, and the same URL is returned for use in the ad JSON,
        // so a lookup of that URL finds the file on disk; the URL serves only as the key.
        BitmapCache.obtainInstance().filePaths.put("http://127.0.0.1/" + name, file.getAbsolutePath());
        return "http://127.0.0.1/" + name;
    }

    private static void waitToHear(String key) throws InterruptedException {
        // Up to 100 rounds of a 30 ms sleep followed by an idle, about 3 s in all, stopping as
        // soon as heard(key) has anything. The sleep lets work off the main thread go on; idle
        // then runs whatever it has posted to the main looper.
        for (int i = 0; i < 100 && heard(key).isEmpty(); i++) {
            Thread.sleep(30);
            idle();
        }
    }

    @Test
    public void aFeedCardWhoseImageComesAfterItIsShownIsHeardShownWhenItAppearsAndItsCloseIsASuccess() throws Exception {
        // A feed card with a title and an image URL from cachedImage.
        AdInfo ad = AdManager.getInstance().parseAds("[{\"id\":49,\"adKey\":\"feed\",\"adType\":\"native\",\"title\":\"Fruit Farm\","
                + "\"image\":\"" + cachedImage("late.png") + "\",\"tag\":\"bottom\"}]").get(0);
        NativeFeedAdView card = new NativeFeedAdView(game.get(), (AdView) AdManager.getInstance().getAdHandler(ad));
        card.showAd(host(ad));
        assertEquals(Arrays.asList(), heard("feed")); // its image is loading
        // Returns once the card is heard shown or after about 3 s, whichever comes first.
        waitToHear("feed");

        assertEquals(Arrays.asList("shown"), heard("feed"));
        // The card's root view is the activity's decor view, so the card sits in the game's
        // window.
        assertSame(screen(), card.getRootView());
        // The click on the close view gives result 0 at once, with no idle needed before the
        // check.
        card.closeView.performClick();
        assertEquals(Arrays.asList("shown", "result 0"), heard("feed"));
    }

    @Test
    public void aGameAdShowsItsOwnTextsInATwoAdLayoutHeardShownWithItsFirstCard() throws Exception {
        AdInfo ad = AdManager.getInstance().parseAds("[{\"id\":47,\"adKey\":\"dual\",\"adType\":\"native\"}]").get(0);
        // An empty card list.
        new DualAdLayout(game.get(), "[]").showAd(host(ad));
        assertEquals(Arrays.asList(), heard("dual")); // no card, nothing on screen

        // the ad list the layout carries: two game ads whose icons the ad image cache has on disk
        String icon = cachedImage("farm.png");
        // The first card has a title, a description, a button text, a URL and an icon; the second
        // has only a title and an icon.
        DualAdLayout layout = new DualAdLayout(game.get(), "[{\"id\":44,\"title\":\"Fruit Farm\",\"description\":"
                + "\"Grow and sell fruit\",\"buttonText\":\"Install\",\"url\":\"http://127.0.0.1/farm\","
                + "\"icon\":\"" + icon + "\"},{\"id\":50,\"title\":\"Fish Farm\",\"icon\":\"" + icon + "\"}]");
        layout.showAd(host(ad));
        assertEquals(Arrays.asList(), heard("dual")); // its cards' images are loading
        waitToHear("dual");

        assertEquals(Arrays.asList("shown"), heard("dual"));
        // The first card in views carries the first JSON entry's texts.
        NativeFeedAdView card = layout.views.get(0);
        assertSame(screen(), card.getRootView());
        assertEquals("Fruit Farm", card.titleView.getText().toString());
        assertEquals("Grow and sell fruit", card.descView.getText().toString());
        assertEquals("Install", card.ctaView.getText().toString());

        // Iterates over a copy of views, so a close that changes the list does not disturb the
        // loop.
        for (NativeFeedAdView each : new ArrayList<>(layout.views)) {
            each.closeView.performClick();
        }
        // Once the last card is closed, the layout itself has been taken off the screen.
        assertEquals(null, layout.getParent());
        assertEquals(Arrays.asList("shown", "result 0"), heard("dual")); // closing the layout closes its ad
    }

    @Test
    public void aRewardVideoClosedBeforeItsRewardOrNeverLoadedSendsTheGameNoSuccess() {
        // A video with a unitId and one with an empty unitId.
        List<AdInfo> ads = AdManager.getInstance().parseAds("[{\"id\":45,\"adKey\":\"rwd\",\"adType\":\"video\","
                + "\"unitId\":\"rwd-5510\"},{\"id\":46,\"adKey\":\"norwd\",\"adType\":\"video\",\"unitId\":\"\"}]");
        // screenHandler is the RewardVideoLoader these tests load and show videos through.
        RewardVideoLoader rewards = EventManager.getInstance().screenHandler;
        for (AdInfo ad : ads) {
            rewards.loadAd(ad);
        }
        // Runs the load work for both videos before either is shown.
        idle();
        for (AdInfo ad : ads) {
            rewards.showAd(ad, host(ad));
        }
        find(screen(), Void.class, "Close").get(0).performClick(); // before the video could grant its reward

        // Even the video with a unitId is never heard as shown; the one without a unitId fails
        // twice.
        assertEquals(Arrays.asList("result 1"), heard("rwd"));
        assertEquals(Arrays.asList("result 1", "result 1"), heard("norwd"));
    }
}
