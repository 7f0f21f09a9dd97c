/*
 * Collects app analytics events, decorates each with shared fields, and either forwards them or
 * queues them locally for later upload. init runs the startup sequence once, with a context.
 * reportEvent then filters, enriches and dispatches each event. It persists events that are not
 * rule-counted into EventCache and uploads them in batches. Activity resume and pause callbacks
 * share resumeTime to measure foreground time for IBase activities, which is reported in
 * milliseconds when the activity pauses.
 */
package app.report.payload;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import app.asset.cache.LogUtils;
import app.asset.cache.MmkvStore;
import app.asset.cache.ServerTimeSync;
import app.device.DeviceInfo;
import app.config.store.SdkConfigStore;
import app.device.storage.EventCache;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 数据上报管理器 - 负责事件上报、数据收集、会话计时
 */
public class TrackingManager {
    /**
     * Single shared instance, created lazily by getInstance on its first call.
     */
    public static TrackingManager instance;
    public Context context;

    /**
     * Server-time start of the current foreground period; 0 means no period is open.
     */
    public long resumeTime = 0;
    public long lastActiveTime = 0;

    public static TrackingManager getInstance() {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    /**
     * Only stops the report timer started in init.
     */
    public void flushCache() {
        ReportTimer.getInstance().stopTimer();
    }

    /**
     * Stores the first server time seen when the stored value is 0, so later calls read the saved
     * value instead of the current time.
     */
    public void recordFirstLaunchTime() {
        long firstLaunchTime = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 13), 0);
        if (firstLaunchTime == 0) {
            firstLaunchTime = ServerTimeSync.getInstance().getServerDate().getTime();
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 155), firstLaunchTime);
        }
    }

    public void onActivityPause(Activity activity) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 51),
                Base64DecryptUtils.decrypt(new byte[]{}, 159) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 104),
                    HexDecryptUtils.decrypt(new byte[]{}, 227) + resumeTime);
            // Reading and clearing resumeTime under the lock means one resume is measured once; a
            // second pause sees 0 and reports nothing.
            synchronized (this){
                if (resumeTime > 0) {
                    // Milliseconds between resume and now, cast to int; a non-positive result,
                    // such as from a clock moving back, is dropped below.
                    int duration = (int) (ServerTimeSync.getInstance().getServerDate().getTime() - resumeTime);
                    resumeTime = 0;
                    if (duration > 0){
                        StatsReporter.getInstance().sendReport(duration);
                    }
                }
            }
            // 补传本地未处理上报
            EventCache.getInstance().uploadPending();
        }
    }

    /**
     * Synchronized so the counters and cache-size check in one call are not interleaved with
     * another; any failure inside is printed and the event is lost.
     */
    public synchronized void reportEvent(String eventName, Map<String, Object> eventData) {
        try {
            // Filtering runs before the map is touched, so skipped events get no added fields.
            if (shouldSkipEvent(eventName, eventData)) return;
            if (eventData == null) {
                eventData = new HashMap<>();
            }
            if (HexDecryptUtils.decrypt(new byte[]{}, 19).equals(eventName)
                    || HexDecryptUtils.decrypt(new byte[]{}, 96).equals(eventName)) {
                // 合并附加参数
                eventData.putAll(SdkConfigStore.getInstance().buildReportParams(eventName, 0));
            }
            fillCommonParams(eventName, eventData);
            StatsReporter.getInstance().dispatchEvent(eventName, eventData);
            // Rule-counted events go through EventCache.reportEvent; all others are stored as JSON
            // for later upload.
            if (!routeToRules(eventName, eventData)) {
                EventCache.getInstance().insertRecord(eventName, new JSONObject(eventData).toString());
            }
            // Batch threshold: once 30 or more records are cached, pending records are uploaded
            // right away rather than waiting for a pause.
            if (EventCache.getInstance().queryRecordCount() >= 30) {
                EventCache.getInstance().uploadPending();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards straight to SdkConfigStore, bypassing filtering, common fields and caching.
     */
    public void logEvent(String eventName, HashMap<String, String> account) {
        SdkConfigStore.getInstance().reportEvent(eventName, account);
    }

    public void init(Context context) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 210),
                HexDecryptUtils.decrypt(new byte[]{}, 58));
        // Context must be set before EventCache.init below, which receives it.
        this.context = context;
        // Steps run in this order, and a throw in any step skips all later ones, leaving, for
        // example, the timer unstarted.
        try {
            SdkConfigStore.getInstance().saveInt(HexDecryptUtils.decrypt(new byte[]{}, 161), 0);
            EventRuleManager.getInstance().loadRules();
            // 同步服务器时间
            ServerTimeSync.getInstance().syncTime();
            EventCache.getInstance().init(context);
            // 配置拉取
            SdkConfigStore.getInstance().requestRemoteConfig();
            // 收集设备信息
            DeviceInfo.getInstance().collectDeviceInfo();
            StatsReporter.getInstance().loadState();
            // 启动定时器
            ReportTimer.getInstance().startTimer();
            // 加载缓存数据
            SdkConfigStore.getInstance().loadSharedValues();
            // 加载待处理数据
            SdkConfigStore.getInstance().loadPendingValues();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 37),
                    HexDecryptUtils.decrypt(new byte[]{}, 15) + e);
        }
    }

    public void saveSessionId(String did) {
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 172), did);
    }

    /**
     * Three checks run in order, and the first match skips the event. Reporting is off while the
     * stored int is 0. An event listed as blocked is dropped when the stored status string equals
     * a set value. An event with a classification index other than -1 is counted by
     * EventRuleManager, not sent.
     */
    public boolean shouldSkipEvent(String eventName, Map<String, Object> eventData) {
        if (SdkConfigStore.getInstance().getStoredInt() == 0) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 149),
                    Base64DecryptUtils.decrypt(new byte[]{}, 133));
            return true;
        }
        String ackStatus = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 227), "");
        if (Base64DecryptUtils.decrypt(new byte[]{}, 4).equals(ackStatus)
                && EventRuleManager.getInstance().isBlockedEvent(eventName)) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 76),
                    eventName + Base64DecryptUtils.decrypt(new byte[]{}, 32) + ackStatus + HexDecryptUtils.decrypt(new byte[]{}, 215));
            return true;
        }
        // 检查过滤列表
        int idx = EventRuleManager.getInstance().classifyEvent(eventName);
        if (idx != -1) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 8),
                    Base64DecryptUtils.decrypt(new byte[]{}, 233) + eventName +
                    Base64DecryptUtils.decrypt(new byte[]{}, 29) + eventData);
            EventRuleManager.getInstance().countEvent(idx, eventName, eventData);
            return true;
        }
        return false;
    }

    public void sendPendingEvents() {
        SdkConfigStore.getInstance().recordStartTime();
    }

    public void reportCustomEvent(int paySubType, String content, String tranjectionNo) {
        HashMap<String, Object> params = StatsReporter.getInstance().buildEventMap(paySubType, content, tranjectionNo);
        reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 40), params);
    }

    /**
     * Returns true when the event was handed off, telling reportEvent not to cache it as well.
     */
    public final boolean routeToRules(String eventName, Map<String, Object> eventData) {
        if (EventRuleManager.getInstance().isCountedEvent(eventName)) {
            EventCache.getInstance().reportEvent(eventName, eventData);
            return true;
        }
        return false;
    }

    /**
     * Also opens a foreground period if none is open, so activity seen without a resume is still
     * timed.
     */
    public void markActive() {
        lastActiveTime = ServerTimeSync.getInstance().getServerDate().getTime();
        if (resumeTime == 0) {
            resumeTime = ServerTimeSync.getInstance().getServerDate().getTime();
        }
    }

    public void setAccountId(String accountId) {
        SdkConfigStore.getInstance().parseSharedValues(accountId);
    }

    /**
     * 24*60*60*1000 is 86,400,000 ms. If the stored time is missing (0), the difference is the
     * full current time, so the first value is returned.
     */
    public String getDailyStatus() {
        if (ServerTimeSync.getInstance().getServerDate().getTime() -
                MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 127), 0)
                >= 24 * 60 * 60 * 1000) {
            return HexDecryptUtils.decrypt(new byte[]{}, 120);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 145);
    }

    /**
     * 填充每个事件共有的参数
     */
    public void fillCommonParams(String eventName, Map<String, Object> eventData) {
        // The fields below are written into the caller's map, overwriting any same-named keys it
        // already held.
        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 229), eventName);
        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), ServerTimeSync.getInstance().getServerDate().getTime());
        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), UUID.randomUUID().toString());
        // Each event takes the next value of two persistent counters, incremented by 1 per call.
        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), SdkConfigStore.getInstance().incrementStoredInt(Base64DecryptUtils.decrypt(new byte[]{}, 99), 1));
        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 38), SdkConfigStore.getInstance().incrementStoredInt(HexDecryptUtils.decrypt(new byte[]{}, 93), 1));
        // 是否已校时
        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 87), ServerTimeSync.getInstance().synced ? 1 : 0);
        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 217), MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 56),""));
        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), ServerTimeSync.getInstance().getElapsedRealtime());

        // Pending values are merged last, so their keys override the common fields above.
        HashMap pendingData = SdkConfigStore.getInstance().pendingValues;
        if (pendingData != null && pendingData.size() > 0){
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 235),
                    HexDecryptUtils.decrypt(new byte[]{}, 192) + pendingData);
            eventData.putAll(pendingData);
        }
    }

    /**
     * Values merged here are appended to every later event by fillCommonParams.
     */
    public void putExtras(Map<String, Object> params) {
        SdkConfigStore.getInstance().mergePendingValues(params);
    }

    public void onActivityResume(Activity activity) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 98),
                HexDecryptUtils.decrypt(new byte[]{}, 31) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            // Set only when no period is open, so a repeated resume does not restart the timing.
            if (resumeTime == 0) {
                resumeTime = ServerTimeSync.getInstance().getServerDate().getTime();
            }
        }
    }
}
