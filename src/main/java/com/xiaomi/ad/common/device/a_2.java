/*
 * Abstract type whose single method maps a Context to a String.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

/**
 * 设备标识提供者：由上下文取得一个标识
 */
public abstract class a_2 {
    public abstract String a(Context context);
}
