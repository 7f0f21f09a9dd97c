/*
 * Stores SDK settings in MmkvStore and in two in-memory maps, and builds and sends tracking
 * events. The load methods fill the maps from JSON strings held in MmkvStore. parseSharedValues
 * and mergePendingValues change the maps, and the save methods write them back as JSON.
 * loadDecryptedValue reads an asset, un-gzips it with decompress and AES-decrypts the resulting
 * text. buildReportParams and reportEvent turn timings and ad properties into event names and
 * property maps for TrackingManager, while requestRemoteConfig fills remoteCode and remoteMessage
 * from an asynchronous response.
 */
package app.config.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.commonsdk.UMConfigure;

import ad.bridge.core.AdBridge;
import ad.bridge.core.EventReporter;
import app.asset.cache.AesCipherUtils;
import app.asset.cache.AssetUtils;
import app.asset.cache.LogUtils;
import app.util.Md5Utils;
import app.asset.cache.MmkvStore;
import app.asset.cache.ServerTimeSync;
import app.asset.cache.StringTable;
import app.device.session.SessionCounter;
import app.http.HttpClient;
import app.http.HttpManager;
import app.http.HttpResponse;
import app.report.payload.TrackingManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

//配置参数存储和读取相关
public class SdkConfigStore {

    /**
     * Stays empty until a requestRemoteConfig response is parsed; it is read from the nested
     * object, while remoteMessage comes from the top level of the response.
     */
    public String remoteCode = "";
    public String remoteMessage = "";
    /**
     * Created on the first getInstance call and shared by later callers.
     */
    public static SdkConfigStore instance;
    //json字符串存储
    public HashMap<String, Object> sharedValues = new HashMap<>();
    //json字符串存储
    public HashMap<String, Object> pendingValues = new HashMap<>();


    /**
     * Lazily creates the single instance on the first call and returns that same object
     * afterwards.
     */
    public static SdkConfigStore getInstance() {
        if (instance == null) {
            instance = new SdkConfigStore();
        }
        return instance;
    }

