/*
 * Stand-in for the Android part of EventBus (the "eventbus" AAR, which Maven can't put on a class path): eventbus-java
 * looks this class up by name when it runs on Android. Logs go to android.util.Log; MAIN-thread subscribers are
 * called on the main looper.
 */
package org.greenrobot.eventbus.android;

import android.util.Log;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainLooperSupport;

import java.util.logging.Level;

public class AndroidComponentsImpl extends AndroidComponents {
    public AndroidComponentsImpl() {
        super(new AndroidLog(), new MainLooperSupport());
    }

    static final class AndroidLog implements Logger {
        @Override
        public void log(Level level, String msg) {
            log(level, msg, null);
        }

        @Override
        public void log(Level level, String msg, Throwable th) {
            int priority = level.intValue() >= Level.SEVERE.intValue() ? Log.ERROR
                    : level.intValue() >= Level.WARNING.intValue() ? Log.WARN : Log.DEBUG;
            Log.println(priority, "EventBus", th == null ? msg : msg + "\n" + Log.getStackTraceString(th));
        }
    }
}
