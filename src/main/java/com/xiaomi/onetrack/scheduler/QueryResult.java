package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.db.model.TrackEvent;

import java.util.List;

/**
 * The queued monitor events one query read, and whether it reached the end of the queue.
 */
public class QueryResult {
    public final int count;
    public final List<TrackEvent> events;
    public final boolean lastBatch;

    public QueryResult(int count, List<TrackEvent> events, boolean lastBatch) {
        this.count = count;
        this.events = events;
        this.lastBatch = lastBatch;
    }
}
