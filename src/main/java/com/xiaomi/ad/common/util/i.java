/*
 * Wraps SystemPropertyUtils.get with an empty-string default, so callers pass only the key.
 */
package com.xiaomi.ad.common.util;

import com.xiaomi.onetrack.util.SystemPropertyUtils;

/**
 * 系统属性读取
 */
public final class i {
    private i() {
    }

    /** 系统属性 key 的值；没有时为 "" */
    public static String a(String key) {
        return SystemPropertyUtils.get(key, "");
    }
}
