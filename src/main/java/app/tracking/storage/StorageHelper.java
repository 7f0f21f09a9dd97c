/*
 * Maps numeric setting types to MMKV entries: types 12 and 23 are int settings, and types 19 to
 * 22, 24 and 25 are byte-array settings stored as strings. Reads pass the stored string through az
 * before returning bytes, and writes pass the bytes through az before storing. Any other type
 * reads as 0 or an empty array and is ignored on write. Each call builds its key with the decrypt
 * helpers, using the arguments for that type.
 */
package app.tracking.storage;

import android.content.Context;

import app.asset.cache.MmkvStore;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

/**
 * 跟踪存储辅助工具
 * 负责跟踪数据的持久化存储
 */
public final class StorageHelper
{
    /**
     * 初始化跟踪存储（空实现）
     * @param context 应用上下文
     */
    public static void init(Context context) {

    }

    /**
     * 读取整型配置项
     * @param type 配置项类型标识
     * @return 配置项的值，未知类型或出错时返回0
     */
    public static int getIntSetting(int type) {
        // Exceptions from the read or from building the key are printed and return 0, the same
        // value as an unset entry or an unknown type.
        try {
            switch (type) {

                case 12:
                    return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{},175),
                            0);
                case 23:
                    return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{},222),
                            0);
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 存储整型配置项
     * @param type 配置项类型标识
     * @param putIntSetting 要存储的整型值
     */
    public static void putIntSetting(int type, int putIntSetting) {
        // Unlike getIntSetting, there is no try/catch here, so failures reach the caller.
        switch (type) {

            case 12:
                MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{},30), putIntSetting);
                break;
            case 23:
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{},139),putIntSetting);
                break;
        }
    }

    /**
     * 读取字节数组配置项
     * @param type 配置项类型标识
     * @return 配置项的字节数组， 未知类型则返回空数组
     */
    public static byte[] getBytesSetting(int type) {
        // Every known case replaces this value, and unknown types return early.
        String unSavedSessionInfos = "";
        switch (type) {
            case 19:
                // A missing entry defaults to an empty string, which is still passed to az.
                unSavedSessionInfos = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{},247), "");
                break;
            case 20:
                unSavedSessionInfos = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{},7), "");
                break;
            case 21:
                unSavedSessionInfos = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{},38), "");
                break;
            case 22:
                unSavedSessionInfos = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{},83), "");
                break;
            case 24:
                unSavedSessionInfos = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{},179), "");
                break;
            case 25:
                unSavedSessionInfos = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{},52), "");
                break;
            default:
                // Unknown types return an empty array without touching storage; an empty string
                // gives zero bytes in any charset.
                return "".getBytes();
        }
        return az.i111IiI(unSavedSessionInfos);
    }

    /**
     * 存储字节数组配置项
     * @param type 配置项类型标识
     * @param strUserId 要存储的字节数组
     */
    public static void putBytesSetting(int type, byte[] strUserId) {
        // Unknown types fall through the switch, and nothing is written.
        switch (type) {

            case 19:
                MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{},78), az.iiii1i(strUserId));
                break;
            case 20:
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{},100), az.iiii1i(strUserId));
                break;
            case 21:
                MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{},21), az.iiii1i(strUserId));
                break;
            case 22:
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{},84), az.iiii1i(strUserId));
                break;
            case 24:
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{},102), az.iiii1i(strUserId));
                break;
            case 25:
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{},237), az.iiii1i(strUserId));
                break;
        }
    }
}
