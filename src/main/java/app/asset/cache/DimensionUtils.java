/*
 * Looks up a dimension resource by a fixed name, type and package and returns its size in pixels,
 * or 0 when getIdentifier finds no match and returns 0.
 */
package app.asset.cache;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DimensionUtils {
    public static int getDimensionPixelSizeByName(Context context) {
        int resourceId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 55));
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
