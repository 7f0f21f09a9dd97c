/*
 * Worker-thread init module (isAsync is true) that calls stop on the popup reminder manager
 * singleton during startup.
 */
package app.init.modules;

import android.app.Application;

import ad.cache.PopupReminderManager;

public class AdServiceInit implements InitModule {
    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application application) {
        PopupReminderManager.getInstance().stop();
    }
}
