/*
 * Worker-thread init module (isAsync is true) that initializes the landing page SDK with the
 * application.
 */
package app.init.modules;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

public class LandingPageInit implements InitModule {
    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application application) {
        LandingPageSDK.init(application);
    }
}
