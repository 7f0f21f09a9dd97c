/*
 * Robolectric tests that launch UnityGameActivity through the package's launch intent and then
 * make the calls a game makes on it. These cover opening pages, the consent dialog that gates the
 * game-centre SDK, sign-out stopping the play-time heartbeat, custom analytics parameters, launch
 * data and the version name. Process-wide state is cleared before or after each test so tests do
 * not see each other's: SdkBridge's gameSdk, the game-centre application, the ad bridge's
 * initialised flag and the anti-addiction user and reporting. The launch also drains any
 * activities it started itself.
 */
package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.game.unitybridge.UnityGameActivity;
import com.garralia.WebViewActivity2;
import com.x.analytics.UmengAnalytics;
import com.x.cr.AnalyticsDispatcher;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.bridge.core.AdBridge;

/** The game's calls made on the launched game activity, as a new user's game makes them. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch and used by close to take the activity through pause, stop and destroy. Every
     * test calls launch, which close depends on.
     */
    private ActivityController<UnityGameActivity> controller;

    @Before
    public void freshSdk() {
        // the bridge and the game-centre SDK are process-wide: each test starts them as a new process would
        SdkBridge.getInstance().gameSdk = null;
        MiCommplatform.sApplication = null;
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        if (SdkBridge.getInstance().gameSdk != null) {
            // The poll executor and the report scheduler are stopped before the field is cleared,
            // so none of their tasks runs on into the next test.
            SdkBridge.getInstance().gameSdk.pollScheduler.shutdownNow();
            SdkBridge.getInstance().gameSdk.stopReportScheduler();
            SdkBridge.getInstance().gameSdk = null;
        }
        AdBridge.shared().setInitialized(false); // the holder is process-wide; an agree ran the SDK init
        MiAntiSDK.stop();
        MiAntiSDK.setUserInfo(null);
    }

    /** Starts the app as the launcher does (the manifest's MAIN/LAUNCHER activity), with the data given. */
    private UnityGameActivity launch(String data) {
        // Uses the package manager's launch intent, so the activity starts with the action and
        // categories the launcher gives it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.setData(data == null ? null : Uri.parse(data));
        controller = Robolectric.buildActivity(UnityGameActivity.class, intent).setup();
        // Idling runs the work the activity posted during setup, such as showing the consent
        // dialog, before any test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        // The loop body is empty because each call both returns and removes one started intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the game's call starts is looked at
        }
        return controller.get();
    }

    @Test
    public void openUrlStartsTheViewIntentOfThePage() {
        launch(null).openUrl("https://example.org/page?a=1");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/page?a=1", started.getDataString());
    }

    @Test
    public void agreementAndPrivacyCallsOpenTheWebPage() {
        UnityGameActivity game = launch(null);
        game.openUserAgreement();
        game.openPrivacyPolicy();
        game.openUserAgreementNoCompany();
        // The three calls above started three pages, which are read back in call order.
        for (int i = 0; i < 3; i++) {
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity2.class.getName(), started.getComponent().getClassName());
            // no config holds these links: the page takes its no-address path
            assertTrue(Robolectric.buildActivity(WebViewActivity2.class, started).setup().get().isFinishing());
        }
    }

    private static AlertDialog consentDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theGameCentreStartsOnlyOnceThePlayerAgrees() {
        launch(null);
        assertTrue(consentDialog().isShowing());
        assertNull(MiCommplatform.getApplicationContext());

        // The positive button is the player's agreement. Only after it, and an idle, does the
        // game-centre SDK hold the application.
        consentDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(app, MiCommplatform.getApplicationContext());
    }

    @Test
    public void refusingNeverStartsTheGameCentre() {
        launch(null);
        consentDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A refusal kills the process, which the shadow records instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(MiCommplatform.getApplicationContext());
    }

    @Test
    public void signingOutStopsThePlayTimeReport() {
        UnityGameActivity game = launch(null);
        // what a sign-in leaves (PostLoginTask): the player's play time is reported every heartbeat
        MiAntiSDK.setUserInfo(new UserInfo("signed-out", null, null));
        MiAntiSDK.start(app.getPackageName());
        long beat = MiAntiConstants.HEARTBEAT_INTERVAL_MS;
        // One heartbeat interval adds exactly one interval of play time for this user and package.
        ShadowLooper.idleMainLooper(beat, TimeUnit.MILLISECONDS);
        assertEquals(beat, HeartBeatTimeReporter.getInstance().getPlayedMillis("signed-out", app.getPackageName()));

        game.closeAccount();
        // Five more intervals after closeAccount leave the total at one interval, which shows the
        // heartbeat reporting stopped.
        ShadowLooper.idleMainLooper(5 * beat, TimeUnit.MILLISECONDS);
        assertEquals(beat, HeartBeatTimeReporter.getInstance().getPlayedMillis("signed-out", app.getPackageName()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void customAnalyticsParametersReachTheAnalyticsPlugins() throws Exception {
        UnityGameActivity game = launch(null);
        final List<String> seen = new ArrayList<>();
        // The dispatcher's plugin list is private, so reflection swaps in one recording plugin,
        // and the finally block puts the saved plugins back.
        Field field = AnalyticsDispatcher.class.getDeclaredField("plugins");
        field.setAccessible(true);
        List<Object> plugins = (List<Object>) field.get(AnalyticsDispatcher.getInstance());
        List<Object> saved = new ArrayList<>(plugins);
        plugins.clear();
        plugins.add(new UmengAnalytics() {
            @Override
            public void trackCustomParameter(String jsonParam) {
                seen.add(jsonParam);
            }
        });
        try {
            game.setTjParameter("{\"channel\":\"store\"}");
            assertEquals(1, seen.size());
            assertEquals("{\"channel\":\"store\"}", seen.get(0));
        } finally {
            plugins.clear();
            plugins.addAll(saved);
        }
    }

    @Test
    public void launchDataIsTheGameActivitysWithAPageOnTop() {
        UnityGameActivity game = launch("game://start?level=3");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A page started after the game becomes the ad bridge's current activity, while the launch
        // URI stays readable from the game activity.
        assertSame(page, AdBridge.shared().getActivity());
        assertEquals("game://start?level=3", game.getLaunchOption());
    }

    @Test
    public void versionNameIsTheManifests() {
        assertEquals("1.0", launch(null).getVerName());
    }
}
