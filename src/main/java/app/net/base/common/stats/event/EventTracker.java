package app.net.base.common.stats.event;

import android.content.Context;

import java.util.HashMap;

/**
 * Where the notice dialog reports its events ({@code FilterHolder.eventTracker}).
 */
public interface EventTracker {
    void report(Context context, String eventName, HashMap<String, String> params);
}
