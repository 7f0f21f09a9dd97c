package app.lifecycle;

/**
 * Told by {@link BackgroundWatcher} when the app leaves the foreground (true) or comes back to it (false).
 */
public interface BackgroundListener {
    void onBackgroundChanged(boolean inBackground);
}
