/*
 * Keeps one device identifier per install, reads it from MMKV storage first and falls back to
 * deriving it from identifiers supplied by the tracking SDK's az class. getDeviceId is the usual
 * entry point: when storage is empty and the ad bridge is initialized, it spaces out retries and
 * hands off to updateDeviceId. updateDeviceId either accepts a valid external ID or runs
 * collectDeviceId. collectDeviceId tries several identifier sources in order and stops at the
 * first one that yields an ID passing isValidDeviceId. The deviceId, idType, retryCount and
 * lastAttemptTime fields are shared state mutated across these calls, and getSourceHash reports
 * the stored source type.
 */
package app.device.identity;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.asset.cache.Base64Codec;
import app.asset.cache.LogUtils;
import app.asset.cache.MmkvStore;
import ad.bridge.core.AdBridge;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 设备ID管理类
 * 负责获取、存储和管理设备唯一标识符
 * 核心流程：
 * 1. 从本地存储读取设备ID，如果存在则直接使用
 * 2. 如果不存在，通过多种方式尝试获取设备ID（按优先级）
 * 3. 将获取到的ID保存到本地存储
 */
public class DeviceIdManager {
    // 单例实例
    public static DeviceIdManager instance;
    // 设备ID缓存
    public String deviceId;
    // 设备ID来源类型（标识ID是通过哪种方式获取的）
    public String idType;
    // 重试次数计数
    public int retryCount;
    // 首次尝试时间戳（用于延迟重试）
    public long lastAttemptTime;

