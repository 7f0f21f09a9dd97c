package adsdk.core.internal.common.impl.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Keeps the clicked ad under its id, so the page the click opens (it gets only the id) can find it.
public final class AdClickRecorder {
    private static final Map<Long, BaseAdInfo> clicked = new ConcurrentHashMap<>();

    public static void record(long id, BaseAdInfo info) {
        if (info != null) {
            clicked.put(id, info);
        }
    }

    public static BaseAdInfo get(long id) {
        return clicked.get(id);
    }
}
