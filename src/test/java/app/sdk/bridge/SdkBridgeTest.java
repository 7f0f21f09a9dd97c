/*
 * Robolectric tests of SdkBridge as the game activity uses it. Each test calls the bridge and
 * checks what reaches the game over EventBus, the native ad shadow, the analytics plugin or the
 * platform. setUp gives the package its meta-data, starts a HiddenLayoutActivity, marks consent
 * and hands that activity to initContext before registering the GameEvents subscriber. tearDown
 * unregisters the subscriber, stops gameSdk's schedulers and clears the float window. Asynchronous
 * answers are awaited with idleUntil.
 */
package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.welletia.vedeso;
import com.x.analytics.UmengAnalytics;
import com.x.cr.AnalyticsDispatcher;
import com.xiaomi.gamecenter.sdk.GameCenterServiceStandIn;
import com.xiaomi.gamecenter.sdk.HiddenLayoutActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.banner.manager.AdController;
import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import app.asset.cache.MmkvStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Config annotation installs ShadowNativeAds, so static calls into the native ad class run the
 * shadow's bodies instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkBridgeTest.ShadowNativeAds.class)
public class SdkBridgeTest {

    /** The game's native ad library: it shows what it is asked to and records it. */
    @Implements(vedeso.class)
    public static class ShadowNativeAds {
        static final List<String> calls = new ArrayList<>();

        /**
         * The only recorded call. The other methods get empty bodies so they run without effect.
         */
        @Implementation
        protected static void BDYYuLerwkMLDxm() {
            calls.add("native show");
        }

        @Implementation
        protected static void CKyzec(int id, int type) {
        }

        @Implementation
        protected static void RuSupSkApodcGUJ(int id) {
        }

        @Implementation
        protected static void AgDbuMxyJA() {
        }

        @Implementation
        protected static void jqLD() {
        }
    }

    /** What the game activity would get over EventBus. */
    public static class GameEvents {
        /**
         * A synchronized list, because results posted from other threads and the test thread's
         * reads in idleUntil both touch it.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        @Subscribe
        public void event(EventPayload payload) {
            // Each payload is flattened to text, so a login result with code 0 and true reads as
            // payload 0 [true].
            seen.add("payload " + payload.getCode() + " " + Arrays.toString(payload.getArgs()));
        }

        @Subscribe
        public void adevent(PromptConfig ad) {
            // An ad event becomes ad, its event type, title and result code, as in ad 3 level 1.
            seen.add("ad " + ad.getEventType() + " " + ad.getTitle() + " " + ad.getResultCode());
        }
    }

    private final SdkBridge bridge = SdkBridge.getInstance();
    private final GameEvents game = new GameEvents();
    private Activity activity;

    @Before
    public void setUp() {
        ShadowNativeAds.calls.clear();
        // the app's config (meta-data) holds the game-centre app id; its key is a hidden string ("")
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("", "2882303761517");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        MiCommplatform.getInstance().setTouch(false);
        SDKConnection.getInstance().disconnect();
        // The activity is resumed in AdController before initContext, so the ad layer already has
        // it when the bridge starts.
        activity = Robolectric.buildActivity(HiddenLayoutActivity.class).setup().get();
        AdController.getInstance().activityOnResume(activity);
        MmkvStore.putBoolean("", true); // the privacy consent is given (its key is a hidden string)
        bridge.initContext(activity);
        // Registration comes last, so no event posted during setup reaches seen.
        EventBus.getDefault().register(game);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(game);
        AdManager.getInstance().ads.clear();
        // gameSdk's poll executor and report scheduler are stopped and the field cleared, so the
        // next test starts without them.
        bridge.gameSdk.pollScheduler.shutdownNow();
        bridge.gameSdk.stopReportScheduler();
        bridge.gameSdk = null;
        MiFloatManager.getInstance().onLoginFailed();
        MiFloatManager.getInstance().detach();
    }

    /** The device's part: the game-centre service's bind reaches the in-process service stand-in. */
    private static void routeBindToStandIn() throws Exception {
        // serviceIntent is private, so reflection fetches the intent the connection binds with. A
        // bind with that exact intent is then answered by the given service under the given
        // component name.
        Method serviceIntent = SDKConnection.class.getDeclaredMethod("serviceIntent");
        serviceIntent.setAccessible(true);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                (Intent) serviceIntent.invoke(null), new ComponentName("gamecenter", "GameCenterService"),
                new GameCenterServiceStandIn());
    }

    private void idleUntil(int count) throws InterruptedException {
        // Up to 400 rounds of idling plus a 10 ms sleep, about four seconds, give other threads
        // time to post. The loop stops early once count events are seen, and the count must then
        // match exactly.
        for (int i = 0; i < 400 && game.seen.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, game.seen.size());
    }

