// Stand-in for the ad SDK plugin's video holder: the ad video shown in a context, if any. The
// SDK's video views are not here, so no context holds a video.
package com.qq.e.comm.plugin.video;

import android.content.Context;

public class VideoHolder {
    public static VideoHolder from(Context context) {
        return null;
    }

    public VideoPlayer getPlayer() {
        return null;
    }
}
