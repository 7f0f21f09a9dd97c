package com.xiaomi.onetrack.util;

import java.util.Comparator;

/**
 * Orders device ids by length, then alphabetically, so a device's id list always comes out the same.
 */
public class DeviceIdComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        if (a.length() != b.length()) {
            return a.length() - b.length();
        }
        return a.compareTo(b);
    }
}
