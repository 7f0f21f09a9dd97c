/*
 * Joins two strings with a separator only when their combined length fits a configurable limit. An
 * oversized pair is logged and reported, and the first string comes back alone. The two variants
 * differ only in setting key, separator, log strings and report id.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.report.ReportManager;

public class StringConcatUtil {

    // 拼接后字符串的默认最大长度，可由配置覆盖
    private static final int DEFAULT_MAX_STRING_LEN = 2000;

    public static String concatWithLimit(String s1, String s2) {

        // Null or empty input skips the limit check and returns s1 unchanged, which may itself be
        // null or empty.
        if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
            // Read on every call, so a changed setting applies to the next concatenation.
            int maxLen = AdServiceHolder.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 132), DEFAULT_MAX_STRING_LEN);
            int length = s1.length() + s2.length();
            // The limit counts only the two inputs, not the separator. With the default 2000,
            // lengths 1500 and 500 are joined, while 1500 and 501 are rejected.
            if (length <= maxLen) {
                s1 = StringUtils.concat(s1, HexDecryptUtils.decrypt(new byte[]{}, 148), s2);
            } else {
                Logger2.logWithTag(Base64DecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 219), new Object[]{s1, s2});
                ReportManager.report(100022, null);
            }
        }
        return s1;

    }

    public static boolean matchesPattern(String input) {
        return StringUtils.matches(input, Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 10));
    }

    /* 与 concatWithLimit 相同，但使用另一个配置项和上报 id */
    public static String concatWithLimitAlt(String s1, String s2) {

        if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
            int maxLen = AdServiceHolder.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{}, 100), DEFAULT_MAX_STRING_LEN);
            int length = s1.length() + s2.length();
            if (length <= maxLen) {
                s1 = StringUtils.concat(s1, HexDecryptUtils.decrypt(new byte[]{}, 189), s2);
            } else {
                Logger2.logWithTag(Base64DecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 45), new Object[]{s1, s2});
                ReportManager.report(100162, null);
            }
        }
        return s1;

    }
}
