/*
 * Defines the hooks a module implements to receive application and activity lifecycle calls. Each
 * activity hook receives the Activity itself, so one implementation can serve several activities.
 * activityOnActivityResult passes the request code, result code and Intent on as they arrive.
 */
package app.sdk.base.common.lifecycle.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * A module's application and activity hooks, called by the module loader (ad.bridge.core.SdkBootstrap).
 */
public interface ModuleCallbacks {
    void applicationAttachBaseContext(Application application, Context context);

    void applicationOnCreate(Application application);

    void warmUp();

    void init(Context context);

    void activityOnCreate(Activity activity);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);

    void activityOnDestroy(Activity activity);

    void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
