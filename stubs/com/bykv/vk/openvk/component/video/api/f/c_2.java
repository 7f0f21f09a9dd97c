// Stand-in for the video ad SDK's logger: writes to the platform log.
package com.bykv.vk.openvk.component.video.api.f;

import android.util.Log;

public final class c_2 {
    private c_2() {
    }

    public static void b(String message) {
        Log.d("VideoCache", String.valueOf(message));
    }
}
