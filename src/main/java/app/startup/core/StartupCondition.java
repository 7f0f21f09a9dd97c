/*
 * Base type for startup modules; isSupported decides whether a loaded instance is kept.
 */
package app.startup.core;

import android.content.Context;

public abstract class StartupCondition {
    public abstract boolean isSupported(Context context);
}
