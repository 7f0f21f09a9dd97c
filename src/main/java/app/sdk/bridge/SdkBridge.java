package app.sdk.bridge;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * The game's bridge: UnityGameActivity hands the game's calls here; results go back to the game over
 * EventBus as EventPayload(code, args) (read in UnityGameActivity.event) or PromptConfig (ad events).
 */
public class SdkBridge implements DefaultLifecycleObserver {
    private static final SdkBridge INSTANCE = new SdkBridge();

    public interface ExitCallback {
        void onExit();
    }

    public interface ResultCallback {
        void onResult(boolean success, String data);
    }

    public static SdkBridge getInstance() {
        return INSTANCE;
    }

    // ---- [R] context, lifecycle, device, config, permissions, ads, analytics, login, pay, real-name, exit ----

    // ---- end [R] ----

    // ---- [S] features of the game's own server (asked through its stand-in) ----

    // ---- end [S] ----
}
