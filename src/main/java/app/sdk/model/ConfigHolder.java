package app.sdk.model;

/** Holds the signed-in player's info the login applied, for the game to read. */
public final class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();
    private volatile TrackingInfo trackingInfo;

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public void apply(TrackingInfo info) {
        this.trackingInfo = info;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }
}
