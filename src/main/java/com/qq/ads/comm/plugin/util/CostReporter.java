/*
 * Builds timing lines and logs them at debug priority through Logger2.logTagged, which writes them
 * under the AdPlugin tag with a "Cost: " prefix; each method names its step and appends the info's
 * string form.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.report.AdReportInfo;

/** Logs how long the steps of an ad took (load, show, close, whole cost), in milliseconds. */
public final class CostReporter {
    private static final String TAG = "Cost";

    private CostReporter() {
    }

    public static void reportCost(AdReportInfo info, long costMillis) {
        Logger2.logTagged(TAG, "cost " + costMillis + " ms " + info);
    }

    public static void reportCostRange(AdReportInfo info, long startMillis, long endMillis) {
        // The duration is end minus start: start 1000 and end 1250 log "cost 250 ms (1000..1250)"
        // followed by the info.
        Logger2.logTagged(TAG, "cost " + (endMillis - startMillis) + " ms (" + startMillis + ".." + endMillis + ") " + info);
    }

    public static void reportLoadCost(AdReportInfo info, long costMillis) {
        Logger2.logTagged(TAG, "load " + costMillis + " ms " + info);
    }

    public static void reportCloseCost(AdReportInfo info, long costMillis) {
        Logger2.logTagged(TAG, "close " + costMillis + " ms " + info);
    }

    public static void reportExposeCost(AdReportInfo info, long costMillis) {
        Logger2.logTagged(TAG, "expose " + costMillis + " ms " + info);
    }
}
