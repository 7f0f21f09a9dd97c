/*
 * Holds the rules that decide how each reported event is treated: lists of blocked, sampled,
 * filtered and counted event names, plus interval settings kept in MmkvStore. loadRules starts the
 * flow by filling the lists from stored values or a cached config string. When shouldRequestConfig
 * allows, it posts an encrypted, compressed request on a TaskExecutor thread and retries through
 * fetchWithRetry. A successful response is decompressed, decrypted and passed to
 * applyRemoteConfig, which updates both the in-memory lists and their stored copies.
 * isBlockedEvent, classifyEvent, isCountedEvent and countEvent then read those lists through the
 * shared singleton returned by getInstance.
 */
package app.report.payload;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.asset.cache.AesCipherUtils;
import app.asset.cache.LogUtils;
import app.asset.cache.MmkvStore;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.config.store.SdkConfigStore;
import app.task2.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared rule holder; the four lists are the in-memory copy of the last applied config and are
 * only replaced by a non-empty array from either the response or storage.
 */
public class EventRuleManager {
    /**
     * Lazily created by getInstance on the first call, so callers share one set of lists.
     */
    public static EventRuleManager instance;
    /**
     * Names whose sending isBlockedEvent stops; empty means nothing is blocked.
     */
    public LinkedList<String> blockedEvents; // 阻止发送的事件列表
    public ArrayList<String> sampledEvents; // 采样事件列表（Type 1）
    public ArrayList<String> filteredEvents; // 过滤事件列表（Type 2）
    public ArrayList<String> countedEvents; // 需要计数上报的事件列表

    /**
     * Every list starts empty, so the lookup methods work before any config is loaded, simply
     * matching nothing.
     */
    public EventRuleManager() {
        if (blockedEvents == null) {
            blockedEvents = new LinkedList<>();
        }
        if (sampledEvents == null) {
            sampledEvents = new ArrayList<>();
        }
        if (filteredEvents == null) {
            filteredEvents = new ArrayList<>();
        }
        if (countedEvents == null) {
            countedEvents = new ArrayList<>();
        }
    }

    public static EventRuleManager getInstance() {
        if (instance == null) instance = new EventRuleManager();
        return instance;
    }

