/*
 * String constants that callers use as storage keys and a channel value; the private constructor
 * prevents instances.
 */
package app.asset.cache;

/**
 * 字符串常量表：服务器下发配置的存储键和默认上报渠道
 * 原值为隐藏字符串，运行时即为 ""
 */
public final class StringTable {
    public static final String KEY_NAME = "";
    public static final String KEY_PATH = "";
    public static final String KEY_VALUE = "";
    public static final String decodedString = "";

    private StringTable() {
    }
}
