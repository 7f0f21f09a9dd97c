// Stand-in for the ad SDK plugin's cache registry: one cache object per key, made on first use.
package com.qq.e.comm.plugin.manager.cache;

import java.util.HashMap;
import java.util.Map;

public final class CacheRegistry {
    private static final Map<String, Object> CACHES = new HashMap<>();

    private CacheRegistry() {
    }

    public static synchronized <T> T get(String key, Class<T> type) {
        Object cache = CACHES.get(key);
        if (!type.isInstance(cache)) {
            try {
                cache = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            CACHES.put(key, cache);
        }
        return type.cast(cache);
    }
}