    @Test
    public void loginPostsItsResultAsTheActivityDoes() throws Exception {
        routeBindToStandIn();
        // UnityGameActivity.login(type)
        bridge.login(0, new SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                EventBus.getDefault().post(new EventPayload(0, success));
            }
        });
        idleUntil(1);
        assertEquals("payload 0 [true]", game.seen.get(0));

        // UnityGameActivity.getUserInfo(type)
        bridge.getUserInfo(0, new SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                EventBus.getDefault().post(new EventPayload(1, success, data));
            }
        });
        // The user-info answer is read with no idleUntil, so it is expected already. Only the
        // start of the uid is checked.
        assertTrue(game.seen.get(1), game.seen.get(1).startsWith("payload 1 [true, {\"uid\":\"local-"));

        bridge.closeAccount();
        bridge.getUserInfo(0, new SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                EventBus.getDefault().post(new EventPayload(1, success, data));
            }
        });
        assertEquals("payload 1 [false, ]", game.seen.get(2));
    }

    @Test
    public void aPayGoesToTheGameCentreAndIsAnsweredUnpaid() throws Exception {
        MmkvStore.putString("", "18"); // an adult: no monthly limit
        routeBindToStandIn();
        assertTrue(bridge.isPayReady());
        bridge.orderPay(3, 0, "gold_100", "order-1", 0, "", "", "");
        idleUntil(1);
        // the game-centre service never answers paid
        assertTrue("signed in on the way", bridge.gameSdk.loggedIn);
        // The order id comes back in the last slot of payload 11.
        assertEquals("payload 11 [1, 3, , order-1]", game.seen.get(0));
    }

    @Test
    public void aPayTheMonthlyLimitCanNotDecideIsRefused() {
        // a minor's level is read from the store; with none stored the limit can't be checked
        bridge.orderPay(3, "order-2");
        assertEquals("payload 11 [1, 3, , order-2]", game.seen.get(0));
        assertFalse("not sent to the game centre", bridge.gameSdk.loggedIn);
    }

    @Test
    public void anAnalyticsEventReachesUmeng() throws Exception {
        Field plugins = AnalyticsDispatcher.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        List list = (List) plugins.get(AnalyticsDispatcher.getInstance());
        List saved = new ArrayList(list);
        list.clear();
        list.add(new UmengAnalytics()); // the plugin the assets' module list names (a hidden string here)
        try {
            MobclickAgent.events.clear();
            HashMap<String, String> params = new HashMap<>();
            params.put("level", "3");
            // The name and parameters pass through the dispatcher to the plugin, and
            // MobclickAgent's recorded events show one level_up event with the level parameter.
            bridge.TJCustomEvent("level_up", params);
            assertEquals(1, MobclickAgent.events.size());
            assertEquals("level_up", MobclickAgent.events.get(0).id);
            assertEquals("3", MobclickAgent.events.get(0).params.get("level"));
        } finally {
            list.clear();
            list.addAll(saved);
        }
    }

    /**
     * Writes the ad switch with commit, so the value is stored before openAd reads it. 1 lets ads
     * through and 0 stops them, as the two ad tests show.
     */
    private static void allowAds(boolean allowed) {
        RuntimeEnvironment.getApplication().getSharedPreferences("tracking_settings", Context.MODE_PRIVATE)
                .edit().putInt("QsYuwY", allowed ? 1 : 0).commit();
    }

    @Test
    public void deviceInfoComesFromThePlatform() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 sets the volume without any UI, and the bridge must read the music stream back
        // as 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        assertEquals(4, bridge.getMusicVolume());
        assertEquals("com.zf.myds.mi", bridge.getPkgName());
    }

    @Test
    public void permissionsAreAskedWithTheRequestCodeTheActivityReads() {
        bridge.requestPermissions("android.permission.CAMERA,android.permission.RECORD_AUDIO");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The comma-separated list is split, in order, into one request made with code 1.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"),
                Arrays.asList(request.requestedPermissions));
        // Robolectric grants no permission by default, so the camera permission reads as not
        // granted.
        assertFalse(bridge.grantedPermission("android.permission.CAMERA"));
    }

    @Test
    public void anOpenedAdHandsItsEventsToTheGame() {
        allowAds(true);
        bridge.openAd("level");
        assertEquals(Arrays.asList("native show"), ShadowNativeAds.calls);

        // the ad layer's events for the ad of that position
        AdInfo ad = AdManager.getInstance2().parseAds("[{\"id\":7,\"adKey\":\"level\",\"type\":\"popup\"}]").get(0);
        ad.onShown();
        ad.onClicked();
        ad.onClosed();
        // The three callbacks give three events in order: payload 20 with false and the position,
        // then ad events of type 0 and type 3, each with result code 0.
        assertEquals(Arrays.asList("payload 20 [false, level]", "ad 0 level 0", "ad 3 level 0"), game.seen);
    }

    @Test
    public void anAdTheSwitchStopsEndsAtOnceForTheGame() {
        allowAds(false);
        bridge.openAd("level");
        assertTrue(ShadowNativeAds.calls.isEmpty());
        // With ads switched off, no native call is made, and the game gets only a type 3 event
        // with result code 1, the same type as the close above.
        assertEquals(Arrays.asList("ad 3 level 1"), game.seen);
    }

    @Test
    public void aMalformedIdNumberFailsVerification() {
        assertFalse(bridge.identityCardVerification("12345"));
        assertFalse(bridge.identityCardVerification("11010519491231002A"));
        bridge.certification("Name", "12345");
        // certification with the same short number posts payload 24 carrying code 1.
        assertEquals(Arrays.asList("payload 24 [{\"code\":1}]"), game.seen);
    }

    @Test
    public void keysComeBackAsTheGameLeftThemAfterAPause() {
        bridge.setKeyEnable(false, 0); // the game turns them off
        bridge.setKeyEnable(false, 0); // pause
        bridge.setKeyEnable(bridge.isKey(), 600); // resume
        // The looper is advanced by exactly the delay, so the delayed enable has run before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertFalse(bridge.getKeyEnable());

        bridge.setKeyEnable(true, 0); // the game turns them on
        bridge.setKeyEnable(false, 0); // pause
        assertFalse(bridge.getKeyEnable());
        // After a pause, getKeyEnable is false while isKey still returns what the game last set.
        // Resuming with isKey therefore restores true here and false in the first block.
        bridge.setKeyEnable(bridge.isKey(), 600); // resume
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(bridge.getKeyEnable());
    }
}
