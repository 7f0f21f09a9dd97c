package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.report.AdReportInfo;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the ad errors of this run per placement; the counts go out with the next ad request.
 * An error whose caller asks for it is also sent as a report.
 */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();
    private final Map<String, Integer> counts = new HashMap<>();
    private int total;

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public static void report(AdReportInfo info, int code, boolean send) {
        INSTANCE.add(info == null ? null : info.getPosId());
        if (send) {
            ReportManager.report(code, info);
        }
    }

    private synchronized void add(String posId) {
        Integer count = counts.get(posId);
        counts.put(posId, count == null ? 1 : count + 1);
        total++;
    }

    /** The errors of one placement. */
    public synchronized int getCount(String posId) {
        Integer count = counts.get(posId);
        return count == null ? 0 : count;
    }

    /** All errors so far. */
    public synchronized int size() {
        return total;
    }
}
