// Stand-in for the ad SDK plugin's ad resource cache. The SDK downloads ad resources into it; no
// download runs here, so it holds nothing.
package com.qq.e.comm.plugin.resource;

import com.qq.e.comm.plugin.data.AdItemSettings;

public class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    public Object get(AdItemSettings settings) {
        return null;
    }
}
