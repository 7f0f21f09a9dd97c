// Stand-in for the ad SDK plugin's batched report: collects (ad info, action) pairs and sends them
// through ReportManager on flush.
package com.qq.e.comm.plugin.ad;

import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.util.ArrayList;
import java.util.List;

public class ReportBatch {
    private final List<String> items = new ArrayList<>();
    private final List<Integer> actions = new ArrayList<>();

    public void add(String adInfo, int action) {
        items.add(adInfo);
        actions.add(action);
    }

    public void flush() {
        for (int i = 0; i < items.size(); i++) {
            ReportManager.report(0, null, actions.get(i), new ReportParams().put("ad", items.get(i)));
        }
        items.clear();
        actions.clear();
    }
}
