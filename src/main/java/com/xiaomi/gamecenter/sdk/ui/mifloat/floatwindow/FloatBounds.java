/*
 * A plain mutable rectangle: left and top for position, width and height for size. Callers read
 * and write the public ints directly, and the float-window tasks read width and height as the area
 * they lay views out in.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class FloatBounds {
    public int left;
    public int top;
    public int width;
    public int height;

    @Override
    public String toString() {

        // When the patch proxy reports a replacement as supported, its String result is returned
        // as is. Otherwise the text lists the fields in the order width, height, left, top and
        // ends with a closing brace.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : HexDecryptUtils.decrypt(new byte[]{}, 85) + width + HexDecryptUtils.decrypt(new byte[]{}, 33) + height + Base64DecryptUtils.decrypt(new byte[]{}, 53) + left + HexDecryptUtils.decrypt(new byte[]{}, 147) + top + "}";
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
