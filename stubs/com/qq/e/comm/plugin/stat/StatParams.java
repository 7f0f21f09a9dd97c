// Stand-in for the ad SDK plugin's statistics parameters: named values of a statistics event.
package com.qq.e.comm.plugin.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public StatParams put(String key, int value) {
        values.put(key, value);
        return this;
    }

    public StatParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
