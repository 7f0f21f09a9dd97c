// Stand-in for the mimo ad SDK's shared second-level resource cache, a service of the phone's
// system ad app (not present here): it holds nothing, so every store and fetch answers -1.
package com.miui.zeus.mimo.sdk.server.cache;

import android.app.Application;

public class MsaDiskLruCacheProxyService {

    public MsaDiskLruCacheProxyService(Application application) {
    }

    /** Stores the cache file of key in the shared cache: 0 when stored. */
    public int a(String key) {
        return -1;
    }

    /** Copies the shared cache's file of key into the app's cache: 0 when found. */
    public int b(String key) {
        return -1;
    }
}
