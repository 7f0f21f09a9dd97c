package sdk.core.base.util.tools;

import android.app.Activity;

import sdk.session.SessionManager;

/**
 * Starts the answer session of a window that has just shown (AgeTipsActivity calls it at the end of its start).
 */
public class SessionStarter {
    public static void start(Activity activity) {
        SessionManager.getInstance(activity).startSession(activity.getClass().getSimpleName());
    }
}
