/*
 * Converts text to Base64 of its UTF-8 bytes through Base64Codec, and back again; decode does the
 * same as decodeText.
 */
package app.asset.cache;

import java.nio.charset.StandardCharsets;

/**
 * 文本编解码（UTF-8 文本与 Base64 之间）
 */
public final class TextCodec {
    public static String encodeText(String text) {
        return Base64Codec.encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeText(String text) {
        return new String(Base64Codec.decode(text), StandardCharsets.UTF_8);
    }

    public static String decode(String text) {
        return decodeText(text);
    }
}
