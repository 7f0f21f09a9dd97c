// Stand-in for the video ad SDK's download task: the running downloads by key, each with its video.
package com.bykv.vk.openvk.component.video.a.a;

import com.bykv.vk.openvk.component.video.api.c.d_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    /** Downloads in progress; their files are in use. */
    public static final Map<String, a_2> a = new ConcurrentHashMap<>();
    private final d_2 model;

    public a_2(d_2 model) {
        this.model = model;
    }

    public d_2 a() {
        return model;
    }
}
