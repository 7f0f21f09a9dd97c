/*
 * Keeps one process-wide configuration object and hands out two string values read from it.
 * getConfigValues goes through getConfigObject, which uses the in-memory copy first, then the copy
 * stored in preferences and decrypted with KeyStoreCipher, and only then a network fetch.
 * fetchConfig generates a fresh symmetric key, wraps it with RsaCipher's built-in public key,
 * posts it to the ServerConfig URL, and decrypts the returned data with that same key before
 * caching and persisting the result. cachedConfig is shared by reads and fetches, but only
 * getConfigValues is synchronized.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {
    private static final String KEY_CONFIG = HexDecryptUtils.decrypt(new byte[]{}, 122);
    private static final String KEY_DEVICE = HexDecryptUtils.decrypt(new byte[]{}, 254);
    private static final String KEY_SIGNATURE = HexDecryptUtils.decrypt(new byte[]{}, 242);
    private static final String KEY_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 87);
    public static final JSONObject EMPTY_JSON = new JSONObject();
    private Context context;
    private JSONObject cachedConfig = null;
    /**
     * The same array is overwritten and returned on every call, so a caller holding an earlier
     * result sees later values.
     */
    private String[] configValues = new String[2];

    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private ConfigManager() {
        this.context = AppContext.getContext();
    }

    /**
     * Does nothing unless debug logging is on; otherwise picks one of two messages depending on
     * whether either value is empty.
     */
    private void logValues() {
        if (Logger2.debugEnabled) {
            if (TextUtils.isEmpty(configValues[0]) || TextUtils.isEmpty(configValues[1])) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 255),
                        HexDecryptUtils.decrypt(new byte[]{}, 21));
            } else {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 161),
                        HexDecryptUtils.decrypt(new byte[]{}, 184));
            }
        }
    }

    /**
     * 获取缓存中的配置，没有时从本地读取，仍没有则重新拉取
     */
    private JSONObject getConfigObject() {
        JSONObject config = null;
        // A successful read from preferences is kept in memory so later calls skip decryption; a
        // failed read leaves cachedConfig null, so the next call tries again.
        if (cachedConfig == null) {
            config = readCachedConfig();
            if (config != null)
                cachedConfig = config;
        } else {
            config = cachedConfig;
        }
        // The result can still be null when the fetch fails and nothing was cached, or EMPTY_JSON
        // when the device check blocks the fetch.
        if (config == null) {
            config = fetchConfig();
        }
        return config;
    }

    /**
     * Returns null for an empty preference, a decryption failure or malformed JSON; exceptions are
     * printed, never thrown.
     */
    private JSONObject readCachedConfig() {
        try {
            String cache = PreferenceUtil.getConfig();
            if (TextUtils.isEmpty(cache))
                return null;
            cache = KeyStoreCipher.decryptWithKeyStore(context, cache);
            return new JSONObject(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized String[] getConfigValues() {
        JSONObject configObj = getConfigObject();
        // A null config yields "", and optString also yields "" when the key is absent, so neither
        // slot is ever null.
        configValues[0] = (configObj != null) ? configObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 193)) : "";
        configValues[1] = (configObj != null) ? configObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 149)) : "";
        logValues();
        return configValues;
    }

    /**
     * Returns EMPTY_JSON without any network call when the device check blocks; that value is not
     * stored in cachedConfig, so every later call checks again. On a failed request or a non-zero
     * error code it returns whatever cachedConfig already held, possibly null.
     */
    public JSONObject fetchConfig() {
        try {
            if (DeviceInfoUtil.isBlocked(Base64DecryptUtils.decrypt(new byte[]{}, 43)))
                return EMPTY_JSON;
            // The key stays in this method so the response can be decrypted with it; the server
            // only receives it wrapped in RSA.
            byte[] aesKey = CipherUtils.generateKey();
            byte[] encryptedKey = RsaCipher.encryptWithDefaultKey(aesKey);
            String payload = Codec.encode(encryptedKey);
            Map<String, String> params = new HashMap<>();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 10), payload);
            String response = HttpUtils.postFormSigned(ServerConfig.getInstance().getUrl(), params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseObj = new JSONObject(response);
                int errorCode = responseObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 168));
                JSONObject configObj = responseObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 23));
                // optInt returns 0 when the code is missing, so a response with the config object
                // but no error code counts as success.
                if (errorCode == 0 && configObj != null) {
                    String data = configObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 210));
                    String signature = configObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 27));
                    if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(signature)) {
                        byte[] decrypted = CipherUtils.decrypt(Codec.decode(data), aesKey);
                        // The decrypted bytes are encoded back into a string so they can be stored
                        // as a JSON value.
                        String decoded = Codec.encode(decrypted);
                        JSONObject newConfig = new JSONObject();
                        newConfig.put(HexDecryptUtils.decrypt(new byte[]{}, 247), decoded);
                        newConfig.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), signature);
                        // Memory is updated before persisting; if encryption or saving throws, the
                        // new config is still used in memory but the fetch time is not recorded.
                        cachedConfig = newConfig;
                        PreferenceUtil.setConfig(KeyStoreCipher.encryptWithKeyStore(context, newConfig.toString()));
                        PreferenceUtil.setLastFetchTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 171),
                    HexDecryptUtils.decrypt(new byte[]{}, 52) + e.toString());
        }
        return cachedConfig;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so concurrent first
     * calls share one instance; AppContext must already hold a context by then, because the
     * constructor reads it.
     */
    private static final class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private SingletonHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