    /**
     * 请求远程配置，失败时按指数退避重试，成功后应用返回的配置
     *
     * @param remoteAddress        配置文件地址
     * @param gzipEncodedContent   已编码参数
     */
    public void fetchWithRetry(String remoteAddress, byte[] gzipEncodedContent) {
        // Six attempts in all; five waits at most, because no wait follows the last failure.
        int remainingAttempts = 6;
        int attempt = 0;

        while (remainingAttempts > 0) {
            HttpClient client = HttpClient.fetchSettingsStatic();
            HttpResponse resp = client.post(remoteAddress, gzipEncodedContent);

            // Any status code whose text differs from the decoded expected value counts as a
            // failed attempt.
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 36).equals(resp.getStatusCode() + "")) {
                // 读取失败
                remainingAttempts--;
                if (remainingAttempts > 0) {
                    // Backoff doubles from one minute: failures one to five wait 60, 120, 240, 480
                    // and 960 seconds, about 31 minutes in total before the loop gives up.
                    long waitTimeInMillis = (long) ((1 << attempt) * 60) * 1000L;  // 每次翻倍等待时间
                    attempt++;
                    try {
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 76),
                                HexDecryptUtils.decrypt(new byte[]{}, 13) + (waitTimeInMillis / 1000)
                                + HexDecryptUtils.decrypt(new byte[]{}, 17));
                        // Blocks the calling thread, which is why requestRemoteConfigIfNeeded runs
                        // this method on a background task.
                        Thread.sleep(waitTimeInMillis);
                    } catch (Throwable throwable) {
                        // If the sleep is interrupted, the error is only logged and the next
                        // attempt starts at once.
                        throwable.printStackTrace();
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 80),
                                HexDecryptUtils.decrypt(new byte[]{}, 207) + throwable);
                    }
                }
                // Skips the success branch and goes back to the loop test, which ends the loop
                // once remainingAttempts is zero.
                continue;
            }

            // 读取成功执行应用新配置
            try {
                byte[] responseBody = resp.getBody();
                // A successful status with no body ends the loop without changing any rule.
                if (responseBody != null) {
                    // The body is undone in the reverse of the request's order: decompress first,
                    // then AES-decrypt the Base64 text with a decoded key.
                    byte[] decodedContent = SdkConfigStore.decompress(responseBody);
                    String decodedStr = AesCipherUtils.decryptFromBase64(new String(decodedContent),
                            HexDecryptUtils.decrypt(new byte[]{}, 100));
                    LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 134),
                            HexDecryptUtils.decrypt(new byte[]{}, 195) + decodedStr);
                    applyRemoteConfig(decodedStr);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 205),
                        Base64DecryptUtils.decrypt(new byte[]{}, 184) + throwable);
            }
            // Reached only after a successful status; a body that fails to decompress, decrypt or
            // parse is logged and not retried.
            break;
        }
    }

    /**
     * Rate limit for config requests: returns true and records the current time as the new request
     * time on first use, after six hours, or while the loaded flag is still false.
     */
    public boolean shouldRequestConfig() {
        long currentTime = System.currentTimeMillis();
        long lastRequestTime = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 93), 0L);
        long sixHoursInMillis = 6 * 60 * 60 * 1000;
        boolean isRemoteConfigLoaded = MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 189), false);
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 248),
                HexDecryptUtils.decrypt(new byte[]{}, 85) + currentTime
                + HexDecryptUtils.decrypt(new byte[]{}, 195) + lastRequestTime
                + Base64DecryptUtils.decrypt(new byte[]{}, 49) + isRemoteConfigLoaded);
        // Zero is the default when nothing is stored, i.e. no request has ever been recorded.
        if (lastRequestTime == 0) {
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 69), currentTime);
            return true;
        }
        // Math.abs also triggers a fetch when the device clock has moved back more than six hours
        // (21,600,000 ms); the time is stored before the request is sent, so a failed fetch still
        // delays the next try.
        if (Math.abs(currentTime - lastRequestTime) > sixHoursInMillis || !isRemoteConfigLoaded) {//距离上次读取超过6小时重新拉取一次
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 69), currentTime);
            return true;
        }
        return false;
    }

    /**
     * Entry point: it must run before the lookup methods give useful answers, and it ends by maybe
     * scheduling a network refresh.
     */
    public void loadRules() {
        // 判断本地是否有远程配置
        if (isRemoteConfigLoaded()) {
            // With the flag set, the per-list JSON arrays saved by the apply methods are read back
            // instead of re-parsing a whole config.
            loadLocalRules();
        } else {
            // Without the flag, a whole config string cached in SdkConfigStore is applied if one
            // exists.
            String cacheConfig  = SdkConfigStore.getInstance().getString(Base64DecryptUtils.decrypt(new byte[]{}, 167));
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                    HexDecryptUtils.decrypt(new byte[]{}, 110) + cacheConfig);

            if (!TextUtils.isEmpty(cacheConfig)) {
                // 有缓存则直接应用
                applyRemoteConfig(cacheConfig);
            }
        }

        // 读取远程配置
        requestRemoteConfigIfNeeded();
    }

    /**
     * Reads the stored flag; false when it has never been written.
     */
    public final boolean isRemoteConfigLoaded() {//远程配置文件是否加载过
        return MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 79), false);
    }

    // 读取远程配置：在后台构建请求参数并发送
    public final void requestRemoteConfigIfNeeded() {
        // Nothing is sent unless shouldRequestConfig passes, and that check also records the
        // request time.
        if (shouldRequestConfig()) {
            // Runs off the calling thread because building the request and fetchWithRetry can
            // block for many minutes.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Request body: six values from the az helper, a stored sync value and an
                        // app id, all under decoded keys.
                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 178), az.THpJhmxxxeEMkkD());
                        jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), az.heuPzgyziCFpn());
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 141), az.bDHQcAWZlXLlbF());
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 124), az.DewT());
                        jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), az.MUCvri());
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 64), az.XxqSvSQFGJUKjTipVut());

                        // Empty string when nothing has been stored yet.
                        String syncSign = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 196), "");
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 183), syncSign);
                        // Default used when the lookup below throws.
                        String appId = Base64DecryptUtils.decrypt(new byte[]{}, 83);
                        try {
                            String sec = az.ouClwSOsyUJzJsGCgNB(Base64DecryptUtils.decrypt(new byte[]{}, 100), "");
                            // Keeps the text after the first decoded separator; if the separator
                            // is absent, indexOf gives -1, so substring(0) keeps the whole value.
                            appId = sec.substring(sec.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 161)) + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 135),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 138) + e.getMessage());
                        }
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 183), appId);
                        // The JSON text is AES-encrypted to Base64 and then compressed, the
                        // reverse of the order fetchWithRetry uses on the response.
                        String base64EncodedContent = AesCipherUtils.encryptToBase64(jsonObject.toString(),
                                Base64DecryptUtils.decrypt(new byte[]{}, 225));
                        byte[] gzipEncodedContent = SdkConfigStore.getInstance().compress(base64EncodedContent);

                        // The endpoint comes from the az lookup, with a decoded second argument
                        // passed alongside the decoded key.
                        String remoteAddress = az.ouClwSOsyUJzJsGCgNB(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                                Base64DecryptUtils.decrypt(new byte[]{}, 196));
                        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 199),
                                Base64DecryptUtils.decrypt(new byte[]{}, 233) + jsonObject);

                        EventRuleManager.this.fetchWithRetry(remoteAddress, gzipEncodedContent);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 157),
                                Base64DecryptUtils.decrypt(new byte[]{}, 0) + throwable);
                    }
                }
            });
        }
    }

    /**
     * Parses the config once, then hands the same object to each section; each helper catches its
     * own errors, so a bad section does not stop the ones after it. The outer catch handles only
     * invalid JSON.
     */
    public final void applyRemoteConfig(String jsonStr) {
        try {
            org.json.JSONObject jsonStrObj = new org.json.JSONObject(jsonStr);

            storeOptString(jsonStrObj);
            applyBlockedEvents(jsonStrObj);
            applySampledEvents(jsonStrObj);
            applyFilteredEvents(jsonStrObj);
            applyIntervalConfig(jsonStrObj);
            applyCountedEvents(jsonStrObj);
            storeStringField(jsonStrObj);

        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 70),
                    HexDecryptUtils.decrypt(new byte[]{}, 139) + t);
        }
    }

    /**
     * Stores a top-level string only when present and non-empty, so an empty value keeps the
     * earlier stored one.
     */
    public final void storeOptString(org.json.JSONObject jsonStrObj) {
        try {
            if (jsonStrObj.has(HexDecryptUtils.decrypt(new byte[]{}, 140))) {
                String optString = jsonStrObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 94));
                if (!TextUtils.isEmpty(optString)) {
                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 190), optString);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 51),
                    Base64DecryptUtils.decrypt(new byte[]{}, 23) + t);
        }
    }

    /**
     * Same rule as storeOptString but with getString, which throws when the key is absent; the
     * catch below absorbs that.
     */
    public final void storeStringField(org.json.JSONObject jsonStrObj) {
        try {
            if (jsonStrObj.has(Base64DecryptUtils.decrypt(new byte[]{}, 215))) {
                String optString = jsonStrObj.getString(Base64DecryptUtils.decrypt(new byte[]{}, 254));
                if (!TextUtils.isEmpty(optString)) {
                    MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 211), optString);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 142),
                    Base64DecryptUtils.decrypt(new byte[]{}, 68) + t);
        }
    }

    /**
     * Replaces the blocked list only for a non-empty array, then saves the array text and sets a
     * stored flag; an empty array changes nothing, in memory or in storage.
     */
    public void applyBlockedEvents(org.json.JSONObject jsonStrObj) {
        try {
            if (jsonStrObj.has(HexDecryptUtils.decrypt(new byte[]{}, 101))) {
                // getJSONArray throws if the value is not an array, which lands in the catch and
                // leaves the old list.
                JSONArray optJSONArray2 = jsonStrObj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 76));
                if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                    blockedEvents.clear();
                    for (int j = 0; j < optJSONArray2.length(); j++) {
                        blockedEvents.add(optJSONArray2.getString(j));
                    }
                    MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 138), optJSONArray2.toString());
                    MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 165), true);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 145),
                    HexDecryptUtils.decrypt(new byte[]{}, 8) + t);
        }
    }

    /**
     * The in-memory list is replaced only for a non-empty array, but the array text is saved
     * whenever the key is present, even when it is empty.
     */
    public void applySampledEvents(org.json.JSONObject jsonStrObj) {
        try {
            if (jsonStrObj.has(HexDecryptUtils.decrypt(new byte[]{}, 125))) {
                JSONArray optJSONArray3 = jsonStrObj.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 187));
                if (optJSONArray3 != null && optJSONArray3.length() > 0) {
                    sampledEvents.clear();
                    for (int j = 0; j < optJSONArray3.length(); j++) {
                        sampledEvents.add(optJSONArray3.getString(j));
                    }
                }

                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 139), optJSONArray3.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 50),
                    Base64DecryptUtils.decrypt(new byte[]{}, 38) + t);
        }
    }

    /**
     * Same pattern as applySampledEvents, for the filtered list; the local variable shadows the
     * field, hence this.filteredEvents below.
     */
    public void applyFilteredEvents(org.json.JSONObject jsonStrObj) {
        try {
            if (jsonStrObj.has(HexDecryptUtils.decrypt(new byte[]{}, 26))) {
                // optJSONArray returns null instead of throwing when the value is not an array.
                JSONArray filteredEvents = jsonStrObj.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                if (filteredEvents != null && filteredEvents.length() > 0) {
                    this.filteredEvents.clear();
                    for (int x = 0; x < filteredEvents.length(); x++) {
                        this.filteredEvents.add(filteredEvents.getString(x));
                    }
                }
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 111), filteredEvents.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same pattern for the counted-events list that isCountedEvent reads; the local array shadows
     * the field.
     */
    public final void applyCountedEvents(org.json.JSONObject jsonStrObj) {
        try {
            if (jsonStrObj.has(HexDecryptUtils.decrypt(new byte[]{}, 180))) {
                JSONArray countedEvents = jsonStrObj.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 35));
                if (countedEvents != null && countedEvents.length() > 0) {
                    this.countedEvents.clear();
                    for (int x = 0; x < countedEvents.length(); x++) {
                        this.countedEvents.add(countedEvents.getString(x));
                    }
                }

                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 1), countedEvents.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 150),
                    Base64DecryptUtils.decrypt(new byte[]{}, 188) + t);
        }
    }

    /**
     * Copies a nested settings object into MmkvStore for other code to read.
     */
    public void applyIntervalConfig(org.json.JSONObject jsonStrObj) {
        try {
            if (jsonStrObj.has(Base64DecryptUtils.decrypt(new byte[]{}, 251))) {
                org.json.JSONObject settings = jsonStrObj.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 223));
                if (settings != null) {
                    // optInt gives 0 and optString gives "" for a missing field, so any field left
                    // out of the settings object overwrites its stored value with 0 or an empty
                    // string.
                    int cache_max_size = settings.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 55));
                    MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 137), cache_max_size);

                    int network_cycle_time_seconds = settings.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 136));
                    MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 252), network_cycle_time_seconds);

                    int app_run_cycle_rate_seconds = settings.optInt(HexDecryptUtils.decrypt(new byte[]{}, 4));
                    MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 136), app_run_cycle_rate_seconds);

                    String network_cycle_payload = settings.optString(Base64DecryptUtils.decrypt(new byte[]{}, 48));
                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 0), network_cycle_payload);

                    String app_run_payload = settings.optString(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 85), app_run_payload);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 102),
                    Base64DecryptUtils.decrypt(new byte[]{}, 240) + t);
        }
    }

    /**
     * 判断事件是否在阻止发送列表中
     *
     * @param eventName 事件名称
     * @return true-阻止发送, false-正常发送
     */
    public boolean isBlockedEvent(String eventName) {
        // The constructor always creates this list, so in practice this branch is taken.
        if (blockedEvents != null) {
            int size = blockedEvents.size();
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 112),
                    Base64DecryptUtils.decrypt(new byte[]{}, 159) + size);
            // An empty list blocks nothing, so no lookup is needed.
            if (size <= 0) {
                return false;
            }
            return blockedEvents.contains(eventName);
        }
        return true;
    }

    /**
     * 判断事件属于采样事件列表还是过滤事件列表
     *
     * @param eventName 事件名称
     * @return 1-采样事件, 2-过滤事件, -1-正常事件
     */
    public int classifyEvent(String eventName) {
        // Null or empty names are always -1; the sampled list is checked first, so a name in both
        // lists returns 1.
        if (!TextUtils.isEmpty(eventName)) {
            if (sampledEvents != null && sampledEvents.contains(eventName)) {
                return 1;
            }
            if (filteredEvents != null && filteredEvents.contains(eventName)) {
                return 2;
            }
        }
        return -1;
    }

    /**
     * 事件计数统计，计数达到30时上报并清零
     *
     * @param type      事件类型 1-主事件，其他-按参数中的字段计数
     * @param eventName 事件名称
     * @param mapParams 事件参数
     */
    public synchronized void countEvent(int type, String eventName, Map<String, Object> mapParams) {

        if (type == 1) {
            String countKey = HexDecryptUtils.decrypt(new byte[]{}, 43) + eventName;
            // The increment goes through SdkConfigStore while the read below comes from MmkvStore,
            // each under a decoded prefix plus the event name.
            SdkConfigStore.getInstance().incrementStoredInt(countKey, 1);
            int currentCount = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 162) + eventName, 0);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 166),
                    HexDecryptUtils.decrypt(new byte[]{}, 83) + eventName
                    + HexDecryptUtils.decrypt(new byte[]{}, 11) + currentCount);
            // At 30 or more, one report carrying the count goes through TrackingManager, and the
            // counter is written back to 0 so counting starts over.
            if (currentCount >= 30) {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put(HexDecryptUtils.decrypt(new byte[]{}, 192), currentCount);
                TrackingManager.getInstance().reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 69) + eventName, eventMap);
                MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 231) + eventName, 0);
            }

        } else if (mapParams != null && mapParams.size() > 0) {
            // The cast throws ClassCastException if the value is not a String, and nothing here
            // catches it; a missing value becomes the text "null" in the keys below.
            String sub_event_field_key = (String) mapParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 81));

            // Counter keys join prefix, event name and sub-field value, so each pair of event and
            // sub-field is counted apart.
            String countKey = Base64DecryptUtils.decrypt(new byte[]{}, 101) + eventName + sub_event_field_key;
            SdkConfigStore.getInstance().incrementStoredInt(countKey, 1);

            String counterKey = HexDecryptUtils.decrypt(new byte[]{}, 253) + eventName + sub_event_field_key;
            int currentCount = MmkvStore.getInt(counterKey, 0);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 4),
                    HexDecryptUtils.decrypt(new byte[]{}, 130) + eventName
                    + Base64DecryptUtils.decrypt(new byte[]{}, 204) + currentCount);
            if (currentCount >= 30) {
                HashMap<String, Object> eventMap = new HashMap<>();
                // The report carries the count and the sub-field value, so the receiver can tell
                // which pair hit the threshold.
                eventMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), currentCount);
                eventMap.put(HexDecryptUtils.decrypt(new byte[]{}, 53), sub_event_field_key);
                TrackingManager.getInstance().reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 65) + eventName, eventMap);
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 148) + eventName + sub_event_field_key, 0);
            }
        }
    }

    /**
     * 判断是否为需要计数上报的事件
     */
    public boolean isCountedEvent(String eventName) {
        // Null or empty names are never counted, even if the list holds an empty string.
        if (!TextUtils.isEmpty(eventName) && countedEvents != null && countedEvents.contains(eventName)) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the four lists from the JSON arrays that the apply methods saved, in the order
     * blocked, sampled, filtered, counted.
     */
    public void loadLocalRules() {
        try {
            // 从缓存中加载阻止事件列表
            byte[] encodedKey = new byte[]{-31, -116, -25, -111, -50, -71, -47, -72, -52, -87, -54,
                    -91, -53, -83, -60, -93, -4, -110, -13, -98, -5};
            // The key for the blocked list is decoded from the byte array above; the other keys
            // are decoded from empty arrays.
            String blockedJson = MmkvStore.getString(HexDecryptUtils.decrypt(encodedKey, 140), "");
            if (!TextUtils.isEmpty(blockedJson)) {
                LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 136),
                        HexDecryptUtils.decrypt(new byte[]{}, 58) + blockedJson);
                JSONArray jsonArray = new JSONArray(blockedJson);
                // Stored empty arrays leave the current list unchanged, matching how the apply
                // methods treat empty arrays.
                if (jsonArray.length() > 0) {
                    blockedEvents.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        blockedEvents.add(jsonArray.getString(i));
                    }
                }
            }

            // 从缓存中加载采样事件列表
            String sampledJson = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 146), "");
            if (!TextUtils.isEmpty(sampledJson)) {
                LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 42),
                        HexDecryptUtils.decrypt(new byte[]{}, 145) + sampledJson);
                JSONArray jsonArray = new JSONArray(sampledJson);
                if (jsonArray.length() > 0) {
                    sampledEvents.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        sampledEvents.add(jsonArray.getString(i));
                    }
                }
            }

            // 从缓存中加载过滤事件列表
            String filteredJson = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 161), "");
            if (!TextUtils.isEmpty(filteredJson)) {
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 131),
                        Base64DecryptUtils.decrypt(new byte[]{}, 39) + filteredJson);
                JSONArray jsonArray = new JSONArray(filteredJson);
                if (jsonArray.length() > 0) {
                    filteredEvents.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        filteredEvents.add(jsonArray.getString(i));
                    }
                }
            }

            // 从缓存中加载需要计数上报的事件列表
            String countedJson = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 163), "");
            if (!TextUtils.isEmpty(countedJson)) {
                LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 185),
                        Base64DecryptUtils.decrypt(new byte[]{}, 212) + countedJson);
                JSONArray jsonArray = new JSONArray(countedJson);
                if (jsonArray.length() > 0) {
                    countedEvents.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        countedEvents.add(jsonArray.getString(i));
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 138),
                    Base64DecryptUtils.decrypt(new byte[]{}, 142) + throwable);
        }
    }
}
