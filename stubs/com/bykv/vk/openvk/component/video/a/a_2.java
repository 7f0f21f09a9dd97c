// Stand-in for the video ad SDK's cache limits: how many files each video cache directory may hold.
package com.bykv.vk.openvk.component.video.a;

public final class a_2 {
    private a_2() {
    }

    /** Preloaded videos. */
    public static int b() {
        return 10;
    }

    /** Played videos. */
    public static int c() {
        return 10;
    }

    /** Video covers. */
    public static int d() {
        return 10;
    }

    /** Temporary downloads. */
    public static int e() {
        return 10;
    }
}
