package com.qq.ads.comm.plugin.util;

/** String joining and pattern checks of the ad plugin. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** Whether the input matches any of the regular expressions. */
    public static boolean matches(String input, String... patterns) {
        if (input == null) {
            return false;
        }
        for (String pattern : patterns) {
            if (pattern != null && input.matches(pattern)) {
                return true;
            }
        }
        return false;
    }
}
