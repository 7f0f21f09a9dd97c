/*
 * Supplies a device string by delegating to d_2's reflective lookup, and reports through a()
 * whether two values fetched via i.a are both present.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.i;

public class c_2 extends a_2 {

    @Override
    public String a(Context context) {
        return d_2.a(context);
    }

    public static boolean a() {
        // Returns true only when both lookups are non-empty; a null or empty result from either
        // gives false.
        if (!TextUtils.isEmpty(i.a(HexDecryptUtils.decrypt(new byte[]{}, 70))) &&
                !TextUtils.isEmpty(i.a(Base64DecryptUtils.decrypt(new byte[]{}, 31)))) {
            return true;
        }

        return false;
    }
}
