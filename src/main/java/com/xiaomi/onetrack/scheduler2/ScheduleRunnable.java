/*
 * Starts the owning NetworkReceiver's scheduler and, when NetworkUtils reports a connection,
 * queues sends for priorities 0, 1 and 2, each delayed by its ReportConfig.getRetryInterval. The
 * sends go straight to the Handler rather than through scheduleMessage, so a pending backoff check
 * doesn't block them, and a priority that already has a queued message keeps its timing.
 */
package com.xiaomi.onetrack.scheduler2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.cache.ReportConfig;
import com.xiaomi.onetrack.util.Logger2;

public class ScheduleRunnable implements Runnable {
    public final NetworkReceiver receiver;

    public ScheduleRunnable(NetworkReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // 开始调度任务
        this.receiver.scheduler.startAsync();

        // 网络连接时为各优先级安排发送
        try {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected();

            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{57, 89, 88, 112, 104, 117, 101, 68, 49, 55, 55, 84, 116, 115, 81, 61, 10}, 160),
                    Base64DecryptUtils.decrypt(new byte[]{}, 233) + isNetworkConnected);
            if (isNetworkConnected) {
                for (int what : new int[]{0, 1, 2}) {
                    int delayMillis = ReportConfig.getRetryInterval(what);
                    if (!this.receiver.scheduler.hasMessages(what)) {
                        this.receiver.scheduler.sendEmptyMessageDelayed(what, delayMillis);
                    }
                }
            }
        } catch (Exception e) {
            // Failures from the network check or from posting are logged and not rethrown, so run
            // returns normally.
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 119) + e);
        }
    }
}
