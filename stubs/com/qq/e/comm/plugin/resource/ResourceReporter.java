// Stand-in for the ad SDK plugin's resource reporter: logs a resource lookup and its outcome.
package com.qq.e.comm.plugin.resource;

import android.util.Log;

import com.qq.e.comm.plugin.data.AdItemSettings;

public final class ResourceReporter {
    private ResourceReporter() {
    }

    public static void report(int result, int adType, AdItemSettings settings) {
        Log.d("ResourceReporter", "resource " + result + " for ad type " + adType
                + (settings == null ? "" : " key " + settings.getResourceKey()));
    }
}
