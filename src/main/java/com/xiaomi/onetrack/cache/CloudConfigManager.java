/*
 * Fetches remote configuration for a list of keys and writes the results into ConfigStore as
 * DataRecord entries. A call to request or requestSingle reaches doRequest, which posts device and
 * app parameters plus a JSON body of the keys and their cached strings. handleResponse then checks
 * the status code, and processItems sends each returned item to one of the store methods, giving a
 * default record to requested keys the reply left out. Static state is shared by every caller: an
 * AtomicBoolean that allows one request in flight, and a map of per-key times before which a new
 * request is not due.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the in-flight flag, the request-time map and the handler are shared
 * process-wide by every caller.
 */
public class CloudConfigManager {

    /**
     * Upper bound and default for the ratio read by parseRatio; storeItems writes the same value,
     * 100, as the flags of default records.
     */
    private static final int MAX_RATIO = 100;
    // 请求最小时间间隔
    private static final long REQUEST_INTERVAL_MS = 30 * 60 * 1000;
    /**
     * 48 hours, or 172,800,000 ms; needsRefresh treats a cached expiry further ahead than this as
     * invalid.
     */
    private static final long CACHE_TTL_MS = 48 * 60 * 60 * 1000;
    /**
     * processItem stores type 0 and type 1 items the same way, through storeItemMerged.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FULL = 1;
    /**
     * Type 2 items are merged with the stored record's array through storeItemWithData.
     */
    private static final int TYPE_INCREMENTAL = 2;

    /**
     * Set by compareAndSet at the start of doRequest and cleared in its finally block, so a second
     * concurrent doRequest returns at once instead of waiting or queueing.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Maps a key to the earliest time, in epoch milliseconds, at which it may be requested again;
     * reportFlag writes it and isRequestExpired reads it.
     */
    private static ConcurrentHashMap<String, Long> nextRequestTimes = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper when the class loads, so handleMessage always runs on the main
     * thread.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    public static ConcurrentHashMap<String, Boolean> getRequestFlags() {
        return requestFlags;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    public static class ConfigHandler extends Handler {

        private ConfigHandler(Looper looper) {
            super(looper);
        }

        /**
         * Only messages with what == 0 are acted on; other codes are logged and ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 65),
                    Base64DecryptUtils.decrypt(new byte[]{}, 199) + msg.what);
            if (msg.what == 0) {
                if (msg.obj != null) {
                    try {
                        // msg.obj must be a String; any other type throws ClassCastException here,
                        // which the catch below logs.
                        String response = (String) msg.obj;
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 111),
                                HexDecryptUtils.decrypt(new byte[]{}, 112) + response);
                        // The response is handed to a task on TaskExecutor so the handler does not
                        // handle it inline on the main thread.
                        TaskExecutor.execute(new ProcessTask(this, response));
                    } catch (Exception e) {
                        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 210),
                                HexDecryptUtils.decrypt(new byte[]{}, 133) + e.getMessage());
                    }
                } else {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 49),
                            Base64DecryptUtils.decrypt(new byte[]{}, 246));
                }
            }
        }
    }
    private static ConcurrentHashMap<String, Boolean> requestFlags = new ConcurrentHashMap<>();
    private static final String ENCODED_HEX_171 = HexDecryptUtils.decrypt(new byte[]{}, 171);
    public static final String ENCODED_BASE64_127 = Base64DecryptUtils.decrypt(new byte[]{}, 127);
    public static final String ENCODED_BASE64_249 = Base64DecryptUtils.decrypt(new byte[]{}, 249);
    public static final String ENCODED_HEX_87 = HexDecryptUtils.decrypt(new byte[]{}, 87);
    public static final String ENCODED_HEX_117 = HexDecryptUtils.decrypt(new byte[]{}, 117);
    public static final String ENCODED_HEX_207 = HexDecryptUtils.decrypt(new byte[]{}, 207);
    public static final String ENCODED_HEX_126 = HexDecryptUtils.decrypt(new byte[]{}, 126);
    public static final String ENCODED_BASE64_142 = Base64DecryptUtils.decrypt(new byte[]{}, 142);
    private static final String ENCODED_BASE64_237 = Base64DecryptUtils.decrypt(new byte[]{}, 237);

    private static final String ENCODED_HEX_74 = HexDecryptUtils.decrypt(new byte[]{}, 74);
    private static final String ENCODED_HEX_236 = HexDecryptUtils.decrypt(new byte[]{}, 236);
    public static final String ENCODED_BASE64_57 = Base64DecryptUtils.decrypt(new byte[]{}, 57);
    private static final String ENCODED_HEX_169 = HexDecryptUtils.decrypt(new byte[]{}, 169);
    private static final String ENCODED_HEX_49 = HexDecryptUtils.decrypt(new byte[]{}, 49);
    private static final String ENCODED_HEX_213 = HexDecryptUtils.decrypt(new byte[]{}, 213);
    private static final String ENCODED_BASE64_89 = Base64DecryptUtils.decrypt(new byte[]{}, 89);
    private static final int TYPE_NONE = 0;



    /**
     * 判断指定 key 是否已超过请求间隔
     */
    public static boolean shouldRequest(String configKey) {
        // Checks only the 30-minute request interval; unlike requestSingle it does not look at
        // network state or the cached expiry.
        return isRequestExpired(configKey);
    }

    /**
     * 判断指定 key 的缓存是否需要重新拉取
     */
    private static boolean needsRefresh(String configKey){
        // With no network the answer is false even when the cache is empty or expired, so
        // requestSingle does nothing while offline.
        if (!NetworkUtils.isNetworkConnected()){
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 74),
                    Base64DecryptUtils.decrypt(new byte[]{}, 241));
            return false;
        }
        DataRecord entry = ConfigStore.getInstance().getEntry(configKey);
        // 若无缓存，需要拉取
        if (entry==null){
            // A key with no stored entry is always fetched.
            return true;
        }
        // entry.time holds an absolute expiry time, not the time the record was written.
        long time = entry.time;
        // 缓存已过期，或距离过期时间超过48小时，则要重新拉取
        return time< System.currentTimeMillis()|| time- System.currentTimeMillis()> CACHE_TTL_MS;
    }

