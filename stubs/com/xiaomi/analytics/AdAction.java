package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the xiaomi analytics SDK's ad event: its category and event name, parameters and the ad's monitor URLs.
 */
public class AdAction extends Action {
    public final String category;
    public final String event;
    public final List<String> monitorUrls = new ArrayList<>();

    AdAction(String category, String event) {
        this.category = category;
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> urls) {
        monitorUrls.addAll(urls);
        return this;
    }

    @Override
    public String toString() {
        return category + " " + event + " " + params + " " + monitorUrls;
    }
}
