// Stand-in for the ad SDK plugin's statistics reporter (its server is not here): logs each event.
package com.qq.e.comm.plugin.stat;

import android.util.Log;

public final class StatReporter {
    private StatReporter() {
    }

    public static void report(StatEvent event) {
        Log.d("StatReporter", "report " + event);
    }
}
