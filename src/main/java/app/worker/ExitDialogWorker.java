/*
 * WorkManager Worker that, when run, queues a main-thread task to show a non-cancelable dialog
 * over the last activity known to AdBridge. Tapping the dialog's quit view ends the process.
 * doWork returns success at once, before the dialog appears, because the UI work is only queued.
 */
package app.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.myds.mi.R;

import app.asset.cache.MainThread;
import app.asset.cache.LogUtils;
import ad.bridge.core.AdBridge;

public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(@NonNull Context ctx, @NonNull WorkerParameters params) {
        super(ctx, params);
        Base64DecryptUtils.decrypt(new byte[]{}, 247);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 143));

        // Dialog creation touches views, so it is posted to the main thread instead of running on
        // the worker thread.
        MainThread.runOnMainThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                // Inflation and strings use AdBridge's getActivity as the context, while the
                // dialog itself is attached to getLastActivity.
                showDialog(ExitDialogWorker.this, AdBridge.shared().getActivity());
            }
        });


        return Result.success();
    }

    // Shows a non-cancelable dialog whose button terminates the process.
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showExitDialog(Context context) {
        Activity activity = AdBridge.shared().getLastActivity();
        // Does nothing when there is no activity or it is finishing or destroyed, since a dialog
        // needs a live window token. isDestroyed requires API 17, hence the RequiresApi
        // annotation.
        if (activity != null && !(activity.isFinishing() || activity.isDestroyed())) {

            final Dialog dialog = new Dialog(activity, R.style.qrh);
            final View view = LayoutInflater.from(context)
                    .inflate(R.layout.lmk, null);
            TextView title = view.findViewById(R.id.sb6);
            title.setText(context.getString(R.string.lmc));
            View quit = view.findViewById(R.id.t8l);
            quit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1.0f , 300).start();
                    System.exit(0);
                }
            });
            dialog.setContentView(view);

            // Back presses and outside touches cannot close the dialog, so the quit view is the
            // only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The size is applied after show(). For example, a screen 1080 px wide gives a dialog
            // 864 px wide.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 设置为屏幕宽度的 80%
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Static entry point used by the queued Runnable; it forwards to the worker's instance method.
     */
    public static void showDialog(ExitDialogWorker worker, Context ctx) {
        worker.showExitDialog (ctx);
    }
}
