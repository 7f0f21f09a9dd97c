/*
 * Worker-thread init module (isAsync is true) that initializes the core SDK with the application.
 */
package app.init.modules;

import android.app.Application;

import app.core.sdk.CoreSdk;

public final class CoreSdkInit implements InitModule {
    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application application) {
        CoreSdk.init(application);
    }
}
