// Stand-in for the video ad SDK's preload task: the video it preloads.
package com.bykv.vk.openvk.component.video.a.a.b;

import com.bykv.vk.openvk.component.video.api.c.d_2;

public class b {
    private final d_2 model;

    public b(d_2 model) {
        this.model = model;
    }

    public d_2 a() {
        return model;
    }
}
