/*
 * Receives Android application and activity lifecycle callbacks through the ModuleCallbacks
 * service interface and hands each one unchanged to the SdkManager singleton. SdkManager then fans
 * them out to its loaded modules and the usage timers. init ignores its Context argument, and
 * warmUp only forces the SdkManager singleton to be created.
 */
package app.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.base.common.lifecycle.api.ModuleCallbacks;

@ServiceImpl
public class LifecycleBridge implements ModuleCallbacks {
    @Override
    public void activityOnDestroy(Activity activity) {
        SdkManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        SdkManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void applicationOnCreate(Application application) {
        // SdkManager reads its module list here and instantiates the application-level modules.
        SdkManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void warmUp() {
        SdkManager.getInstance();
    }

    @Override
    public void activityOnCreate(Activity activity) {
        SdkManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void activityOnResume(Activity activity) {
        SdkManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void init(Context context) {
        // SdkManager.init does its setup only once; repeated calls return early.
        SdkManager.getInstance().init();
    }

    @Override
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context context) {
        SdkManager.getInstance().applicationAttachBaseContext(application, context);
    }
}
