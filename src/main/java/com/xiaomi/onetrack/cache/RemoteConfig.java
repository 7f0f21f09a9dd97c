/*
 * Requests a remote configuration with a signed form POST, caches the returned data in preferences
 * with a randomized next-update time, and turns that cached data into an id-to-interval map.
 * refresh checks the network and the cache age before it calls upload, while uploadNow calls
 * upload without those checks. upload builds device and app parameters, posts them, and passes the
 * reply to parseConfig, which stores the data, the version and the next-update time. getIntervals
 * reads the cached data into the static intervalMap and falls back to three built-in intervals
 * when it finds no valid entry.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.util.StrategyManager;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 远程配置管理类，负责从服务端请求配置并解析间隔时间映射表
public class RemoteConfig {

    /**
     * Upper limit on how far ahead a stored next-update time may be. A time further out than this
     * forces a refresh.
     */
    private static final long CACHE_TTL_MS = 172800000L; // 48小时

    /**
     * Shared static map filled by getIntervals. Nothing in this class clears it, so once it has an
     * entry, later cache updates from parseConfig are not read again.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalMap = new ConcurrentHashMap<>(); // 间隔时间映射表
    private static final String logTag = HexDecryptUtils.decrypt(
            new byte[]{}, 213
    );
    public static final String configKey = HexDecryptUtils.decrypt(
            new byte[]{}, 190
    );
    private static final String cacheKey = Base64DecryptUtils.decrypt(
            new byte[]{}, 126
    );
    private static final String dataKey = HexDecryptUtils.decrypt(
            new byte[]{}, 9
    );
    private static final String sourceKey = Base64DecryptUtils.decrypt(
            new byte[]{}, 14
    );

    // 启动远程配置任务
    public static void start() {
        TaskExecutor.execute(new ConfigRefreshTask()); // 执行配置刷新任务
    }

    // 刷新远程配置
    public static void refresh() {
        // Only this path applies the network and cache-age checks; uploadNow skips them.
        if (needsRefresh()) { // 如果需要刷新
            upload(); // 发起请求
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(
                    new byte[]{}, 218
            ), HexDecryptUtils.decrypt(
                    new byte[]{}, 151
            ));
        }
    }

    // 获取间隔时间映射表
    public static Map<Integer, Integer> getIntervals() {
        try {
            // Returns the live map itself, not a copy.
            if (!intervalMap.isEmpty()) return intervalMap; // 如果映射表不为空，直接返回

            String config = PreferenceUtil.getRemoteConfig(); // 从缓存中获取配置
            if (!TextUtils.isEmpty(config)) {
                JSONObject json = new JSONObject(config); // 解析配置为JSON对象
                JSONArray arr = json.optJSONArray(HexDecryptUtils.decrypt(
                        new byte[]{}, 182
                ));
                // If the array key is absent, the exception from this loop is caught below and the
                // method falls back to its end result.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    int id = obj.optInt(
                            Base64DecryptUtils.decrypt(new byte[]{}, 206)
                    );
                    int interval = obj.optInt(
                            HexDecryptUtils.decrypt(new byte[]{}, 32)
                    );
                    // Entries whose id or interval is missing, zero or negative are dropped. For
                    // example, an entry whose interval reads 0 adds nothing.
                    if (id > 0 && interval > 0) {
                        intervalMap.put(id, interval); // 将有效的间隔时间存入映射表
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(
                    new byte[]{}, 114
            ), Base64DecryptUtils.decrypt(
                    new byte[]{}, 255
            ) + e.toString());
        }
        // Entries added before an exception stay in the map, so a partly parsed array is returned
        // instead of the defaults.
        return intervalMap.isEmpty() ? defaultIntervals() : intervalMap; // 如果映射表为空，返回默认间隔时间
    }

    // 立即请求配置
    public static void uploadNow() {
        upload();
    }

    // 判断是否需要刷新配置
    private static boolean needsRefresh() {
        // Without a connection it reports false, so refresh sends no request.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(Base64DecryptUtils.decrypt(
                    new byte[]{}, 28
            ), Base64DecryptUtils.decrypt(
                    new byte[]{}, 183
            ));
            return false;
        }
        if (TextUtils.isEmpty(PreferenceUtil.getRemoteConfig())) return true; // 如果配置为空，需要刷新
        long nextUpdate = PreferenceUtil.getNextUpdateTime(); // 获取下次更新时间
        // Example: a next update 49 hours ahead is more than 48 hours away and forces a refresh;
        // 10 hours ahead does not.
        return nextUpdate < System.currentTimeMillis() || (nextUpdate - System.currentTimeMillis()) > CACHE_TTL_MS; // 已过下次更新时间，或下次更新时间距今超过48小时
    }

    // 向服务端请求配置
    private static void upload() {
        // When this strategy feature is enabled, no request is built or sent.
        if (StrategyManager.isFeatureEnabled(Base64DecryptUtils.decrypt(
                new byte[]{}, 223
        ))) return;

        Map<String, String> params = new HashMap<String, String>();
        try {
            Context ctx = AppContext.getContext(); // 获取应用上下文
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 158
            ), OaidManager.getInstance().getOaid(ctx));
            params.put(Base64DecryptUtils.decrypt(
                    new byte[]{}, 161
            ), StrategyManager.getRegion());
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 29
            ), StrategyManager.getOsVersion());
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 140
            ), StrategyManager.isMiui() ? HexDecryptUtils.decrypt(
                    new byte[]{}, 148
            ) : Base64DecryptUtils.decrypt(
                    new byte[]{}, 80
            ));
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 217
            ), Base64DecryptUtils.decrypt(
                    new byte[]{}, 127
            ));
            params.put(Base64DecryptUtils.decrypt(
                    new byte[]{}, 53
            ), AppContext.getAppId());
            params.put(Base64DecryptUtils.decrypt(
                    new byte[]{}, 71
            ), StrategyManager.getRomVersion());
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 15
            ), DeviceUtil.getDeviceModel());
            params.put(HexDecryptUtils.decrypt(
                    new byte[]{}, 12
            ), StrategyManager.getBuildChannel());
            params.put(Base64DecryptUtils.decrypt(
                    new byte[]{}, 0
            ), HexDecryptUtils.decrypt(
                    new byte[]{}, 45
            ));

            String configAddr = ServerConfig.getInstance().getServerUrl(); // 获取请求地址
            // An IOException here is logged below and leaves the cached config and the next-update
            // time as they were.
            String resp = HttpUtils.postFormSigned(configAddr, params, true); // 发起POST请求
            Logger2.debug(HexDecryptUtils.decrypt(
                    new byte[]{}, 238
            ), HexDecryptUtils.decrypt(
                    new byte[]{}, 49
            ) + configAddr + Base64DecryptUtils.decrypt(
                    new byte[]{}, 228
            ) + resp); // 记录请求日志
            parseConfig(resp); // 解析响应
        } catch (IOException e) {
            Logger2.debug(HexDecryptUtils.decrypt(
                    new byte[]{}, 178
            ), Base64DecryptUtils.decrypt(
                    new byte[]{}, 76
            ) + e.toString()); // 记录请求失败的日志
        }
    }

    // 默认间隔时间
    private static HashMap<Integer, Integer> defaultIntervals() {
        // Returns a new HashMap on each call and never stores it in intervalMap, so the cache is
        // checked again on the next call.
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 900000);
        return map;
    }

    // 解析远程配置
    private static void parseConfig(String response) {
        // An empty or null reply changes nothing, including the next-update time.
        if (TextUtils.isEmpty(response)) return; // 如果响应为空，直接返回

        try {
            JSONObject respObj = new JSONObject(response); // 解析响应为JSON对象
            int code = respObj.optInt(HexDecryptUtils.decrypt(
                    new byte[]{}, 62
            ));
            // A missing code reads as 0 through optInt and is handled like success.
            if (code == 0) {
                String version = respObj.optString(Base64DecryptUtils.decrypt(
                        new byte[]{}, 130
                ));
                JSONObject data = respObj.optJSONObject(Base64DecryptUtils.decrypt(
                        new byte[]{}, 176
                ));
                if (data != null) {
                    JSONObject dataObj = data.optJSONObject(Base64DecryptUtils.decrypt(
                            new byte[]{}, 230
                    ));
                    // The nested payload, when present, is applied to ServerConfig. The whole data
                    // object is what gets cached and what getIntervals later parses.
                    if (dataObj != null) ServerConfig.getInstance().parsePayload(dataObj);
                    PreferenceUtil.setRemoteConfig(data.toString()); // 将数据对象存入远程配置缓存
                    PreferenceUtil.setConfigVersion(version); // 设置配置版本号
                }
                // Runs for any reply with code 0, even one without data. Random gives 0 to
                // 86,399,999, so the next update falls between 24 hours and just under 48 hours
                // from now, inside the limit that needsRefresh checks.
                PreferenceUtil.setNextUpdateTime(System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000)); // 下次更新时间：24小时后再加0-24小时随机
            }
        } catch (JSONException e) {
            // For malformed JSON, nothing is cached and the next-update time does not move.
            Logger2.debug(Base64DecryptUtils.decrypt(
                    new byte[]{}, 141
            ), Base64DecryptUtils.decrypt(
                    new byte[]{}, 232
            ) + e.toString()); // 记录解析失败的日志
        }
    }
}
