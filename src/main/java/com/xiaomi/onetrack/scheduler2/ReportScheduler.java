/*
 * Flushes queued events by priority on a Handler's looper, where each message's what value is the
 * priority passed to StrategyManager.flushEvents. Callers post work through scheduleMessage, and
 * handleMessage flushes that priority when ReportConfig allows it. When a flush returns false, a
 * separate check message retries flushEvents(2) with a doubling delay until it returns true, and
 * new requests are ignored while that check is pending. A NetworkReceiver registered in the
 * constructor gets its broadcasts on this same handler.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.ReportConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class ReportScheduler extends Handler {
    private static final String TAG = null;
    private static final int MEDIUM_DELAY = 15 * 1000;
    private static final int SHORT_DELAY = 5 * 1000;
    private static final int MAX_DELAY_MS = 20 * 60 * 1000;

    private final int CHECK_WHAT = 1000;
    private final int BASE_DELAY = 10 * 1000;
    private final int MAX_DELAY = 20 * 60 * 1000;
    /**
     * Backoff delay for the next check message; only scheduleBackoffCheck changes it, and that
     * runs from handleMessage on the looper thread.
     */
    private int currentDelay = 10 * 1000; // Start with base delay

    private BroadcastReceiver receiver;
    private AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    public ReportScheduler(Looper looper) {
        super(looper);
        receiver = new NetworkReceiver(this);
        registerReceiver(AppContext.getContext());
    }

    /**
     * Returns the flag object itself, so other classes can read or set it for a given scheduler.
     */
    public static AtomicBoolean getReceiverRegistered(ReportScheduler s) {
        return s.receiverRegistered;
    }

    /**
     * On false, replaces any queued check with one at double the delay; on true, resets to 10 s
     * and posts nothing, which ends the cycle. Trace: the first check runs after 10 s, then 20,
     * 40, 80, 160, 320 and 640 s, then 1280 s is capped to 1200 s for every later check.
     */
    private void scheduleBackoffCheck() {
        if (!StrategyManager.getInstance().flushEvents(2)) {
            removeMessages(CHECK_WHAT); // Remove existing scheduled check

            // Exponential backoff: 10s → 20s → 40s → ...
            currentDelay *= 2;

            if (currentDelay > MAX_DELAY) {
                currentDelay = MAX_DELAY; // Cap at 20 minutes
            }

            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 155),
                    Base64DecryptUtils.decrypt(new byte[]{}, 127) + currentDelay);

            sendEmptyMessageDelayed(CHECK_WHAT, currentDelay);
        } else {
            // Reset delay to the base value
            currentDelay = BASE_DELAY;
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 11),
                    Base64DecryptUtils.decrypt(new byte[]{}, 84));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message is dropped without being reposted, even a check message, so the backoff
        // cycle stops here until something schedules again.
        if (!ReportConfig.isReportable() || !ReportConfig.isNetworkReady() || ReportConfig.isPaused()) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 217),
                    Base64DecryptUtils.decrypt(new byte[]{}, 216) + ReportConfig.isReportable() +
                            Base64DecryptUtils.decrypt(new byte[]{}, 162) + ReportConfig.isNetworkReady() +
                            HexDecryptUtils.decrypt(new byte[]{}, 137) + ReportConfig.isPaused());
            return;
        }

        // Handle the backoff check first
        if (msg.what == CHECK_WHAT) {
            scheduleBackoffCheck();
            return;
        }

        // Priority-based event processing
        boolean allRemaining = StrategyManager.getInstance().flushEvents(msg.what);
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 204),
                HexDecryptUtils.decrypt(new byte[]{}, 123) +
                        allRemaining + Base64DecryptUtils.decrypt(new byte[]{}, 155) + msg.what);

        // The backoff starts only if no check is queued, so repeated false results don't push back
        // a pending check; it uses whatever delay the last cycle left, such as 40 s after two
        // failed checks.
        if (!allRemaining) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 164),
                    HexDecryptUtils.decrypt(new byte[]{}, 84));

            // Use the backoff delay
            if (!hasMessages(CHECK_WHAT)) {
                sendEmptyMessageDelayed(CHECK_WHAT, currentDelay);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 40),
                        Base64DecryptUtils.decrypt(new byte[]{}, 245) + currentDelay);
            }
        }
    }

    // Schedules sending for the given priority; an immediate send uses no delay
    public void scheduleMessage(int what, boolean isFlexible) {
        // While a check is queued every request is dropped, leaving retries to the backoff cycle.
        if (hasMessages(CHECK_WHAT)) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 124),
                    HexDecryptUtils.decrypt(new byte[]{}, 128) + what);
            return;
        }

        // 如果是即时发送则移除旧的调度重新进行调度
        if (isFlexible) {
            // Removing the queued message lets the zero-delay send replace it instead of waiting
            // behind it.
            removeMessages(what);
        }

        // A non-flexible request never moves a message that is already queued, so that message
        // keeps its send time.
        if (!hasMessages(what)) {
            long delayMillis = isFlexible ?
                    0 :
                    ReportConfig.getRetryInterval(what);

            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 7),
                    Base64DecryptUtils.decrypt(new byte[]{}, 56) + what +
                            HexDecryptUtils.decrypt(new byte[]{}, 206) + delayMillis);
            sendDelayed(what, delayMillis);
        }
    }

    /**
     * A null context skips registration, and a failed registration is logged and swallowed, so the
     * constructor still completes.
     */
    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }

        try {
            IntentFilter i = new IntentFilter();
            i.addAction(HexDecryptUtils.decrypt(new byte[]{}, 69));
            // Passing this as the handler runs the receiver's broadcasts on this scheduler's
            // looper.
            context.registerReceiver(receiver, i, null, this);
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 161),
                    HexDecryptUtils.decrypt(new byte[]{}, 181) + e);
        }
    }

    /**
     * Removing first keeps at most one queued message per what, so the new delay replaces any
     * earlier one.
     */
    private void sendDelayed(int what, long delayMillis) {
        removeMessages(what);
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 127),
                HexDecryptUtils.decrypt(new byte[]{}, 110) + what + Base64DecryptUtils.decrypt(new byte[]{}, 218) + delayMillis);
        sendEmptyMessageDelayed(what, delayMillis);
    }

    public void startAsync() {
        TaskExecutor.execute(new StartRunnable(this));
    }
}
