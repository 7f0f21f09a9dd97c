package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

/** Told of the game's activities coming and going, and of the game going to or from the background. */
public interface ActivityWatcher {
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onResumed(String activityName);

    void onPaused(String activityName);

    void onAppStateChanged();
}
