/*
 * Routes analytics events from the app into TrackingManager. reportKey and reportSingle wrap one
 * key/value pair into a map, reportEvent passes it to sendEvent, and sendEvent copies the map,
 * writes a debug log line and hands the copy to the tracking singleton. setReportLevel raises a
 * shared level that only grows, starts the clock if startTime is still 0, and reports the CPU ABI
 * and elapsed time for levels 1 to 3. requestData sends an HTTP request through TaskExecutor and
 * passes the response URL, or an empty string, to a ResultCallback.
 */
package ad.bridge.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.asset.cache.InstallTimeTracker;
import app.asset.cache.LogUtils;
import app.asset.cache.MmkvStore;
import app.http.HttpManager;
import app.http.HttpResponse;
import app.report.payload.TrackingManager;
import app.task2.TaskExecutor;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

final public class EventReporter {
    /**
     * Set by the first setReportLevel call that raises the level while this is still 0; elapsed
     * times in level events are measured from it.
     */
    public static long startTime;
    /**
     * Highest level accepted so far; it starts at -1, so the first call with any level of 0 or
     * more is accepted.
     */
    public static int reportLevel = -1;

    /**
     * The key names both the event and its single parameter.
     */
    public static void reportSingle(String key, String value) {
        // Capacity 1 because exactly one pair is stored.
        ArrayMap<String, String> arrayMap = new ArrayMap<>(1);
        arrayMap.put(key, value);
        reportEvent(key, arrayMap);
    }


    public static void reportEvent(String event, Map<String, String> params) {
        sendEvent(event, params, false);
    }


    /**
     * Copies params into a new map, so a null params sends an empty map and later edits to the
     * caller's map do not change what is reported.
     */
    public static void sendEvent(final String event, final Map<String, String> params, final boolean currentNetEnabled) {
        Map<String, Object> hashMap = new HashMap<>();
        if(params != null) {
            for (final String key : params.keySet()) {
                hashMap.put(key, params.get(key));
            }
        }
        // The debug message is a fixed prefix followed by the event name.
        final String tinyDataImpl = Base64DecryptUtils.decrypt(new byte[] {},4) + event;
        final String localEventTypeIs = Base64DecryptUtils.decrypt(new byte[] {},143);
        LogUtils.debugTagged(localEventTypeIs, tinyDataImpl);
        TrackingManager.getInstance().reportEvent(event, hashMap);
    }


    /**
     * Accepts only strictly higher levels: calling 2 and then 2 again reports once, and calling 3
     * and then 2 ignores the 2. Levels outside 1 to 3 still raise reportLevel but send nothing.
     */
    public static void setReportLevel(int level) {
        if (level <= reportLevel) {
            return;
        }
        reportLevel = level;
        // Only an accepted call made while startTime is 0 sets the clock, so later levels report
        // the time since that first call.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        final String eventType;
        switch (reportLevel) {
            case 1:
                eventType = HexDecryptUtils.decrypt(new byte[] {},59);
                break;
            case 2:
                eventType = HexDecryptUtils.decrypt(new byte[] {},249);
                break;
            case 3:
                eventType = HexDecryptUtils.decrypt(new byte[] {},36);
                break;
            default:
                // An empty name for any other level skips all reporting below.
                eventType = "";
        }
        if (eventType.length() > 0) {
            ArrayMap<String, String> params = new ArrayMap<>(1);
            // The device's primary ABI as the platform reports it.
            String abi = Build.CPU_ABI;
            params.put(HexDecryptUtils.decrypt(new byte[] {},176), abi);

            // 耗时上限600000ms，按100ms取整，负值记为-1
            long loadTime = System.currentTimeMillis() - startTime;
            // Example: 12,345 ms becomes 12,300, 700,000 becomes 600,000, and a negative
            // difference caused by a clock change becomes -1.
            if (loadTime > 600000L) {
                loadTime = 600000L;
            } else {
                loadTime = loadTime < 0 ? -1L : ((loadTime / 100) * 100);
            }
            // Sent as a decimal string because the parameter map holds strings.
            params.put(HexDecryptUtils.decrypt(new byte[] {},70), loadTime + "");


            // When the level name matches one specific value, a separate event with the same
            // parameters is sent before the level event.
            if (eventType.equals(HexDecryptUtils.decrypt(new byte[] {},248))) {
                reportEvent(Base64DecryptUtils.decrypt(new byte[] {},69), params);
            }

            reportEvent(eventType, params);
            // An extra report, sent only when the level name matches another specific value and a
            // stored int is still 0. It writes 1 under a stored key and sends the milliseconds
            // since install in its own map.
            if (TextUtils.equals(eventType, HexDecryptUtils.decrypt(new byte[] {},68)) &&
                    MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[] {},1), 0) == 0) {
                Map<String, String > extraParams = new HashMap<>();
                String millisSinceInstall = InstallTimeTracker.getInstanceMap().getMillisSinceInstall() + "";
                extraParams.put(HexDecryptUtils.decrypt(new byte[] {},138), millisSinceInstall);
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[] {},243), 1);
                reportEvent(HexDecryptUtils.decrypt(new byte[] {},20), extraParams);
            }
        }
    }

    /**
     * The key is used as the event name and also as its single parameter's name and value.
     */
    public static void reportKey(String key) {
        reportSingle(key, key);
    }


    /**
     * The request and the callback run inside the Runnable given to TaskExecutor, not in this call
     * directly.
     */
    public static void requestData(final String req, final ResultCallback callback) {
        final String tinyDataImpl = Base64DecryptUtils.decrypt(new byte[] {},118) + req;
        final String localEventTypeIs = Base64DecryptUtils.decrypt(new byte[] {},139);

        LogUtils.debugTagged(localEventTypeIs, tinyDataImpl);
        final String url = req;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = new HttpManager().requestWithBase(url, "");
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // gives the callback an empty string.
                if (response.getStatusCode() == 200) {
                    final String tinyDataImpl = Base64DecryptUtils.decrypt(new byte[] {},198) + response.getUrl();
                    final String localEventTypeIs = HexDecryptUtils.decrypt(new byte[] {},48);
                    LogUtils.debugTagged(localEventTypeIs, tinyDataImpl);
                    if(callback != null) {
                        // Passes the response URL, not the response body.
                        callback.onResult(response.getUrl());
                    }
                } else {
                    if (callback!= null) {
                        // The callback runs before the failure is logged, and a null callback is
                        // allowed.
                        callback.onResult("");
                    }
                    final String tinyDataImpl = Base64DecryptUtils.decrypt(new byte[] {},223);
                    final String localEventTypeIs = Base64DecryptUtils.decrypt(new byte[] {},134);
                    LogUtils.debugTagged(localEventTypeIs, tinyDataImpl);
                }
            }
        });
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Receives the response URL on status 200 and an empty string otherwise.
     */
    public interface ResultCallback {
        void onResult(String url);
    }

}
