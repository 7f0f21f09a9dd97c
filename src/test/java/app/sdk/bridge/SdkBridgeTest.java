package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.banner.manager.AdController;
import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkBridgeTest.ShadowNativeAds.class)
public class SdkBridgeTest {

    /** The game's native ad library: it shows what it is asked to and records it. */
    @Implements(vedeso.class)
    public static class ShadowNativeAds {
        static final List<String> calls = new ArrayList<>();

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
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void event(EventPayload payload) {
            seen.add("payload " + payload.getCode() + " " + Arrays.toString(payload.getArgs()));
        }

        @Subscribe
        public void adevent(PromptConfig ad) {
            seen.add("ad " + ad.getEventType() + " " + ad.getTitle() + " " + ad.getResultCode());
        }
    }

    private final SdkBridge bridge = SdkBridge.getInstance();
    private final GameEvents game = new GameEvents();
    private Activity activity;

    @Before
    public void setUp() {
        ShadowNativeAds.calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdController.getInstance().activityOnResume(activity);
        bridge.initContext(activity);
        EventBus.getDefault().register(game);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(game);
        AdManager.getInstance().ads.clear();
    }

    private static void allowAds(boolean allowed) {
        RuntimeEnvironment.getApplication().getSharedPreferences("tracking_settings", Context.MODE_PRIVATE)
                .edit().putInt("QsYuwY", allowed ? 1 : 0).commit();
    }

    @Test
    public void deviceInfoComesFromThePlatform() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        assertEquals(4, bridge.getMusicVolume());
        assertEquals("com.zf.myds.mi", bridge.getPkgName());
    }

    @Test
    public void permissionsAreAskedWithTheRequestCodeTheActivityReads() {
        bridge.requestPermissions("android.permission.CAMERA,android.permission.RECORD_AUDIO");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"),
                Arrays.asList(request.requestedPermissions));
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
        assertEquals(Arrays.asList("payload 20 [false, level]", "ad 0 level 0", "ad 3 level 0"), game.seen);
    }

    @Test
    public void anAdTheSwitchStopsEndsAtOnceForTheGame() {
        allowAds(false);
        bridge.openAd("level");
        assertTrue(ShadowNativeAds.calls.isEmpty());
        assertEquals(Arrays.asList("ad 3 level 1"), game.seen);
    }

    @Test
    public void aMalformedIdNumberFailsVerification() {
        assertFalse(bridge.identityCardVerification("12345"));
        assertFalse(bridge.identityCardVerification("11010519491231002A"));
        bridge.certification("Name", "12345");
        assertEquals(Arrays.asList("payload 24 [{\"code\":1}]"), game.seen);
    }

    @Test
    public void keysComeBackAsTheGameLeftThemAfterAPause() {
        bridge.setKeyEnable(false, 0); // the game turns them off
        bridge.setKeyEnable(false, 0); // pause
        bridge.setKeyEnable(bridge.isKey(), 600); // resume
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertFalse(bridge.getKeyEnable());

        bridge.setKeyEnable(true, 0); // the game turns them on
        bridge.setKeyEnable(false, 0); // pause
        assertFalse(bridge.getKeyEnable());
        bridge.setKeyEnable(bridge.isKey(), 600); // resume
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(bridge.getKeyEnable());
    }
}
