// Stand-in for the video ad SDK's video model: the cache directory and file name of one video.
package com.bykv.vk.openvk.component.video.api.c;

public class d_2 {
    private final String dir;
    private final String fileName;

    public d_2(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public String a() {
        return dir;
    }

    public String l() {
        return fileName;
    }
}
