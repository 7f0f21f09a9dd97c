/*
 * A single process-wide handler that turns SDKConnection callbacks into dialogs and service
 * settings. A connection pushes the anti and heartbeat settings to the service, according to its
 * version code. A timeout shows a reusable dialog with three buttons, a cancelled timeout hides
 * the current dialog, and a failed connection replaces it with a retry and support dialog. Both
 * dialogs are built on MiAntiSDK.getActivity() and are skipped when that is null.
 * applyServiceConfig reads the stored context, so attachContext must run before the first
 * connected callback.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class TimeoutDialogManager implements SDKConnection.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the application context set by attachContext. It is null until that call, and
     * applyServiceConfig dereferences it.
     */
    private Context context;

    /**
     * Points to whichever dialog was shown last, timeout or connect-failed. dismissDialog acts
     * only on this one.
     */
    private AlertDialog dialog;

    /**
     * Keeps the timeout dialog so that a later timeout can show it again instead of building a new
     * one, as long as dialog still points to it.
     */
    private AlertDialog timeoutDialog;

    /**
     * Created eagerly at class load, and the private constructor allows no other instance.
     */
    private static final TimeoutDialogManager sInstance = new TimeoutDialogManager();

    private TimeoutDialogManager() {

    }

    public static TimeoutDialogManager getInstance() {
        return sInstance;
    }

    public void attachContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 292, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }


    /**********SDKConnection.Callback Start**********/

    @Override
    public void connected(IGameCenterSDK sdk) {
        if (PatchProxy.proxy(new Object[]{sdk}, this, changeQuickRedirect, false, 293, new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        applyServiceConfig(sdk);
    }

    @Override
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showTimeoutDialog();
    }

    @Override
    public void onTimeoutCanceled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismissDialog();
    }

    @Override
    public void onConnectFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showConnectFailedDialog();
    }


    /**********SDKConnection.Callback End**********/


    private void showTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Touch is turned off first, even when the missing-activity check below returns early.
        MiCommplatform.getInstance().setTouch(false);
        // A new timeout dialog is built when none exists or when dialog now holds the
        // connect-failed one. Otherwise the stored dialog is just shown again if hidden. For
        // example, a timeout, then a connect failure, then another timeout builds a fresh timeout
        // dialog.
        if (dialog == null || dialog != timeoutDialog) {
            Logger.e(HexDecryptUtils.decrypt( new byte[]{}, 2));
            if (MiAntiSDK.getActivity() == null) {
                return;
            }
            Activity activity = MiAntiSDK.getActivity();
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            View content = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, HexDecryptUtils.decrypt( new byte[]{}, 82)), null);
            Button mCancel = content.findViewById(ResourceUtils.getViewId(activity, HexDecryptUtils.decrypt( new byte[]{}, 245)));
            Button mCancelStay = content.findViewById(ResourceUtils.getViewId(activity, Base64DecryptUtils.decrypt( new byte[]{}, 251)));
            Button mCancelHelp = content.findViewById(ResourceUtils.getViewId(activity, Base64DecryptUtils.decrypt( new byte[]{}, 111)));
            dialog = b.create();
            // Recording the dialog right after creation lets the check above recognise it on the
            // next timeout.
            timeoutDialog = dialog;
            dialog.show();
            // The custom layout is set on the window after show(), because AlertDialog installs
            // its own layout when first shown and would replace an earlier one.
            dialog.getWindow().setContentView(content);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The back key and outside touches cannot close the dialog. It closes through its
            // buttons or through dismissDialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            mCancel.setOnClickListener(new RetryClickListener(this, dialog));
            mCancelStay.setOnClickListener(new DismissClickListener(this, dialog));
            mCancelHelp.setOnClickListener(new HelpClickListener(this, activity));
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * The version code is read from DeviceInfo only while the cached value is not positive. Every
     * later call then reuses the value cached in MiAppInfo.
     */
    public void applyServiceConfig(IGameCenterSDK sdk) {
        if (PatchProxy.proxy(new Object[]{sdk}, this, changeQuickRedirect, false, 297, new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (sdk != null) {
                Logger.e(HexDecryptUtils.decrypt( new byte[]{}, 148) + MiAntiConstants.antiEnabled);
                if (MiAppInfo.sServiceVerCode <= 0) {
                    MiAppInfo.sServiceVerCode = DeviceInfo.getTargetVersionCode(context);
                }
                String packageName = context.getPackageName();
                // Above 6010100, the anti flag is always sent, inverted as the disable argument.
                // At 7000500 or more, heartbeat reporting is also set, and turning it off clears
                // the local reporter flag too. For example, 7000500 with anti off gives
                // disableAnti(pkg, true), reportEnabled = false and disableHeartBeatReport(pkg,
                // true).
                if (MiAppInfo.sServiceVerCode > 6010100) {
                    sdk.disableAnti(packageName, !MiAntiConstants.antiEnabled);
                    if (MiAppInfo.sServiceVerCode >= 7000500) {
                        if(MiAntiConstants.antiEnabled){
                            sdk.disableHeartBeatReport(packageName, false);
                        }else{
                            HeartBeatTimeReporter.reportEnabled = false;
                            sdk.disableHeartBeatReport(packageName, true);
                        }
                    }
                } else {
                    // At 6010100 or below, the service is called only when anti is enabled.
                    // Otherwise just the local HeartBeatTimeReporter flag is cleared.
                    if (MiAntiConstants.antiEnabled) {
                        sdk.disableAnti(packageName, false);
                        if (MiAppInfo.sServiceVerCode >= 7000500) {
                            sdk.disableHeartBeatReport(packageName, false);
                        }
                    } else {
                        HeartBeatTimeReporter.reportEnabled = false;
                    }
                }
            }
        } catch (RemoteException e) {
            Logger.e(Base64DecryptUtils.decrypt( new byte[]{}, 51));
        }
    }

    /**
     * Hides the current dialog without clearing either field, so showTimeoutDialog can later show
     * a hidden timeout dialog again.
     */
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    public void showConnectFailedDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (MiAntiSDK.getActivity() == null)  return;
        Activity activity = MiAntiSDK.getActivity();
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        View content = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, Base64DecryptUtils.decrypt( new byte[]{}, 217)), null);
        Button mRetry = content.findViewById(ResourceUtils.getViewId(activity, Base64DecryptUtils.decrypt( new byte[]{}, 210)));
        Button mSupport = content.findViewById(ResourceUtils.getViewId(activity, Base64DecryptUtils.decrypt( new byte[]{}, 181)));
        // The current dialog is dismissed before the field is replaced, so a showing timeout
        // dialog does not stay on screen behind the new one. timeoutDialog still refers to that
        // old dialog.
        dismissDialog();
        dialog = b.create();
        dialog.show();
        dialog.getWindow().setContentView(content);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The retry listener receives this new dialog instance, and the support listener receives
        // the activity it uses to start its intent.
        mRetry.setOnClickListener(new ConnectFailRetryListener(this, activity, dialog));
        mSupport.setOnClickListener(new SupportClickListener(this, activity));
    }

}
