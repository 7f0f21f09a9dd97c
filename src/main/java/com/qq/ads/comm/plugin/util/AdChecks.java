/*
 * Small stateless predicates over an event sink's type and over strings.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.report.event.EventSink;

public class AdChecks {

    /**
     * type == 100
     */
    public static boolean isTargetType(EventSink collector) {
        return collector.getType() == 100;
    }

    /**
     * 短字符串
     */
    public static boolean isShortString(String str) {
        // Null or empty gives false. Lengths 1 to 12 give true, so 12 characters pass and 13 fail.
        return !TextUtils.isEmpty(str) && str.length() <= 12;
    }

    public static boolean startsWithPrefix(String str) {
        // A null str throws NullPointerException.
        return str.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 165));
    }
}
