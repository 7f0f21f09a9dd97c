package app.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.bridge.core.AdBridge;

/**
 * The app's foreground/background watch: listeners registered here are told true when the app goes to
 * the background and false when it comes back, from the holder's foreground callbacks.
 */
public class Consent implements AdBridge.IntCallback {
    private static final Consent INSTANCE = new Consent();

    private final List<EventSink2> listeners = new CopyOnWriteArrayList<>();

    private Consent() {
        AdBridge.getInstance().addIntCallback(this);
    }

    public static Consent getInstance() {
        return INSTANCE;
    }

    public void register(EventSink2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onCode(int code) {
        for (EventSink2 listener : listeners) {
            listener.onConsentChanged(code == 0);
        }
    }
}
