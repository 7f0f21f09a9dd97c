/*
 * Defers creating a normal event. The constructor captures four strings, and run passes them to
 * EventFactory.createEvent and adds the resulting EventParams to the shared EventStore instance.
 */
package com.xiaomi.onetrack.context;

import com.xiaomi.onetrack.event.EventFactory;
import com.xiaomi.onetrack.scheduler2.EventStore;

public final class EventTask implements Runnable {
    public final String eventName;
    public final String eventId;
    public final String category;
    public final String payload;

    public EventTask(String eventName, String eventId, String category, String payload) {
        this.eventName = eventName;
        this.eventId = eventId;
        this.category = category;
        this.payload = payload;
    }

    /**
     * Builds and stores the event on whatever thread runs this task, using only the values
     * captured at construction.
     */
    @Override
    public void run() {
        EventParams lEventParams = EventFactory.createEvent(eventName, eventId, category, payload);
        EventStore.getInstance().addEvent(lEventParams);
    }
}
