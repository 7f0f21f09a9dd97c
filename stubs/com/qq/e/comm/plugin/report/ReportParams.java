// Stand-in for the ad SDK plugin's report parameters: named values sent with a report.
package com.qq.e.comm.plugin.report;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public ReportParams put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
