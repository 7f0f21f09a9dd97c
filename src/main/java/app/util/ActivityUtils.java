/*
 * Finds the Activity that hosts a view, and checks whether an Activity can still be used.
 * findActivity climbs from the view through its parents until it finds a view whose context is an
 * Activity. isActivityGone treats a null, finishing or destroyed Activity as gone.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

@SuppressWarnings("all")
public class ActivityUtils {

    /**
     * Returns null for a null view, or when the walk reaches a parent that is not a View before
     * any context is an Activity.
     */
    public static Activity findActivity(View view) {
        View itView = view;
        while (true) {
            if (itView == null) {
                return null;
            }
            Context context = itView.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Only the context itself is tested, so a context that wraps an Activity is not
            // unwrapped; the walk moves up to the parent instead.
            ViewParent parent = itView.getParent();
            if (parent instanceof View) {
                itView = (View) parent;
            } else {
                return null;
            }
        }
    }

    /**
     * A null activity counts as gone, so callers can skip all work on the activity whenever this
     * returns true.
     */
    public static boolean isActivityGone(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        if (activity.isDestroyed()) {
            return true;
        }
        return false;
    }

}
