/*
 * Reads files packaged in the app's assets as UTF-8 text. read copies an asset stream fully and
 * decodes it, readResource turns any IOException into null, and loadEntries reads every name
 * listed under a directory, letting the first failure abort the whole list.
 */
package app.asset.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取 assets 中的条目
 */
public final class AssetLoader {
    /** 读取一个 asset 文件的文本；不存在时为 null */
    public static String readResource(Context context, String name) {
        try {
            return read(context, name);
        } catch (IOException e) {
            return null;
        }
    }

    /** 读取 asset 目录下每个文件的文本，按文件名顺序 */
    public static List<String> loadEntries(Context context, String dir) throws IOException {
        List<String> entries = new ArrayList<>();
        // Paths are joined as dir/name in the order the listing returns; a null listing gives an
        // empty list.
        String[] names = context.getAssets().list(dir);
        if (names != null) {
            for (String name : names) {
                entries.add(read(context, dir + "/" + name));
            }
        }
        return entries;
    }

    private static String read(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once on the whole byte array, so a multi-byte character split
            // across two 4096-byte reads still comes out whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs even when a read throws, so the stream is closed on every path.
            in.close();
        }
    }
}
