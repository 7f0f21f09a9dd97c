// Stand-in for the video ad SDK's video cache interface: the cache directories and their cleaning.
package com.bykv.vk.openvk.component.video.api.a;

import com.bykv.vk.openvk.component.video.api.c.d_2;

public interface b {
    void a(String dir);

    String a();

    String b();

    String c();

    String d();

    void e();

    long b(d_2 model);

    boolean a(d_2 model);
}
