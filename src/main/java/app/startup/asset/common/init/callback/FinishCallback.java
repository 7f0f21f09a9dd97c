package app.startup.asset.common.init.callback;

/**
 * Told when a deferred startup has finished.
 */
public interface FinishCallback {
    void onFinish();
}
