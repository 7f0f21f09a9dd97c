/*
 * Base for startup modules that receive the Application once, when they are instantiated.
 */
package app.sdk.core;

import android.app.Application;

public abstract class ApplicationModule {
    public abstract boolean initModule(Application app);
}
