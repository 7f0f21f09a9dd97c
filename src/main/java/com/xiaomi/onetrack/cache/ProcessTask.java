package com.xiaomi.onetrack.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the refresh {@link DelayedEventTask} planned for an event whose config has a newer version on the server:
 * asks for it again and clears the event's pending mark.
 */
public class ProcessTask implements Runnable {
    public final CloudConfigManager.ConfigHandler handler;
    public final String eventId;

    public ProcessTask(CloudConfigManager.ConfigHandler handler, String eventId) {
        this.handler = handler;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        List<String> items = new ArrayList<>();
        items.add(eventId);
        CloudConfigManager.request(items);
        CloudConfigManager.getRequestFlags().remove(eventId);
    }
}
