/*
 * Adds each foreground span to a persisted total and reports both through TrackingManager,
 * forwards events to ExternalEventReporter, and builds payment parameter maps. loadState must run
 * before the first sendReport; otherwise the total starts at 0 and the first save overwrites the
 * stored value.
 */
package app.report.payload;

import com.eventreport.ExternalEventReporter;

import app.asset.cache.MmkvStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计上报：累计游戏时长并上报，把每个事件转给外部事件上报，组装支付事件参数
 */
public class StatsReporter {
    private static final String KEY_TOTAL_DURATION = "stats_total_duration";
    private static final StatsReporter instance = new StatsReporter();
    public long totalDuration;

    public static StatsReporter getInstance() {
        return instance;
    }

    /** 读取累计时长 */
    public void loadState() {
        totalDuration = MmkvStore.getLong(KEY_TOTAL_DURATION, 0);
    }

    /** 一段前台时长（毫秒）：累计保存并作为时长事件上报 */
    public void sendReport(int duration) {
        // The total is updated and saved before the event is sent, so each event carries the
        // running sum: a stored 5000 plus a 2000 span gives duration 2000 and total_duration 7000.
        totalDuration += duration;
        MmkvStore.putLong(KEY_TOTAL_DURATION, totalDuration);
        HashMap<String, Object> params = new HashMap<>();
        params.put("duration", duration);
        params.put("total_duration", totalDuration);
        TrackingManager.getInstance().reportEvent("play_duration", params);
    }

    /** 把事件交给外部事件上报 */
    public void dispatchEvent(String eventName, Map<String, Object> eventData) {
        // The data is copied into a new HashMap for the reporter; a null eventData throws here.
        ExternalEventReporter.trackEvents(eventName, new HashMap<>(eventData));
    }

    /** 支付事件参数 */
    public HashMap<String, Object> buildEventMap(int paySubType, String content, String tranjectionNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pay_sub_type", paySubType);
        params.put("content", content);
        params.put("transaction_no", tranjectionNo);
        return params;
    }
}
