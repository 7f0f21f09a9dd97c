/*
 * Hosts the privacy consent dialog. show displays it over the current activity; when there is
 * none, it registers as a lifecycle callback and shows it on the first activity that resumes,
 * unregistering first so it appears only once. The dialog cannot be cancelled, so the user must
 * pick a button: agree stores the consent flag and calls ConsentGate.checkAgreement, while refuse
 * finishes every app task and the activity, then kills the process.
 */
package app.main.common.base.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.zf.myds.mi.R;

import ad.bridge.core.AdBridge;
import app.asset.cache.MmkvStore;
import app.bootstrap.ConsentGate;
import app.main.common.base.dialog.consent.callback.ConsentCallback;

public final class FilterHolder {
    /**
     * Only a holder of the nested class; never instantiated.
     */
    private FilterHolder() {
    }

    /**
     * The privacy consent dialog, shown over the app's activity (the first one to come to the front when none is
     * yet). Agree stores the consent and goes on with the start; refuse ends the app.
     */
    public static final class DialogHost implements Application.ActivityLifecycleCallbacks {
        private final ConsentCallback callback;

        private DialogHost(ConsentCallback callback) {
            this.callback = callback;
        }

        public static void show(ConsentCallback callback) {
            DialogHost host = new DialogHost(callback);
            // The activity AdBridge currently tracks, or null before one exists.
            Activity activity = AdBridge.shared().getActivity();
            if (activity != null) {
                host.showOn(activity);
            } else {
                // Defers showing until an activity resumes.
                AdBridge.shared().getApplication().registerActivityLifecycleCallbacks(host);
            }
        }

        private void showOn(final Activity activity) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.consent_title)
                    .setMessage(R.string.consent_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.consent_agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // the key ConsentGate.isAgreed reads
                            MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 36), true);
                            // Called after the flag is stored, so the gate's check sees the
                            // consent.
                            ConsentGate.getInstance().checkAgreement();
                        }
                    })
                    .setNegativeButton(R.string.consent_refuse, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitApp(activity);
                        }
                    })
                    .show();
        }

        private static void exitApp(Activity activity) {
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // finishAndRemoveTask closes each of the app's tasks and takes them out of the recents
            // list.
            for (ActivityManager.AppTask task : manager.getAppTasks()) {
                task.finishAndRemoveTask();
            }
            activity.finish();
            // The process is killed after the activity is finished.
            Process.killProcess(Process.myPid());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Unregistering before showing keeps later resumes from opening the dialog again.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            showOn(activity);
        }

        /**
         * The remaining lifecycle callbacks are required by the interface and do nothing.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