    /**
     * 获取DeviceIdManager单例
     */
    public static DeviceIdManager getInstance() {
        // The instance is created on the first call and that same object is returned afterwards.
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * 获取设备ID
     * 业务流程：
     * 1. 优先从本地存储读取设备ID
     * 2. 如果本地存储中没有，但广告模块已初始化，则尝试重新获取设备ID
     * 3. 使用延迟重试机制，避免频繁请求
     * 4. 最终返回可用的deviceId，如果都获取不到则返回空字符串
     */
    public String getDeviceId() {
        // 1. 从MMKV（本地存储）中读取已保存的设备ID
        deviceId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 53), "");
        // 2. 如果本地存储中有ID，直接返回
        if (TextUtils.isEmpty(deviceId)) {
            // 3. 本地没有ID，检查广告模块是否已初始化
            if (AdBridge.shared().isInitialized()) {
                // 4. 首次调用只记录时间，之后超过1500ms才重试
                long currentTime = System.currentTimeMillis();
                // lastAttemptTime is set only once, so after the first 1500 ms every call that
                // still finds storage empty triggers a retry. For example, first call at t=1000
                // records 1000; a call at 2000 (diff 1000) does nothing; calls at 2600 and 2700
                // both retry.
                if (lastAttemptTime == 0) {
                    lastAttemptTime = currentTime;
                } else {
                    // 5. 超过1500ms才重试，避免频繁请求
                    if (currentTime - lastAttemptTime > 1500) {
                        // Incrementing before the call means updateDeviceId sees retryCount of at
                        // least 1, so its first-empty-ID gate never swallows this retry.
                        retryCount = retryCount + 1;
                        // 使用第三方SDK提供的标识重新获取
                        updateDeviceId(az.MUCvri(), true);
                    }
                }
            }
        }
        // This is "" when storage is empty and no retry ran; otherwise it is whatever
        // updateDeviceId or collectDeviceId left in the field, which may be an unsaved fallback.
        return deviceId;
    }

    /**
     * 获取设备ID来源类型的编码值
     */
    public String getSourceHash() {
        // idType is filled lazily: memory first, then storage, then a preset, so later calls skip
        // the storage read.
        if (TextUtils.isEmpty(idType)) {
            idType = MmkvStore.getMMKV().getString(HexDecryptUtils.decrypt(new byte[]{}, 196), "");
            if (TextUtils.isEmpty(idType)) {
                idType = HexDecryptUtils.decrypt(new byte[]{}, 209);
            }
        }
        // The bytes use the platform default charset before Base64 encoding.
        String encodedType = Base64Codec.encode(idType.getBytes());
        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 176),
                Base64DecryptUtils.decrypt(new byte[]{}, 104) + encodedType);
        return encodedType;
    }

    /**
     * 刷新设备ID
     */
    public void refreshDeviceId(String newId) {
        // Passing false means the full collection runs only when the ad bridge reports a last
        // Activity.
        updateDeviceId(newId, false);
    }

    /**
     * 更新设备ID
     * 本地已有有效ID时不做处理；传入的ID有效时直接使用并保存，
     * 否则在满足条件时执行完整的多级获取流程
     *
     * @param newId 第三方或外部提供的新设备ID
     * @param isAttempted 为true时即使没有当前Activity也执行完整获取流程
     */
    public void updateDeviceId(String newId, boolean isAttempted) {
        // 1. 检查本地是否已有有效ID，如果有则不重复获取
        deviceId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 97), "");
        // A stored valid ID wins over newId, so once saved the ID does not change through this
        // method.
        if (isValidDeviceId(deviceId)) {
            return;
        }
        // 2. 首次传入空ID时只计数，不做获取
        if (retryCount <= 0 && TextUtils.isEmpty(newId)) {
            // The very first call with an empty newId while retryCount is still 0 only bumps the
            // counter; a second such call goes on to collection.
            retryCount++;
        } else {
            String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 231);
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 11), logPrefix + newId);
            // 3. 验证第三方返回的ID是否有效，如果有效则使用
            if (isValidDeviceId(newId)) {
                idType = Base64DecryptUtils.decrypt(new byte[]{}, 68);
                // nameUUIDFromBytes gives a name-based MD5 UUID, so the same newId always yields
                // the same deviceId across runs.
                deviceId = UUID.nameUUIDFromBytes(newId.getBytes()).toString();
                MmkvStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 181), deviceId);
                MmkvStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 219), idType);
            } else {
                // 4. 存在当前Activity或强制获取时，执行完整的多级获取流程
                if (AdBridge.shared().getLastActivity() != null || isAttempted) {
                    collectDeviceId();
                }
            }
        }
    }

    /**
     * 按优先级依次尝试各种标识符组合生成设备ID，并保存到本地存储
     */
    public final void collectDeviceId() {
        // At entry deviceId holds the invalid stored value read by updateDeviceId, so step 1 or
        // step 2 runs first.
        int apiLevel = Build.VERSION.SDK_INT;

        // 1. Android 8.0以下版本先尝试的标识符组合
        if (apiLevel < 26) {
            // If both parts are empty the concatenation is empty and the step only logs; a
            // non-empty result becomes a UUID, which then passes validation unless it matches the
            // invalid pattern.
            String id = az.LjAJhEKKoqiv() + az.pJjXvAZ();
            if (!TextUtils.isEmpty(id)) {
                idType = az.pJjXvAZ() + Base64DecryptUtils.decrypt(new byte[]{}, 20);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            // Each step logs its raw input whether or not it produced an ID.
            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 69),
                    HexDecryptUtils.decrypt(new byte[]{}, 121) + id);
        }
        // 2. 如果仍未获取到，尝试下一种标识符
        if (!isValidDeviceId(deviceId)) {
            String id = az.DewT();
            if (!TextUtils.isEmpty(id)) {
                idType = id + Base64DecryptUtils.decrypt(new byte[]{}, 225);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 58),
                    HexDecryptUtils.decrypt(new byte[]{}, 251) + id);
        }
        // 3. 如果仍未获取到，尝试下一种标识符
        if (!isValidDeviceId(deviceId)) {
            String id = az.rTQsmvBxXOOBUSjV();
            if (!TextUtils.isEmpty(id)) {
                idType = id + HexDecryptUtils.decrypt(new byte[]{}, 76);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 185),
                    Base64DecryptUtils.decrypt(new byte[]{}, 130) + id);
        }
        // 4. 如果仍未获取到，且取值与两个预设值之一相同，使用另一组标识符组合
        if (!isValidDeviceId(deviceId)) {
            String id = az.ptHYqvZghJXxlzuHeX();
            // Lowercasing makes the comparison with the two preset values case-insensitive.
            if (!TextUtils.isEmpty(id) && (id.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 158))
                    || id.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 146)))) {
                String id2 = az.rWdxzcZFdiGx("") + az.pJjXvAZ();
                if (!TextUtils.isEmpty(id2)) {
                    idType = az.pJjXvAZ() + Base64DecryptUtils.decrypt(new byte[]{}, 72);
                    deviceId = UUID.nameUUIDFromBytes(id2.getBytes()).toString();
                }
                LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 233),
                        HexDecryptUtils.decrypt(new byte[]{}, 159) + id2);
            }
        }
        // 5. 如果仍未获取到，在Android 8.0+上尝试标识符组合（排除预设的无效值）
        if (!isValidDeviceId(deviceId) && apiLevel >= 26) {
            String id = az.MqZKdQonN();
            // id2 starts with the non-empty id, so the following emptiness check holds whenever
            // this branch is entered.
            if (!TextUtils.isEmpty(id) && !id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 98))) {
                String id2 = az.MqZKdQonN() + az.niMMdU();
                if (!TextUtils.isEmpty(id2)) {
                    idType = az.niMMdU() + HexDecryptUtils.decrypt(new byte[]{}, 144);
                    deviceId = UUID.nameUUIDFromBytes(id2.getBytes()).toString();
                }
                LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 95),
                        HexDecryptUtils.decrypt(new byte[]{}, 72) + id2);
            }
        }
        // 6. 如果仍未获取到，尝试最后一种标识符组合
        if (!isValidDeviceId(deviceId)) {
            String id = az.uVrJkU() + az.pJjXvAZ();
            if (!TextUtils.isEmpty(id)) {
                idType = az.pJjXvAZ() + Base64DecryptUtils.decrypt(new byte[]{}, 173);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 237),
                    Base64DecryptUtils.decrypt(new byte[]{}, 154) + id);
        }
        // 7. 全部失败时使用预设的默认值
        if (!isValidDeviceId(deviceId)) {
            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 16),
                    Base64DecryptUtils.decrypt(new byte[]{}, 146));
            deviceId = HexDecryptUtils.decrypt(new byte[]{}, 140);
        }
        // 8. 结果不是预设值时，保存到本地存储
        if (!deviceId.equals(HexDecryptUtils.decrypt(new byte[]{}, 156))) {
            MmkvStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 252), deviceId);
            MmkvStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 149), idType);
        }
    }

    /**
     * 验证设备ID是否有效
     * 为空或与无效格式匹配的ID视为无效
     */
    public boolean isValidDeviceId(String id) {
        // Null and empty strings are rejected before the pattern, so the regex never sees them.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The pattern is compiled on every call, and matches() requires the whole ID to fit the
        // pattern; a partial match still counts as valid.
        java.util.regex.Matcher matcher = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 184)).matcher(id);
        return !matcher.matches();
    }
}
