// Stand-in for the ad SDK plugin's report-parameter builder: the placement of the listener.
package com.qq.e.comm.plugin.track;

import com.qq.e.comm.plugin.ad.AdListener;

public final class ReportParamBuilder {
    private ReportParamBuilder() {
    }

    public static String buildReportParam(AdListener listener) {
        return listener == null ? "" : listener.getPosId();
    }
}
