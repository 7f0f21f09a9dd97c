package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** Which system build the device runs: the plain platform build or a vendor's. */
public class OSUtils {

    public enum ROM {
        ANDROID, VENDOR;

        /** Platform: the SDK level; vendor: the leading number of the incremental build, or -1. */
        public int getBaseVersion() {
            if (this == ANDROID) {
                return Build.VERSION.SDK_INT;
            }
            String incremental = String.valueOf(Build.VERSION.INCREMENTAL);
            int end = 0;
            while (end < incremental.length() && end < 9 && Character.isDigit(incremental.charAt(end))) {
                end++;
            }
            return end == 0 ? -1 : Integer.parseInt(incremental.substring(0, end));
        }

        /** Platform: the release name; vendor: the build's display id. */
        public String getVersion() {
            return this == ANDROID ? Build.VERSION.RELEASE : Build.DISPLAY;
        }
    }

    public static ROM getRom() {
        String maker = String.valueOf(Build.MANUFACTURER);
        return maker.equalsIgnoreCase("google") || maker.equalsIgnoreCase("unknown") ? ROM.ANDROID : ROM.VENDOR;
    }
}
