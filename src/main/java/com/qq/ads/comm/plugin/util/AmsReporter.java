/*
 * Gates a reporting call and three boolean switches on integer settings read from the shared
 * service holder.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

public class AmsReporter {

    public static void reportIfEnabled(String str) {
        // Runs only when the setting is nonzero (default 1, so on when unset) and str is
        // non-empty. It first passes the context and a configured string to the shared client,
        // then sends what that client builds from str through RequestUtil.
        if (AdServiceHolder.getInstance().getSettings().getInt(
                Base64DecryptUtils.decrypt(new byte[]{}, 231), 1) != 0 && !TextUtils.isEmpty(str)) {
            com.tencent.ams.a.a.a.a_2.a().b(
                    AdServiceHolder.getInstance().getContext(),
                    AdServiceHolder.getInstance().getSettings().getString(
                            Base64DecryptUtils.decrypt(new byte[]{}, 210)));
            RequestUtil.request(com.tencent.ams.a.a.a.a_2.a().a(str));
        }
    }

    public static boolean isDetectionOff() {
        // Each of these switches returns true when its setting is 0 or unset, because the default
        // is 0.
        return AdServiceHolder.getInstance().getSettings().getInt(
                HexDecryptUtils.decrypt(new byte[]{}, 173), 0) == 0;
    }

    public static boolean isBlockOff() {
        return AdServiceHolder.getInstance().getSettings().getInt(
                Base64DecryptUtils.decrypt(new byte[]{}, 125), 0) == 0;
    }

    public static boolean isCacheOff() {
        return AdServiceHolder.getInstance().getSettings().getInt(
                Base64DecryptUtils.decrypt(new byte[]{}, 98), 0) == 0;
    }
}
