package com.qq.ads.comm.plugin.util;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class PermissionUtil {

    public static boolean hasPermission(Context context) {
        return context.checkCallingOrSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 65)) == 0;
    }
}
