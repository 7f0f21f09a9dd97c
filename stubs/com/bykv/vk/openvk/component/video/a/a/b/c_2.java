// Stand-in for the video ad SDK's preloader: the running preloads by key.
package com.bykv.vk.openvk.component.video.a.a.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class c_2 {
    /** Preloads in progress; their files are in use. */
    public static final Map<String, b> a = new ConcurrentHashMap<>();

    private c_2() {
    }
}
