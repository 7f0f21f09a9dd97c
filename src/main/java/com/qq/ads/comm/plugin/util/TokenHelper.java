package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

/** Fills a placeholder token of a url template with a value. */
public final class TokenHelper {
    private TokenHelper() {
    }

    public static String replaceToken(String template, String token, String value) {
        if (template == null || TextUtils.isEmpty(token)) {
            return template;
        }
        return template.replace(token, value == null ? "" : value);
    }
}
