package sdk.analytics.service.api.tracker.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/**
 * The analytics module's hooks (sdk.analytics.AnalyticsServiceImpl): the application's start, the SDK init, the
 * game activity's create/resume/pause, and events.
 */
public interface EventTracker {
    void initInstance();

    void applicationAttachBaseContext2(Application app, Context base);

    void applicationCreate(Application app);

    void init2(Context context);

    void activityCreate(Activity activity);

    void activityResume(Activity activity);

    void activityPause(Activity activity);

    void trackEvent(Context context, String eventId, HashMap<String, String> eventData);
}
