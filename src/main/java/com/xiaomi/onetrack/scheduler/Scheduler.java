/*
 * Runs upload work on one background handler thread owned by a lazily created singleton. Callers
 * reach it through getInstance, then triggerUpload or the handler. SchedulerHandler turns each
 * request into a delayed message whose what field is the priority, and when that message fires it
 * hands off to UploadJob.upload. Building the singleton also registers a broadcast receiver with
 * the app context. Message 10 is a network check: when connected, it queues an upload one second
 * later instead of uploading at once.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.ReportConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class Scheduler {
    private static final String TAG = null;

    private static final int MSG_NETWORK_CHECK = 10;

    /**
     * The receiver is given this instance and is registered only in the private constructor, so
     * once per singleton.
     */
    private BroadcastReceiver receiver = new ActionReceiver(this);

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static com.xiaomi.onetrack.scheduler.Scheduler instance = null;

    private SchedulerHandler handler;

    private Scheduler() {
        // The thread is started before getLooper is read, since an unstarted thread has no looper
        // to give. Nothing shown here quits it, so it stays alive with the singleton.
        HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 0));
        handlerThread.start();
        handler = new SchedulerHandler(handlerThread.getLooper());
        register(AppContext.getContext());
    }

    /**
     * Static accessor that throws NullPointerException when scheduler is null.
     */
    public static SchedulerHandler getHandler(Scheduler scheduler) {
        return scheduler.handler;
    }

    public void triggerUpload() {
        // Priority 0 waits for the retry interval ReportConfig gives for 0. If a priority-0
        // message is already pending, the call changes nothing.
        handler.schedule(0);
    }

    public static com.xiaomi.onetrack.scheduler.Scheduler getInstance() {
        if (instance == null) {
            synchronized (Scheduler.class) {
                if (instance == null) {
                    instance = new com.xiaomi.onetrack.scheduler.Scheduler();
                }
            }
        }
        return instance;
    }

    private void register(Context context) {
        // With no context the receiver is never registered, but direct calls still schedule
        // uploads.
        if (context == null) return;
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 191));
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 229) + e);
        }

    }

    public static final class SchedulerHandler extends Handler {

        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        /**
         * 定时上传日志
         */
        public void schedule(int priority) {
            // A pending message of the same priority is left alone, so repeated calls don't keep
            // pushing the upload back; only the first call's delay counts.
            if (!this.hasMessages(priority)) {
                long interval = ReportConfig.getRetryInterval(priority);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 53) + priority + HexDecryptUtils.decrypt(new byte[]{}, 176) + interval);
                enqueue(priority, interval);
            } else {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 189) + priority);
            }
        }

        /**
         * 实际立即执行任务
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 124) + msg.what);
            // When connected, a network check queues priority 0 with a fixed 1000 ms delay,
            // replacing any pending priority-0 message. When offline it does nothing and schedules
            // no retry.
            if (msg.what == MSG_NETWORK_CHECK) {
                boolean isNetWork = NetworkUtils.isNetworkConnected();
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 207) + isNetWork);
                if (isNetWork) {
                    enqueue(0, 1000);
                }
            } else {
                // Every other what value runs the upload synchronously on this handler's thread,
                // so later messages wait until it returns.
                UploadJob.upload();
            }
        }

        /**
         * 取消一切任务
         */
        public void cancelAll() {
            // A null token removes every pending message and posted runnable on this handler, for
            // all priorities.
            this.removeCallbacksAndMessages(null);
        }

        private void enqueue(int what, long delayMillis) {
            // Removing first keeps at most one pending message per what and lets the new delay
            // win. For example, enqueue(0, 1000) while a priority-0 message is due in 30 s makes
            // it fire in 1 s.
            removeMessages(what);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 142), HexDecryptUtils.decrypt(new byte[]{}, 0) + what + HexDecryptUtils.decrypt(new byte[]{}, 236) + delayMillis);
            sendEmptyMessageDelayed(what, delayMillis);
        }
    }
}
