/*
 * Keeps analytics events in a local SQLite database and sends them to a server in compressed
 * batches, writing them back when sending fails. insertRecord and insertBatch add rows.
 * uploadPending first runs shouldAbortUpload and marks uploadState busy. A TaskExecutor thread
 * then reads the rows, converts each one with parseEventJson, deletes them with deleteRecords, and
 * posts the payload; a failed reply goes to handleSendResult, which posts once more and re-inserts
 * the events if that also fails. reportEvent sends one event at once and stores it for later only
 * on a non-success reply. init must run before any database work, since every path uses the
 * dbHelper it creates.
 */
package app.device.storage;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.device.DeviceInfo;
import app.device.session.SessionCounter;
import app.report.payload.TrackingManager;
import app.sdk.report.device.payload.DevicePayload;
import app.asset.cache.ServerTimeSync;
import app.asset.cache.LogUtils;
import app.asset.cache.MmkvStore;
import app.asset.cache.StringTable;
import app.config.store.SdkConfigStore;
import app.task2.TaskExecutor;
import app.http.HttpClient;
import app.http.HttpResponse;
import ad.bridge.core.AdBridge;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * EventCache - 事件本地缓存管理
 * 事件存储在本地数据库中，满足条件时批量上报给服务器，
 * 上报失败的事件重新写回缓存。
 */
public class EventCache {

    /**
     * Shared instance, created by the first getInstance call and reused afterwards.
     */
    public static EventCache instance;
    /**
     * Null until init runs. insertRecord and deleteRecords return early while it is null, and
     * shouldAbortUpload refuses to upload. queryRecordCount and the upload task use it without a
     * null check.
     */
    public DatabaseHelper dbHelper;
    /**
     * Set to 1 while an upload is in progress and 0 otherwise. uploadPending sets it to 1, and it
     * goes back to 0 when the task finds no rows, succeeds, retries or throws inside its try
     * block.
     */
    public int uploadState = 0;

    public static EventCache getInstance() {
        if (instance == null) {
            instance = new EventCache();
        }
        return instance;
    }

