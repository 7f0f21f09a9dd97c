// Stand-in for the ad SDK plugin's batched report: collects (ad info, action) pairs and logs them
// as one report on flush (the SDK's server is not here).
package com.qq.e.comm.plugin.ad;

import android.util.Log;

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
        if (!items.isEmpty()) {
            Log.d("ReportBatch", "report " + items + " actions " + actions);
        }
        items.clear();
        actions.clear();
    }
}
