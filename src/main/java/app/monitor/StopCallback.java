package app.monitor;

/** Told once when a {@link TimedTask} stops. */
public interface StopCallback {
    void onStop();
}
