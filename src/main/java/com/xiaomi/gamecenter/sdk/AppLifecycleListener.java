/*
 * Wires activity lifecycle callbacks to the SDK's shared singletons. On resume it attaches the
 * floating window and message managers to the activity, stores it weakly as MiCommplatform's
 * foreground activity, and may open the force intercept screen. On pause it dismisses the timeout
 * dialog, pauses the SDK connection and detaches the floating window. On an app state change it
 * clears the activity held by MiAntiSDK and resets the message, float and menu singletons. The two
 * callbacks that take an activity name do nothing.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import java.lang.ref.WeakReference;

public class AppLifecycleListener implements com.xiaomi.gamecenter.sdk.jar.watcher.ActivityWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commPlatform;

    public AppLifecycleListener(MiCommplatform commPlatform) {
        this.commPlatform = commPlatform;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each callback first offers the call to PatchProxy; when the result reports isSupported,
        // the redirect has handled it and the body here is skipped.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 197, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.getInstance().attach(activity);
        MiMsgManager.getInstance().attach(activity);
        // A weak reference lets the stored foreground entry be cleared once the activity is gone,
        // instead of holding it alive.
        MiCommplatform.foregroundActivity = new WeakReference<>(activity);
        // The intercept check is skipped for the one activity whose local class name equals the
        // decoded string; for any other activity, only a crash notice of type 1 forces the
        // intercept screen.
        if (!activity.getLocalClassName().equals(HexDecryptUtils.decrypt(new byte[]{}, 98))) {
            if (null != MiCommplatform.crashNotice && 1 == MiCommplatform.crashNotice.getType()) {
                MiCommplatform.startInterceptActivity(activity, ForceInterceptActivity.class,
                        MiCommplatform.crashNotice);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 198, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pausing undoes only part of what resume set up: the float window is detached, but the
        // message manager stays attached and the foreground reference is left unchanged.
        TimeoutDialogManager.getInstance().dismissDialog();
        com.xiaomi.gamecenter.sdk.SDKConnection.getInstance().onPause();
        MiFloatManager.getInstance().detach();
    }

    @Override
    public void onResumed(String activityName) {

    }

    @Override
    public void onPaused(String activityName) {

    }

    @Override
    public void onAppStateChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All four resets run together, so the next activity starts without stale shared state.
        MiAntiSDK.setActivity((Activity) null);
        SDKMessageManager.getInstance().reset();
        MiFloatManager.getInstance().reset();
        MenuConfig.getInstance().reset();
    }
}