    //GZIP解压
    public static byte[] decompress(byte[] data){
        byte[] b = null;
        // Set only after every byte has been read, so the close handler below can tell a close
        // failure after success from one after a failed read.
        boolean completed = false;
        ByteArrayOutputStream baos = null;
        GZIPInputStream gzip = null;
        ByteArrayInputStream bais = null;
        try{
            bais = new ByteArrayInputStream(data);
            gzip = new GZIPInputStream(bais);
            byte[] buf = new byte[1024];
            baos = new ByteArrayOutputStream();
            int num;
            // Reads up to 1024 bytes per pass until read returns -1; for example, 2500
            // decompressed bytes take passes of 1024, 1024 and 452.
            while ((num = gzip.read(buf, 0, buf.length)) != -1){
                baos.write(buf, 0, num);
            }
            // Returns null whenever construction or reading throws, because b is assigned only
            // here.
            b = baos.toByteArray();
            baos.flush();
            completed = true;
        }catch (Throwable e){
            e.printStackTrace();
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 157) + e);
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (gzip != null) {
                    gzip.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                //成功解压与解压失败时关闭流出错使用不同的日志
                if (completed) {
                    LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 185) + e);
                } else {
                    LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 105) + e);
                }
            }
        }
        return b;
    }

    /**
     * 读取assets配置文件到内存中
     */
    public String loadDecryptedValue(String decryptionKey) {
        // The asset name is the MD5 hash of the value returned by the az call, not a readable file
        // name.
        String configName = Md5Utils.md5(az.heuPzgyziCFpn());
        String result = "";
        try {
            byte[] bytes = readAssetBytes(configName, AdBridge.shared().getContext());
            // A missing asset leaves result as the empty string.
            if (bytes != null) {
                // If decompress fails it returns null, and new String then throws; the catch below
                // handles that and the method returns "".
                bytes = decompress(bytes);
                String encryptionValue = new String(bytes);
                // The un-gzipped bytes are Base64 text, which is AES-decrypted with the caller's
                // key.
                result = AesCipherUtils.decryptFromBase64(encryptionValue, decryptionKey);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 115),HexDecryptUtils.decrypt(new byte[]{}, 13) + th);
        }
        return result;
    }

    public String getStoredString() {
        String channelId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 1), "");
        return channelId;
    }

    public boolean getStoredFlag() {
        boolean activeFlag = MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 231), false);
        return activeFlag;
    }

    /**
     * 读取sharedValues存储值
     */
    public void loadSharedValues() {
        try {
            // An absent or empty stored string leaves sharedValues unchanged.
            String value = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 60), "");
            if (!TextUtils.isEmpty(value)) {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 55),HexDecryptUtils.decrypt(new byte[]{}, 4) + value);
                JSONObject object = new JSONObject(value);
                Iterator it = object.keys();
                while (it.hasNext()) {
                    // Each top-level JSON key is copied in, overwriting any entry with the same
                    // key and leaving other existing entries in place.
                    String key = (String) it.next();
                    Object s = object.get(key);
                    sharedValues.put(key, s);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 70),HexDecryptUtils.decrypt(new byte[]{}, 154) + th);
        }
    }

    //无缓存时返回默认值
    public String getStoredId() {
        String id = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 92), "");
        // When nothing is cached, the result comes from the az call applied to two constants.
        String channelName = TextUtils.isEmpty(id) ? az.ouClwSOsyUJzJsGCgNB(Base64DecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 131)) : id;
        return channelName;
    }

    /**
     * 读取pendingValues数据存储对象
     */
    public void loadPendingValues() {
        try {
            // Uses the same pattern as loadSharedValues, but with its own storage key and the
            // pendingValues map.
            String value = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 130), "");
            if (!TextUtils.isEmpty(value)) {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 175),Base64DecryptUtils.decrypt(new byte[]{}, 139) + value);
                JSONObject object = new JSONObject(value);
                //反序列化
                Iterator it = object.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object obj = object.get(key);
                    pendingValues.put(key, obj);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 122),Base64DecryptUtils.decrypt(new byte[]{}, 195) + th);
        }
    }

    public int getStoredInt() {
        // Defaults to 1 when the key has never been written.
        int countSum = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 83), 1);
        return countSum;
    }

    /**
     * 读取友盟ID
     *
     */
    public String loadUmengZid(Context context) {
        // The cached value takes priority, so UMConfigure is consulted only while the cache is
        // empty.
        String umengZid = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 186), "");
        try {
            if (TextUtils.isEmpty(umengZid)) {
                umengZid = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(umengZid)) {
                    // An empty ID from UMConfigure is neither cached nor retried here, so the next
                    // call asks UMConfigure again.
                    return "";
                }
                //缓存友盟ID
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 51), umengZid);
                // The freshly fetched ID has been written to MmkvStore just above, so later calls
                // can return the cached value.
                return umengZid;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return umengZid;
    }

    public String getString(String key) {
        // Missing keys come back as "" rather than null.
        return MmkvStore.getString(key, "");
    }

    public void saveInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    /**
     * 存储pendingValues数据存储对象
     */
    public void savePendingValues() {
        // An empty or null map writes nothing, so whatever JSON was stored earlier stays in
        // MmkvStore.
        if (pendingValues != null && pendingValues.size() > 0) {
            //序列化
            JSONObject object = new JSONObject(pendingValues);
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 35), object.toString());
        }
    }

    /**
     * 记录当前时间戳
     */
    public void recordStartTime() {
        // Uses device wall-clock time, unlike buildReportParams, which reads ServerTimeSync.
        SessionCounter.getInstance().sessionTimestamp = System.currentTimeMillis();
    }

    /**
     * 请求远端配置
     */
    public void requestRemoteConfig() {
        Base64DecryptUtils.decrypt(new byte[]{}, 239);
        HttpManager httpManager = new HttpManager();
        // The request is asynchronous, so remoteCode and remoteMessage are set later, on whatever
        // thread runs the callback, not before this method returns.
        httpManager.requestAsync(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 200), new HttpManager.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse result) {
                if (!TextUtils.isEmpty(result.getUrl())) {
                    try {
                        JSONObject response = new JSONObject(result.getUrl());
                        // getJSONObject throws if the nested object is absent; the catch then logs
                        // the error and leaves both fields unchanged.
                        JSONObject data = response.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 142));
                        remoteCode = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 174));
                        remoteMessage = response.optString(HexDecryptUtils.decrypt(new byte[]{}, 177));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 213) + e.getMessage());
                    }
                } else {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 102),Base64DecryptUtils.decrypt(new byte[]{}, 228));
                }
            }
        });
    }

    /**
     * 构建上报参数
     * @param eventType  事件类型
     * @param duration   持续时间，为0时按起始时间计算
     * @return  HashMap<String, Object>
     */
    public HashMap<String, Object> buildReportParams(String eventType,int duration) {
        // Returns a new map each call, holding one elapsed-millisecond entry plus either two
        // duration entries or, when the duration is capped, three entries.
        HashMap<String, Object> props = new HashMap<>();
        long current = ServerTimeSync.getInstance().getServerDate().getTime();
        long sessionStartMillis = TrackingManager.getInstance().lastActiveTime;
        // Server time minus TrackingManager's last active time, in milliseconds; for example,
        // 10000 - 7500 gives 2500, and a negative gap is clamped to 0 below.
        int sessionEnd = (int) (current - sessionStartMillis);
        if (sessionEnd < 0) {
            sessionEnd = 0;
        }

        props.put(HexDecryptUtils.decrypt(new byte[]{}, 133), sessionEnd);
        // A zero duration is derived in whole seconds from EventReporter's start time; for
        // example, (95000 - 50000) / 1000 = 45.
        if (duration == 0) {
            long endTime = ServerTimeSync.getInstance().getServerDate().getTime();
            long startTime = EventReporter.getStartTime();
            duration = (int) ((endTime - startTime) / 1000);
        }
        // Durations above 40 are capped: 45 is stored as 40 under two keys, plus an extra constant
        // entry, while 30 is stored as-is under two different keys.
        if (duration > 40) {
            props.put(HexDecryptUtils.decrypt(new byte[]{}, 117), 40);
            props.put(Base64DecryptUtils.decrypt(new byte[]{}, 253), 40);
            props.put(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 131));
        } else {
            props.put(HexDecryptUtils.decrypt(new byte[]{}, 160), duration);
            props.put(HexDecryptUtils.decrypt(new byte[]{}, 144), duration);
        }
        return props;
    }

    /**
     * 事件上报
     */
    public void reportEvent(String inputKey, HashMap<String, String> inputProps) {
        // eventName stays "" when inputKey matches none of the six constants below, which sends
        // the event under its raw key.
        String eventName = "";
        HashMap<String, Object> properties = new HashMap<>();
        //按输入键映射事件名后缀
        if (inputKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 184))) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 245);
        } else if (inputKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 8))) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 114);
        } else if (inputKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 211))) {
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 199);
        } else if (inputKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 164))) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 192);
        } else if (inputKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 251))) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 59);
        } else if (inputKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 212))) {
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 80);
        }
        // Copies every input property except one excluded key.
        for (String tk : inputProps.keySet()) {
            if (HexDecryptUtils.decrypt(new byte[]{}, 82).equals(tk)) {
                continue;
            }
            String tv = inputProps.get(tk);
            // Values whose keys contain a given substring are parsed as integers; for example,
            // "12" becomes 12, while "1.5" throws and is kept as the string.
            if (tk.contains(Base64DecryptUtils.decrypt(new byte[]{}, 190)) && !TextUtils.isEmpty(tv)) {
                try {
                    int value = Integer.valueOf(tv);
                    properties.put(tk, value);
                } catch (Exception e) {
                    properties.put(tk, tv);
                }
            } else {
                properties.put(tk, tv);
            }
        }

        if (eventName.length() > 0) {
            // For three particular input keys, an extra event is sent first, named from a prefix,
            // the ad ID property and the mapped event name; a missing ad ID concatenates as
            // "null".
            if (inputKey.equals(HexDecryptUtils.decrypt(new byte[]{}, 86)) || inputKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 163)) || inputKey.equals(Base64DecryptUtils.decrypt(new byte[]{}, 157))) {
                String adId = inputProps.get(HexDecryptUtils.decrypt(new byte[]{}, 22));
                String state = eventName;
                String newEventName = HexDecryptUtils.decrypt(new byte[]{}, 202) + adId + HexDecryptUtils.decrypt(new byte[]{}, 62) + state;
                TrackingManager.getInstance().reportEvent(newEventName, properties);
            }

            String adType;

            // adType is a fixed constant when the mapped name contains a marker, and otherwise
            // comes from the input properties.
            if(eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 1))){
                adType = Base64DecryptUtils.decrypt(new byte[]{}, 111);
            }else{
                adType = inputProps.get(HexDecryptUtils.decrypt(new byte[]{}, 1));
            }

            String position = inputProps.get(Base64DecryptUtils.decrypt(new byte[]{}, 230));

            // The final name joins a prefix, the position property, adType and the mapped name
            // with constant separators, and is sent with the same properties map.
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 78) +position +HexDecryptUtils.decrypt(new byte[]{}, 156)+ adType +Base64DecryptUtils.decrypt(new byte[]{}, 114)+eventName;
            TrackingManager.getInstance().reportEvent(eventName, properties);
        } else {
            //未映射的事件按原键上报
            TrackingManager.getInstance().reportEvent(inputKey, properties);
        }
    }

    /**
     * 用传入的数据替换pendingValues并存储
     */
    public void mergePendingValues(Map<String, Object> pendingValues) {
        try {
            // A null or empty input returns at once, leaving both the map and the stored JSON
            // unchanged.
            if (pendingValues == null || pendingValues.size() <= 0) {
                return;
            }
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 253) + pendingValues);
            if (this.pendingValues != null) {
                // Replaces the contents rather than merging, so keys absent from the input are
                // dropped before the map is saved.
                this.pendingValues.clear();
                this.pendingValues.putAll(pendingValues);
                //存储
                savePendingValues();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 97) + th);
        }
    }

    public int getStoredInterval() {
        int interval = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 238), 60);
        return interval;
    }

    /**
     * 存储sharedValues数据存储对象
     */
    public void saveSharedValues() {
        // An empty map writes nothing, so earlier stored JSON survives.
        if (sharedValues != null && sharedValues.size() > 0) {
            JSONObject object = new JSONObject(sharedValues);
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 112), object.toString());
        }
    }

    /**
     * 解析json数据合并到sharedValues并存储
     */
    public void parseSharedValues(final String results) {
        // Keys in results overwrite matching entries and the map is then saved whole, so any keys
        // not yet loaded via loadSharedValues are lost from storage on this save.
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 163),HexDecryptUtils.decrypt(new byte[]{}, 175) + results);
        try {
            if (!TextUtils.isEmpty(results)) {
                JSONObject object = new JSONObject(results);
                //反序列化
                Iterator it = object.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object s = object.get(key);
                    sharedValues.put(key, s);
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 133),HexDecryptUtils.decrypt(new byte[]{}, 8) + key + HexDecryptUtils.decrypt(new byte[]{}, 169) + s);
                }
            }

            //存储
            saveSharedValues();
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 76),Base64DecryptUtils.decrypt(new byte[]{}, 65) + th);
        }
    }

    /**
     * isNetworkAvailable
     * @param context 上下文
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            // Uses the application context for the system service lookup, so the caller's context
            // type does not matter.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 204));
            if (connectivityManager == null) {
                return false;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                return false;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 41) + th);
        }
        // Returns true when an active, available network exists, and also when any step above
        // throws.
        return true;
    }

    /**
     * 优先返回缓存值，无缓存时返回默认值
     */
    public String getStoredChannel() {
        String channelId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 155), "");
        // Falls back to StringTable.decodedString when nothing is cached.
        return TextUtils.isEmpty(channelId) ? StringTable.decodedString : channelId;
    }

    /**
     * 压缩字符串
     *
     * @param str 要压缩的字符串
     * @return 压缩后的字节数组
     */
    public byte[] compress(String str) {
        // Returns null if writing throws an IOException; the bytes come from the platform default
        // charset.
        byte[] compressed = null;
        // 初始化一个输出流对象
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.getBytes().length);
        GZIPOutputStream gout = null;
        try {
            // The GZIP stream must be closed before toByteArray so its trailer is written; reading
            // earlier would give truncated output.
            gout = new GZIPOutputStream(out);
            // 将需要压缩的内容写入压缩流对象中
            gout.write(str.getBytes());
            // 关闭压缩流
            gout.close();
            // 从输出字节流中获取压缩后的字节数组
            compressed = out.toByteArray();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }

    //累加存储的计数并返回新值
    public synchronized int incrementStoredInt(final String key, final int value) {
        int updated = 0;
        // A missing key counts as 0, so the first call with value 3 stores and returns 3.
        int old = MmkvStore.getInt(key, 0);
        // For example, old 3 plus value 2 stores 5; the sum wraps on int overflow. synchronized
        // keeps the read-add-write atomic among calls on the same instance.
        updated = old + value;
        MmkvStore.putInt(key, updated);
        return updated;
    }

    public int getStoredRetryInterval() {
        // Defaults to 30 when the key has never been written, compared with 60 for
        // getStoredInterval.
        int interval = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 202), 30);
        return interval;
    }

    /**
     * 以字节数组的格式读取没有资源特性的字节。
     *
     * @param name    资产文件名(及其子目录中)。
     * @param context 上下文。
     * @return 字节数组，读取错误则返回空。
     */
    public byte[] readAssetBytes(final String name, final Context context) {
        // Returns null for an absent asset, and also when the read throws an IOException.
        if (!AssetUtils.assetExists(name, context)) {
            return null;
        }
        byte[] b = null;
        try {
            InputStream str = context.getAssets().open(name);
            // The buffer is sized from available() and filled with a single read call.
            int size = str.available();
            b = new byte[size];
            str.read(b);
            str.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }
}
