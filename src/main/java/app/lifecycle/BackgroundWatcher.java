package app.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.bridge.core.AdBridge;

/**
 * The app's foreground/background watch: listeners registered here are told true when the app goes to
 * the background and false when it comes back, from the holder's foreground callbacks.
 */
public class BackgroundWatcher implements AdBridge.IntCallback {
    private static final BackgroundWatcher INSTANCE = new BackgroundWatcher();

    private final List<BackgroundListener> listeners = new CopyOnWriteArrayList<>();

    private BackgroundWatcher() {
        AdBridge.getInstance().addIntCallback(this);
    }

    public static BackgroundWatcher getInstance() {
        return INSTANCE;
    }

    public void register(BackgroundListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onCode(int code) {
        for (BackgroundListener listener : listeners) {
            listener.onBackgroundChanged(code == 0);
        }
    }
}
