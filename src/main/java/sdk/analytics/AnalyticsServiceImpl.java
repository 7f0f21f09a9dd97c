/*
 * Implements EventTracker by passing each call straight to the AnalyticsDispatcher singleton and
 * adds no logic of its own. The class is annotated @ServiceImpl, and its callers reach it through
 * the EventTracker methods.
 */
package sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.x.cr.AnalyticsDispatcher;

import sdk.analytics.service.api.tracker.event.EventTracker;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements EventTracker {
    @Override
    public void trackEvent(Context context, String eventId, HashMap<String, String> eventData) {
        AnalyticsDispatcher.getInstance().event(context,eventId,eventData);
    }

    @Override
    public void activityPause(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void applicationCreate(Application app) {
        AnalyticsDispatcher.getInstance().applicationOnCreate(app);
    }

    @Override
    public void initInstance() {
        // Fetches the dispatcher and drops the result, so any effect comes from getInstance
        // itself.
        AnalyticsDispatcher.getInstance();
    }

    @Override
    public void activityCreate(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void activityResume(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void init2(Context context) {
        // Method names differ from the dispatcher's: init2 calls init, and
        // applicationAttachBaseContext2 passes both app and base on.
        AnalyticsDispatcher.getInstance().init(context);
    }

    @Override
    public void applicationAttachBaseContext2(Application app, Context base) {
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(app,base);
    }
}
