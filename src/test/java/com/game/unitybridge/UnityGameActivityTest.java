package com.game.unitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.core.AdBridge;
import ad.bridge.core.SdkBootstrap;
import app.sdk.base.common.lifecycle.api.ModuleCallbacks;

@RunWith(RobolectricTestRunner.class)
public class UnityGameActivityTest {
    private final Recorder modules = new Recorder();
    private ActivityController<UnityGameActivity> controller;

    @Before
    public void launch() {
        SdkBootstrap.getModules().add(modules);
        // as the launcher starts the app: the manifest's MAIN/LAUNCHER activity
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(UnityGameActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(UnityGameActivity.class, intent).setup();
    }

    @After
    public void close() {
        // the activity leaves the EventBus only when destroyed
        controller.pause().stop().destroy();
        SdkBootstrap.getModules().remove(modules);
        AdBridge.shared().setInitialized(false); // the holder is process-wide; an agree ran the SDK init
    }

    private ViewGroup content() {
        return controller.get().findViewById(android.R.id.content);
    }

    @Test
    public void launchingShowsTheUnityPlayerAfterTheStartChain() {
        // the Application from the manifest ran the start chain: the holder has it and the consent gate asks first
        assertTrue(RuntimeEnvironment.getApplication() instanceof UnityGameApplication);
        assertSame(RuntimeEnvironment.getApplication(), AdBridge.shared().getApplication());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        View player = content().getChildAt(0);
        assertTrue(player instanceof UnityPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    @Test
    public void pauseAndResumeReachTheModulesAndKeepOneDebugOverlay() {
        controller.pause().resume().pause().resume();

        assertEquals("create resume pause resume pause resume", String.join(" ", modules.events));
        // the player and one debug overlay, however often the game resumes
        assertEquals(2, content().getChildCount());
    }

    @Test
    public void serverCallsAnswerTheGameWithTheServersRefusal() {
        UnityPlayer.sentMessages.clear();
        controller.get().useCDKey("KEY-1");
        controller.get().inviteLogin();

        // code, message and result of the CD-key; code, nickname and avatar of the invite (separators are hidden)
        assertEquals(2, UnityPlayer.sentMessages.size());
        assertEquals("||-1unavailable", UnityPlayer.sentMessages.get(0));
        assertEquals("||-1", UnityPlayer.sentMessages.get(1));
    }

    @Test
    public void backIsLeftToTheGameAndTheGamesExitRunsTheExitFlow() {
        ShadowProcess.clearKilledProcesses();
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // the player agrees to the privacy terms: the game-centre plugin, whose exit the game asks for, starts
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().openExitGame();

        // the game-centre plugin's exit: with no player signed in, the app's process ends
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    static final class Recorder implements ModuleCallbacks {
        final List<String> events = new ArrayList<>();

        @Override public void applicationAttachBaseContext(Application application, Context context) { }
        @Override public void applicationOnCreate(Application application) { }
        @Override public void warmUp() { }
        @Override public void init(Context context) { }
        @Override public void activityOnCreate(Activity activity) { events.add("create"); }
        @Override public void activityOnResume(Activity activity) { events.add("resume"); }
        @Override public void activityOnPause(Activity activity) { events.add("pause"); }
        @Override public void activityOnDestroy(Activity activity) { }
        @Override public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
    }
}
