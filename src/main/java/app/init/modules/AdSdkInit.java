/*
 * Worker-thread init module (isAsync is true) that initializes the download cache with the
 * application.
 */
package app.init.modules;

import android.app.Application;

import app.download.cache.DownloadCache;

public class AdSdkInit implements InitModule {
    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application application) {
        DownloadCache.init(application);
    }
}