    /**
     *  判断请求是否过期
     */
    private static boolean isRequestExpired(String configKey) {
        // Same window test as needsRefresh, with a 30-minute limit: with now = T and a stored
        // value of T + 600,000 the key is not due, T - 1 is due, and T + 2,000,000 (beyond
        // 1,800,000 ahead) is also due.
        Long aLong = nextRequestTimes.get(configKey);
        return null == aLong ||
                0> aLong - System.currentTimeMillis() ||
                aLong - System.currentTimeMillis() > REQUEST_INTERVAL_MS;
    }

    /**
     * 请求一批点位的云控配置
     */
    public static void request(List list) {
        // Goes straight to doRequest with no interval or expiry check, so callers that want
        // throttling must call shouldRequest first.
        doRequest(list);
    }

    /**
     * 请求单个点位的云控配置
     */
    public static void requestSingle(String tag) {
        // A fresh one-element list is built, so the list that removeStaleItems later changes
        // belongs to this call alone.
        if(needsRefresh(tag)){
            List<String> temp = new ArrayList<>();
            temp.add(tag);
            doRequest(temp);
        }else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 137),
                    HexDecryptUtils.decrypt(new byte[]{}, 184));
        }
    }


    private static String buildRequestBody(List<String> eventList){
        // Builds one JSON object per key, pairing the key with the string ConfigStore holds for
        // it; ["a","b"] becomes a two-element array in that order.
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < eventList.size(); i++) {
                JSONObject reportEvent = new JSONObject();
                String event = eventList.get(i);
                reportEvent.put(Base64DecryptUtils.decrypt(new byte[]{}, 48),event);
                reportEvent.put(HexDecryptUtils.decrypt(new byte[]{}, 201),
                        ConfigStore.getInstance().getString(event));
                array.put(reportEvent);
            }
        }catch (Exception e){
            // If building any element fails, the loop stops and the elements added so far are
            // still returned.
            e.printStackTrace();
        }
        return array.toString();
    }


    public static void requestInBackground(String tag) {
        TaskExecutor.execute(new FetchTask(tag));
    }

    public static void handleResponse(String response, List<String> requestItems) {
        // An empty or null response leaves both the store and nextRequestTimes unchanged.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject responseJson = new JSONObject(response);
            // optInt yields 0 for a missing field as well, so a reply without a status code is
            // treated as a success.
            if (responseJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 179)) == 0) {
                // Request times are recorded before the items are parsed, so every requested key
                // is throttled for 30 minutes even if processing then fails.
                reportFlag(requestItems);
                processItems(responseJson.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 15))
                        .optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 108)), requestItems);
            }
        } catch (Exception e) {
            // Malformed JSON or a missing nested object ends up here; nothing is stored, but
            // reportFlag may already have run.
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 39),
                    Base64DecryptUtils.decrypt(new byte[]{}, 60) + e.toString());
        }
    }

    public static void reportInBackground(JSONObject delayedEvent) {
        TaskExecutor.execute(new DelayedEventTask(delayedEvent));
    }

    /**
     * 记录各条目的下次可请求时间
     */
    private static void reportFlag(List<String> list) {
        // A null or empty list is ignored.
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // With now = T, each key becomes due again at T + 1,800,000.
            nextRequestTimes.put(list.get(i), System.currentTimeMillis() +
                    REQUEST_INTERVAL_MS);
        }

    }

    /**
     * 为列表中的条目拉取云控配置
     */
    private static void doRequest(List<String> list) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 85),
                Base64DecryptUtils.decrypt(new byte[]{}, 215) + list.toString());
        // When DeviceInfoUtil reports the restriction, nothing is sent and the in-flight flag is
        // never taken.
        boolean restricted = DeviceInfoUtil.isRestricted(Base64DecryptUtils.decrypt(new byte[]{}, 230));

        if (restricted) {
            return;
        }
        // If another request is already running, this call returns without sending its keys; they
        // are dropped, not queued.
        if (requesting.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context b = AppContext.getContext();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 170),
                        OaidManager.getInstance().getOaid(b));
                String s = DeviceInfoUtil.getModel();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), s);
                String configVersion = DeviceInfoUtil.getOsVersion();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 135), configVersion);
                // This put uses the same key expression as the previous line, so its value
                // replaces the OS version there.
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 135),
                        DeviceInfoUtil.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 170)
                        : HexDecryptUtils.decrypt(new byte[]{}, 38));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 175),
                        Base64DecryptUtils.decrypt(new byte[]{}, 45));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 12), AppContext.getAppId());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 47), DeviceInfoUtil.getRegion());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 58), DeviceUtil.getDeviceId());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), DeviceInfoUtil.getBuildVersion());
                // The body carries the requested keys together with their current cached strings,
                // built by buildRequestBody.
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), buildRequestBody(list));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 29), AppContext.getAppVersion());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 44),
                        Base64DecryptUtils.decrypt(new byte[]{}, 147));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 249),
                        Base64DecryptUtils.decrypt(new byte[]{}, 5));

                String url = ServerConfig.getInstance().getRequestUrl();
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 57),
                        HexDecryptUtils.decrypt(new byte[]{}, 82) + url);
                // Blocks until the POST returns, so the whole request and its processing run on
                // the thread that called doRequest.
                String response = HttpUtils.postFormSigned(url, params, true);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 47),
                        HexDecryptUtils.decrypt(new byte[]{}, 45) + response);

                // handleResponse runs before the finally block, so the in-flight flag stays set
                // until storing has finished.
                handleResponse(response, list);
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 167),
                        Base64DecryptUtils.decrypt(new byte[]{}, 165) + e.getMessage());
            } finally {
                //请求结束
                requesting.set(false);
            }
        }
    }


    /**
     * Entries with a key are stored through processItem; requested keys the reply omits are then
     * given default records, and an empty or null list gives every requested key a default.
     */
    private static void processItems(JSONArray responseList, List<String> requestItem) throws JSONException {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 180),
                HexDecryptUtils.decrypt(new byte[]{}, 166));
        // 缓存有效期：24小时 + 24小时内的随机时长
        long expires = System.currentTimeMillis() +
                86400000L + new Random().nextInt(86400000);
        // One expiry is shared by every record from this response: now + 86,400,000 + r, with r
        // from 0 to 86,399,999, which always stays below the 48-hour limit in needsRefresh.
        if (null != responseList && responseList.length() > 0) {
            List<String> itemList = new ArrayList<>();
            for (int i = 0; i < responseList.length(); i++) {
                JSONObject currentItem = responseList.optJSONObject(i);
                // A null entry or one without a key gives "", which is skipped and not added to
                // itemList, so such entries count as missing from the reply.
                String itemKey = null == currentItem ? ""
                        : currentItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 225));
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 117),
                        Base64DecryptUtils.decrypt(new byte[]{}, 225) + itemKey);
                if (!TextUtils.isEmpty(itemKey)) {
                    itemList.add(itemKey);
                    processItem(itemKey, currentItem, expires);
                }
            }
            removeStaleItems(requestItem, expires, itemList);
        } else {
            storeItems(requestItem, expires);
        }
    }

    /**
     * Compares the limit in the response with the integer cached for the key and stores the item
     * only when it is newer; otherwise it just renews the expiry.
     */
    private static void processItem(String item, JSONObject object, long timestamp) throws JSONException {
        // A null item gives limit 0 here and type -1 below.
        int limit = null == object ? 0 : object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 227));
        int cacheLimit = ConfigStore.getInstance().getIntValue(item);
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 95),
                HexDecryptUtils.decrypt(new byte[]{}, 150) + cacheLimit
                        + Base64DecryptUtils.decrypt(new byte[]{}, 69) + limit);
        // Example: cached 5 and response 5 only refreshes the expiry with an empty record, while
        // response 6 goes on to the type switch; a cached value of 0 or less always goes on.
        if (cacheLimit > 0 && limit <= cacheLimit) {
            storeEmptyItem(object, timestamp);
            return;
        }
        int type = null == object ? -1 : object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 178));
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 179),
                Base64DecryptUtils.decrypt(new byte[]{}, 65) + type);
        switch (type){
            case TYPE_NORMAL:
            case TYPE_FULL:
                storeItemMerged(object, timestamp, limit);
                break;
            case TYPE_INCREMENTAL:
                storeItemWithData(object, timestamp);
                break;
            // Unknown types, including -1 for a null item, are logged and nothing is stored.
            default:
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 144),
                        HexDecryptUtils.decrypt(new byte[]{}, 155));
                break;
        }
    }
    /**
     * The record is built only when the item has the checked field; its extras come from
     * mergeItemArrays, which returns null if merging throws.
     */
    private static void storeItemWithData(JSONObject responseItem, long timestamp) {
        ArrayList<DataRecord> records = new ArrayList<>();
        if (null != responseItem && responseItem.has(Base64DecryptUtils.decrypt(new byte[]{}, 114))) {
            DataRecord record = new DataRecord();
            record.value = responseItem.optString(HexDecryptUtils.decrypt(new byte[]{}, 141));
            record.key = responseItem.optString(HexDecryptUtils.decrypt(new byte[]{}, 153));
            record.flags = parseRatio(responseItem);
            record.time= timestamp;
            record.extras = mergeItemArrays(record.key, responseItem);
            records.add(record);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 204),
                    Base64DecryptUtils.decrypt(new byte[]{}, 80));
        }
        if (!records.isEmpty()) {
            ConfigStore.getInstance().submitEvents(records);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 188),
                    Base64DecryptUtils.decrypt(new byte[]{}, 118));
        }
    }
    /**
     * Writes a record with only a key and expiry, leaving value and flags unset; a null item
     * writes nothing.
     */
    private static void storeEmptyItem(JSONObject emptyItem, long timestamp) {
        ArrayList<DataRecord> records = new ArrayList<>();
        if (null != emptyItem) {
            DataRecord dataRecord = new DataRecord();
            dataRecord.key = emptyItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 150));
            dataRecord.time = timestamp;
            records.add(dataRecord);
        }

        if (!records.isEmpty()) {
            ConfigStore.getInstance().submitEvents(records);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 47),
                    Base64DecryptUtils.decrypt(new byte[]{}, 191));
        }
    }
    /**
     * The version argument is not read; the incoming JSON object itself becomes the record's
     * extras and is changed in place.
     */
    private static void storeItemMerged(JSONObject config, long timestamp, int version)
            throws JSONException {
        ArrayList<DataRecord> records = new ArrayList<>();
        if (null != config) {
            DataRecord record = new DataRecord();
            record.value = config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 115));
            record.key = config.optString(HexDecryptUtils.decrypt(new byte[]{}, 14));
            record.flags = parseRatio(config);
            record.time = timestamp;
            // When the reply leaves out that field, an array from the stored record's extras is
            // copied into the new config, so it survives the overwrite.
            if (!config.has(HexDecryptUtils.decrypt(new byte[]{}, 10))) {
                DataRecord existingRecord = ConfigStore.getInstance().getEntry(record.key);
                if (existingRecord != null && existingRecord.extras != null
                        && existingRecord.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 178)) != null) {
                    JSONArray existingFields = existingRecord.extras.optJSONArray(
                            Base64DecryptUtils.decrypt(new byte[]{}, 40));
                    config.put(HexDecryptUtils.decrypt(new byte[]{}, 98), existingFields);
                }
            }
            record.extras = config;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigStore.getInstance().submitEvents(records);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 183),
                    Base64DecryptUtils.decrypt(new byte[]{}, 200));
        }
    }
    /**
     * Returns the ratio field clamped to 0..100, with 100 as the default: 40 stays 40, while 150,
     * -1 or a missing or non-numeric field all give 100.
     */
    private static int parseRatio(JSONObject config) {
        int ratio = MAX_RATIO;
        try {
            ratio = config.optInt(HexDecryptUtils.decrypt(new byte[]{}, 21), MAX_RATIO);
            if (ratio < 0 || ratio > MAX_RATIO) {
                ratio = MAX_RATIO;
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 53),
                    Base64DecryptUtils.decrypt(new byte[]{}, 233) + e.getMessage());
        }
        return ratio;
    }

    /**
     * Combines the array in the stored record's extras with the array in the new item and writes
     * the result back into config; null is returned if anything throws.
     */
    private static JSONObject mergeItemArrays(String item, JSONObject config) {
        try {
            DataRecord existingRecord = ConfigStore.getInstance().getEntry(item);
            JSONArray existingOffline = existingRecord != null && existingRecord.extras != null ?
                    existingRecord.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 33)) : null;
            JSONArray newOffline = config.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 38));
            JSONArray mergedOffline = mergeArrays(existingOffline, newOffline);
            config.put(HexDecryptUtils.decrypt(new byte[]{}, 144), mergedOffline);
            return config;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 245),
                    Base64DecryptUtils.decrypt(new byte[]{}, 255) + e.toString());
        }
        return null;
    }

    /**
     * 合并并去重数组
     *
     * @param base  基础数组
     * @param patch 增量更新
     * @return 合并后的数组
     */
    private static JSONArray mergeArrays(JSONArray base, JSONArray patch) {
        // result starts as the base array itself, so matched entries are removed from the stored
        // record's array in place rather than from a copy.
        JSONArray result = base;
        try {
            if (null != patch) {
                for (int i = 0; i < patch.length(); i++) {
                    JSONObject patchItem = patch.optJSONObject(i);
                    String itemKey = patchItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 105));
                    if (result != null) {
                        for (int j = 0; j < result.length(); j++) {
                            JSONObject baseItem = result.optJSONObject(j);
                            String baseKey = baseItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 46));
                            // Only the first base entry with a matching key is removed, then the
                            // scan for this patch entry stops.
                            if (TextUtils.equals(itemKey, baseKey)) {
                                result.remove(j);
                                break;
                            }
                        }
                    }
                    // A patch entry that fails this check is not appended, so it only removes its
                    // match and acts as a deletion.
                    if (!patchItem.has(HexDecryptUtils.decrypt(new byte[]{}, 196)) ||
                            (patchItem.has(Base64DecryptUtils.decrypt(new byte[]{}, 147)) &&
                                    !TextUtils.equals(patchItem.optString(Base64DecryptUtils.decrypt(new byte[]{}, 190)),
                                            HexDecryptUtils.decrypt(new byte[]{}, 71)))) {
                        // A null base is replaced by a new array only when something is appended;
                        // if every patch entry is a deletion, the result stays null.
                        if (result == null) {
                            result = new JSONArray();
                        }
                        // Replaced entries move to the end: base [a, b] with patch [a'] gives [b,
                        // a'].
                        result.put(patchItem);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 20),
                    Base64DecryptUtils.decrypt(new byte[]{}, 21) + e.toString());
        }
        // On an exception midway, the partly merged array is returned.
        return result;
    }
    /**
     * 为响应中未返回的请求条目写入默认缓存
     *
     * @param list           请求的条目
     * @param validKeys      响应中返回的条目
     * @param expirationTime 过期时间
     */
    private static void removeStaleItems(List<String> list,
                                         long expirationTime, List<String> validKeys) {
        try {
            // Runs only when the counts differ. Example: requested [a, b, c] and returned [a, b]
            // leaves [c], which gets a default record.
            if (list.size() != validKeys.size()) {
                // removeAll changes the caller's list, so the list passed to request(List) loses
                // the keys the reply returned.
                list.removeAll(validKeys);
                storeItems(list, expirationTime);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 190),
                    HexDecryptUtils.decrypt(new byte[]{}, 25) + e.toString());
        }
    }
    /**
     * Writes a default record for each key, with flags 100, the shared expiry and no value; an
     * empty list still calls submitEvents with an empty list.
     */
    private static void storeItems(List<String> configList, long expiration) {
        try {
            ArrayList<DataRecord> records = new ArrayList<>();
            for (int i = 0; i < configList.size(); i++) {
                DataRecord record = new DataRecord();
                record.key = configList.get(i);
                record.flags = 100L;
                record.time = expiration;
                records.add(record);
            }
            ConfigStore.getInstance().submitEvents(records);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 3),
                    HexDecryptUtils.decrypt(new byte[]{}, 45) + e.toString());
        }
    }

}
