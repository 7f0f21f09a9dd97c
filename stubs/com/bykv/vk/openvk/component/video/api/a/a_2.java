// Stand-in for the video ad SDK's cache entry: the files of one cache directory and how many it may hold.
package com.bykv.vk.openvk.component.video.api.a;

import java.io.File;

public class a_2 {
    private final File[] files;
    private final int maxCount;

    public a_2(File[] files, int maxCount) {
        this.files = files;
        this.maxCount = maxCount;
    }

    public File[] a() {
        return files;
    }

    public int b() {
        return maxCount;
    }
}
