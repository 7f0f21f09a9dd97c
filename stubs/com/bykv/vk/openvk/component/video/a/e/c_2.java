// Stand-in for the video ad SDK's cache file helper: a video's cache file, its temporary download
// file (".temp" beside it) and the cached size.
package com.bykv.vk.openvk.component.video.a.e;

import java.io.File;

public final class c_2 {
    private c_2() {
    }

    public static File b(String dir, String fileName) {
        return new File(dir, fileName);
    }

    public static File c(String dir, String fileName) {
        return new File(dir, fileName + ".temp");
    }

    public static long a(String dir, String fileName) {
        File file = b(dir, fileName);
        return file.exists() ? file.length() : c(dir, fileName).length();
    }
}
