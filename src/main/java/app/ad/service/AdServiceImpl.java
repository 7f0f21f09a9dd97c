/*
 * Passes application and activity lifecycle callbacks on to the AdController singleton, with
 * exactly one controller call per callback and no state of its own.
 */
package app.ad.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ad.common.core.module.lifecycle.AdLifecycleListener;
import ad.banner.manager.AdController;

@ServiceImpl
public class AdServiceImpl implements AdLifecycleListener {

    @Override
    public void preInit() {
        // The result is discarded; the only effect is whatever getInstance does when called.
        AdController.getInstance();
    }

    @Override
    public void initSdk(Context context) {
        // The context argument is not used; init takes no parameters.
        AdController.getInstance().init();
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // Passes on both the application and its base context unchanged.
        AdController.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdController.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Four activity callbacks are handled here (created, started, resumed, paused), each
        // forwarded with the same activity.
        AdController.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AdController.getInstance().activityOnStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdController.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdController.getInstance().activityOnPause(activity);
    }
}
