// Stand-in for the ad SDK plugin's per-placement feature check. Features are switched on by the
// SDK's server settings, which are not here: none is on.
package com.qq.e.comm.plugin.feature;

import android.content.Context;

public final class FeatureChecker {
    private FeatureChecker() {
    }

    public static boolean isEnabled(String feature, Context context, String posId) {
        return false;
    }
}
