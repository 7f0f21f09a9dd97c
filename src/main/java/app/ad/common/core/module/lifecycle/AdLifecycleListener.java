package app.ad.common.core.module.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A module that follows the application's start and the game activity's life (the ad layer's service). */
public interface AdLifecycleListener {

    void preInit();

    void initSdk(Context context);

    void onAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
