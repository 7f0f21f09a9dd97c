/*
 * Startup module contract: isAsync chooses worker versus UI thread, and init does the setup work.
 */
package app.init.modules;

import android.app.Application;

public interface InitModule {
    boolean isAsync();
    void init(Application application);
}
