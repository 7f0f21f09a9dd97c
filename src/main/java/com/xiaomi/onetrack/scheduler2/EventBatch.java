package com.xiaomi.onetrack.scheduler2;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * One upload's worth of stored events: their JSON, their row ids, and whether the store has no more.
 */
public class EventBatch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean last;

    public EventBatch(JSONArray events, int count, ArrayList<Long> ids, boolean last) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.last = last;
    }
}
