package app.lifecycle;

/**
 * Told by {@link Consent} when the app leaves the foreground (true) or comes back to it (false).
 */
public interface EventSink2 {
    void onConsentChanged(boolean allowed);
}
