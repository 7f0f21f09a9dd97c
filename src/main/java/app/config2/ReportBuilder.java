/*
 * Reports the ad_report_start key through EventReporter once per process; later synchronized init
 * calls return at once because started is already set.
 */
package app.config2;

import ad.bridge.core.EventReporter;

/**
 * 广告报告：某类广告第一次展示时开始，进程内只报一次。
 */
public final class ReportBuilder {
    public static final String EVENT = "ad_report_start";
    public static boolean started;

    public static synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        EventReporter.reportKey(EVENT);
    }
}