    /**
     * Only the first call creates the helper (schema version 1); later calls keep it and ignore
     * the new context.
     */
    public void init(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, HexDecryptUtils.decrypt(new byte[]{}, 62), null, 1);
        }
    }

    /**
     * 插入一条事件记录
     */
    public void insertRecord(String type, String data) {
        // The type is logged before the null check, so events dropped before init still appear in
        // the log.
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 249) + type);
        if (dbHelper == null) {
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 190));
            return;
        }
        try {
            // type and data are passed as bind arguments rather than joined into the SQL text; on
            // any error the event is only logged and is lost.
            dbHelper.getWritableDatabase().execSQL(HexDecryptUtils.decrypt(new byte[]{}, 84), new String[]{type, data});
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 134), e.getMessage());
        }
    }

    /**
     * 保存服务器返回的配置
     */
    public void saveConfig(JSONObject response) {
        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 237));
        // Each of the three values below is saved only while its stored copy is empty, so the
        // first non-empty value from any response is kept and later responses never overwrite it.
        String key1 = StringTable.KEY_NAME;
        String val1 = MmkvStore.getString(key1, "");
        if (TextUtils.isEmpty(val1)) {
            val1 = response.optString(HexDecryptUtils.decrypt(new byte[]{}, 48));
            if (!TextUtils.isEmpty(val1)) {
                MmkvStore.putString(key1, val1);
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 15) + val1);
            }
        }

        String key2 = StringTable.KEY_PATH;
        String val2 = MmkvStore.getString(key2, "");
        if (TextUtils.isEmpty(val2)) {
            val2 = response.optString(HexDecryptUtils.decrypt(new byte[]{}, 77));
            if (!TextUtils.isEmpty(val2)) {
                MmkvStore.putString(key2, val2);
                LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 124) + val2);
            }
        }

        String key3 = StringTable.KEY_VALUE;
        String val3 = MmkvStore.getString(key3, "");
        if (TextUtils.isEmpty(val3)) {
            val3 = response.optString(Base64DecryptUtils.decrypt(new byte[]{}, 125));
            if (!TextUtils.isEmpty(val3)) {
                MmkvStore.putString(key3, val3);
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 64) + val3);
            }
        }

        // The login report runs only while getStoredFlag is false and both response fields are
        // non-empty.
        SdkConfigStore sdkConfigStore = SdkConfigStore.getInstance();
        if (!sdkConfigStore.getStoredFlag()) {
            String player_id = response.optString(HexDecryptUtils.decrypt(new byte[]{}, 94));
            String player_name = response.optString(Base64DecryptUtils.decrypt(new byte[]{}, 33));
            if (!TextUtils.isEmpty(player_id) && !TextUtils.isEmpty(player_name)) {
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 158), 1);
                // reportLogin is called before the two markers are written, so if it throws, no
                // marker is saved and the exception reaches the caller.
                AdBridge.shared().reportLogin(player_id, player_name, 0);
                MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 10), true);
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 92) + player_name + HexDecryptUtils.decrypt(new byte[]{}, 135) + player_id);
            }
        }
    }

    /**
     * 查询待发送记录数量
     */
    public synchronized int queryRecordCount() {
        // Stays -1 when the query fails, including the NullPointerException raised when dbHelper
        // is null, so callers can tell a failure apart from an empty count of 0.
        int count = -1;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getWritableDatabase().rawQuery(HexDecryptUtils.decrypt(new byte[]{}, 123), null);
            // The result of moveToFirst is ignored; if no row comes back, getInt throws, the
            // exception is caught, and the method returns -1.
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Throwable e) {
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 67) + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 批量插入事件记录
     */
    public void insertBatch(JSONArray eventsArray) {
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 239));
        try {
            // getJSONObject throws on a non-object element; events before it are already inserted
            // and the rest of the array is dropped.
            for (int i = 0; i < eventsArray.length(); i++) {
                JSONObject obj = eventsArray.getJSONObject(i);
                // Every event is stored under the same fixed type string, so the type that
                // reportEvent used is not kept when events are written back.
                insertRecord(Base64DecryptUtils.decrypt(new byte[]{}, 157), obj.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 205) + e);
        }
    }

    /**
     * 重新发送数据，失败时将事件写回缓存
     */
    public void handleSendResult(byte[] compressedData, JSONArray events) {
        try {
            HttpClient httpClient = HttpClient.fetchSettingsStatic();
            SdkConfigStore configStore = SdkConfigStore.getInstance();
            // This retry posts the same compressed bytes to getStoredChannel, while the first
            // attempt in uploadPending used getStoredId.
            HttpResponse response = httpClient.post(configStore.getStoredChannel(), compressedData);

            int statusCode = response.getStatusCode();
            // Success here is HTTP status 200 alone; the body's code field is not checked, unlike
            // in uploadPending.
            if (statusCode == 200) {
                uploadState = 0;
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 25));
            } else {
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 99) + statusCode + HexDecryptUtils.decrypt(new byte[]{}, 234) + response.getMessage());
                uploadState = 0;
                // The rows were deleted before the first post, so this write-back is the only way
                // the events return to the cache. For example, rows 1, 2 and 3 are deleted, both
                // posts fail, and the events come back as three new rows with new ids.
                insertBatch(events);
            }
        } catch (Throwable e) {
            uploadState = 0;
            e.printStackTrace();
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 210) + e);
            // An exception during the retry, such as a network error, also writes the events back
            // after clearing uploadState.
            insertBatch(events);
        }
    }

    /**
     * 删除指定ID的记录
     */
    public void deleteRecords(String ids) {
        if (dbHelper == null) {
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 196));
            return;
        }
        try {
            // ids goes into the SQL text unchanged, so it must be the comma-joined integer list
            // that uploadPending builds from row ids.
            dbHelper.getWritableDatabase().execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 122) + ids + Base64DecryptUtils.decrypt(new byte[]{}, 198));
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 87) + ids + Base64DecryptUtils.decrypt(new byte[]{}, 200));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 218), e.getMessage());
        }
    }

    /**
     * 检查是否应该中止上报
     */
    public boolean shouldAbortUpload() {
        // The checks run in order and the first match aborts. An upload already in progress blocks
        // a second one.
        if (uploadState == 1) {
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 110));
            return true;
        }

        if (!SdkConfigStore.getInstance().isNetworkAvailable(TrackingManager.getInstance().context)) {
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 157));
            return true;
        }

        // When the server time is not yet synced, this round starts syncTime and aborts; a later
        // call can continue once synced becomes true.
        if (!ServerTimeSync.getInstance().synced) {
            ServerTimeSync.getInstance().syncTime();
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 216));
            return true;
        }

        long currentTime = System.currentTimeMillis();
        long sessionTime = SessionCounter.getInstance().sessionTimestamp;

        // A session timestamp of 0 with either device identifier empty aborts; with both
        // identifiers present, the duration below is huge and passes.
        if (sessionTime == 0 && (TextUtils.isEmpty(DeviceInfo.getInstance().getSerialNo()) || TextUtils.isEmpty(DeviceInfo.getInstance().getCachedValue()))) {
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 137) + sessionTime + HexDecryptUtils.decrypt(new byte[]{}, 66));
            return true;
        }

        long duration = currentTime - sessionTime;
        // Missing identifiers block the upload only within 60000 ms of the session timestamp.
        // Example: session 10000 and now 50000 give 40000, which aborts; now 80000 gives 70000,
        // which continues even with an empty serial.
        if (duration <= 60000L && (TextUtils.isEmpty(DeviceInfo.getInstance().getSerialNo()) || TextUtils.isEmpty(DeviceInfo.getInstance().getCachedValue()))) {
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 184));
            return true;
        }

        // dbHelper is checked last, so the checks above, including the call to syncTime, still run
        // before init.
        if (dbHelper == null) {
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 127));
            return true;
        }

        return false;
    }

    /**
     * 上报单个事件，失败时写入缓存
     */
    public void reportEvent(String type, final Map<String, Object> eventData) {
        // A final copy lets the anonymous Runnable capture the type.
        final String eventType = type;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // buildPayload must already hold the records array read below; otherwise
                    // getJSONArray throws, and the catch drops the event without caching it.
                    JSONObject body = DevicePayload.getInstance().buildPayload();
                    body.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), DeviceInfo.getInstance().getCachedValue());
                    body.put(HexDecryptUtils.decrypt(new byte[]{}, 104), DeviceInfo.getInstance().getSerialNo());
                    body.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), ServerTimeSync.getInstance().getServerDate().getTime());
                    body.put(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 19));

                    JSONArray recordsArray = body.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 241));
                    JSONObject eventJson = new JSONObject(eventData);
                    recordsArray.put(eventJson);

                    String jsonStr = body.toString();
                    LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 241) + jsonStr);

                    byte[] compressed = SdkConfigStore.getInstance().compress(jsonStr);
                    String configId = SdkConfigStore.getInstance().getStoredId();
                    HttpResponse response = HttpClient.fetchSettingsStatic()
                            .post(configId, compressed);

                    // The text from getUrl is what gets logged and parsed as the JSON reply below.
                    String responseBody = response.getUrl();
                    LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 72) + configId + Base64DecryptUtils.decrypt(new byte[]{}, 192) + responseBody);

                    String responseCode = HexDecryptUtils.decrypt(new byte[]{}, 116);
                    // The status code is compared as a string; any other status stores the event
                    // for a later batch.
                    if (responseCode.equals("" + response.getStatusCode())) {
                        JSONObject respJson = new JSONObject(responseBody);
                        // optInt gives 0 when the field is missing, so a reply without it counts
                        // as failure and the event is cached.
                        int code = respJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 190));
                        String message = respJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 70));

                        if (code == 200) {
                            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 30) + code + HexDecryptUtils.decrypt(new byte[]{}, 146) + message);
                        } else {
                            // This path keeps the event's original type, unlike insertBatch.
                            EventCache.getInstance().insertRecord(eventType, new JSONObject(eventData).toString());
                            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 115) + code + Base64DecryptUtils.decrypt(new byte[]{}, 0) + message);
                        }
                    } else {
                        EventCache.getInstance().insertRecord(eventType, new JSONObject(eventData).toString());
                        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 5));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 71) + e);
                }
            }
        });
    }

    /**
     * 从本地数据库读取缓存数据，上报给服务器
     */
    public synchronized void uploadPending() {
        // Because the method is synchronized, the check and the flag set below happen together
        // between concurrent uploadPending calls; the Runnable itself runs later on another
        // thread.
        if (shouldAbortUpload()) {
            return;
        }

        // The flag is set before the task is queued, so a call made while the task waits or runs
        // aborts at the first check.
        uploadState = 1;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer idsBuilder = new StringBuffer();
                // The value from getStoredRetryInterval is appended directly to the query text.
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
                        Base64DecryptUtils.decrypt(new byte[]{}, 164) + SdkConfigStore.getInstance().getStoredRetryInterval(), null);
                int count = cursor.getCount();
                // With zero rows, the cursor is closed, the flag is cleared and nothing is sent.
                if (count == 0) {
                    cursor.close();
                    uploadState = 0;
                    LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 219));
                } else {
                    try {
                        JSONObject responseBody = DevicePayload.getInstance().buildPayload();
                        responseBody.put(HexDecryptUtils.decrypt(new byte[]{}, 230), DeviceInfo.getInstance().getCachedValue());
                        responseBody.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), DeviceInfo.getInstance().getSerialNo());
                        responseBody.put(HexDecryptUtils.decrypt(new byte[]{}, 136), ServerTimeSync.getInstance().getServerDate().getTime());
                        // The payload carries the number of rows read from the cursor.
                        responseBody.put(HexDecryptUtils.decrypt(new byte[]{}, 179), count);

                        JSONArray eventsArray = responseBody.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 34));
                        // The cursor starts before the first row, so moveToNext visits every row
                        // once.
                        while (cursor.moveToNext()) {
                            int id = cursor.getInt(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 194)));
                            String data = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 174)));

                            JSONObject parsed = parseEventJson(data);
                            eventsArray.put(parsed);

                            // A separator string follows each id; the trim below removes one
                            // character, which leaves ids like 4 and 5 joined by a single
                            // separator.
                            idsBuilder.append(id + HexDecryptUtils.decrypt(new byte[]{}, 16));
                        }
                        cursor.close();

                        if (idsBuilder.length() > 0) {
                            idsBuilder.deleteCharAt(idsBuilder.length() - 1);
                        }

                        // The rows are deleted before the post. From here until handleSendResult
                        // writes them back, the events exist only in eventsArray.
                        deleteRecords(idsBuilder.toString());

                        String jsonStr = responseBody.toString();
                        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 4) + jsonStr);

                        byte[] compressed = SdkConfigStore.getInstance().compress(jsonStr);
                        String configId = SdkConfigStore.getInstance().getStoredId();
                        HttpResponse response = HttpClient.fetchSettingsStatic()
                                .post(configId, compressed);
                        String responseBodyStr = response.getUrl();
                        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 133) + configId + HexDecryptUtils.decrypt(new byte[]{}, 243) + responseBodyStr);

                        String responseCode = HexDecryptUtils.decrypt(new byte[]{}, 94);
                        // The same string status check as in reportEvent; the body's code field
                        // must also equal 200 to count as success.
                        if (responseCode.equals("" + response.getStatusCode())) {
                            JSONObject respJson = new JSONObject(responseBodyStr);
                            int code = respJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 159));
                            String message = respJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 226));

                            if (code == 200) {
                                // The reply is passed to saveConfig only on full success;
                                // uploadState is cleared afterwards, and if saveConfig throws, the
                                // catch below clears it.
                                saveConfig(respJson);
                                uploadState = 0;
                                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 178) + code + Base64DecryptUtils.decrypt(new byte[]{}, 97) + message);
                            } else {
                                // A non-200 body code goes through the same retry as a bad HTTP
                                // status.
                                handleSendResult(compressed, eventsArray);
                            }
                        } else {
                            handleSendResult(compressed, eventsArray);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        uploadState = 0;
                        if (cursor != null) {
                            cursor.close();
                        }
                        LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 193) + e);
                    }
                }
            }
        });
    }

    /**
     * 解析事件JSON，将开机时间戳换算为服务器时间并移除内部字段
     */
    public JSONObject parseEventJson(String jsonStr) {
        // result is set as soon as parsing succeeds, so it is null only for invalid JSON. A later
        // exception still returns the partly changed object.
        JSONObject result = null;
        try {
            JSONObject obj = new JSONObject(jsonStr);
            result = obj;
            int isSynced = obj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 59));

            // optInt gives 0 for a missing field, so entries without the flag are converted too.
            if (isSynced == 0) {
                long timestamp = obj.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 13));
                long clientTime = SystemClock.elapsedRealtime();

                // The stored value is an elapsedRealtime reading. Values of 0 or below, and values
                // not earlier than the current reading, are left as they are; the second case
                // occurs after a reboot restarts that clock.
                if (timestamp > 0 && timestamp < clientTime) {
                    long serverTime = ServerTimeSync.getInstance().getServerDate().getTime();
                    long diffMillis = clientTime - timestamp;
                    // Example: stored 5000, elapsed now 20000, server time 1000000; the difference
                    // is 15000, so the result is 985000.
                    long finalTime = serverTime - diffMillis;
                    obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), finalTime);
                }
            }

            // Both fields are removed whether or not the timestamp was converted.
            obj.remove(Base64DecryptUtils.decrypt(new byte[]{}, 136));
            obj.remove(HexDecryptUtils.decrypt(new byte[]{}, 173));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 136) + e);
        }
        return result;
    }
}
