/*
 * UI-thread init module (isAsync is false) that stores the application as the market SDK's global
 * context.
 */
package app.init.modules;

import android.app.Application;

import com.market.sdk.utils.AppGlobal;

public class MarketSdkInit implements InitModule {
    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void init(Application application) {
        AppGlobal.setContext(application);
    }
}
