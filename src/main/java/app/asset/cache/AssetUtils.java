/*
 * Wraps asset access: existence is tested by actually opening and closing the asset, and missing
 * or unreadable text becomes an empty string.
 */
package app.asset.cache;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets 文件工具
 */
public final class AssetUtils {
    private AssetUtils() {
    }

    /** assets 中是否有该文件 */
    public static boolean assetExists(String name, Context context) {
        try {
            InputStream in = context.getAssets().open(name);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 读取 assets 文件的文本；没有时为 "" */
    public static String readAsset(String name, Context context) {
        String text = AssetLoader.readResource(context, name);
        return text == null ? "" : text;
    }
}
