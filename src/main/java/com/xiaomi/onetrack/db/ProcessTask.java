/*
 * Acts only on an EventBatch whose event list is non-null; any other event returns at once. Each
 * TrackEvent is inserted through EventDatabase.insertEvent, where -1 marks a failed insert. The
 * scheduler is asked to upload once, and only if at least one insert succeeded.
 */
package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.context.EventParams;
import com.xiaomi.onetrack.db.model.EventBatch;
import com.xiaomi.onetrack.db.model.TrackEvent;
import com.xiaomi.onetrack.scheduler.Scheduler;

/**
 * Queues the monitor URLs an event carries and has the scheduler ping them.
 */
public class ProcessTask implements Runnable {
    public final EventDatabase database;
    public final EventParams event;

    public ProcessTask(EventDatabase database, EventParams event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        if (!(event instanceof EventBatch) || ((EventBatch) event).getEvents() == null) {
            return;
        }
        // The |= keeps the loop going after a failure, so every event still gets its insert; for
        // example, results -1, 5, -1 leave queued true and trigger a single upload.
        boolean queued = false;
        for (TrackEvent trackEvent : ((EventBatch) event).getEvents()) {
            queued |= EventDatabase.insertEvent(database, trackEvent) != -1;
        }
        if (queued) {
            Scheduler.getInstance().triggerUpload();
        }
    }
}
