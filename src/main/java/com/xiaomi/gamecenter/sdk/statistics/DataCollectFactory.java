package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.utils.ReportData;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's statistics entry: hands each tracked event to {@link ReportData} as a page event, and to the
 * analytics SDK ({@link OneTrack}) once the app has started it.
 */
public class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    /** A numbered event: a view of the page named by its number, with its type, step and error stack. */
    public void trackNum(OneTrackNumBean bean) {
        ReportData.createViewData(String.valueOf(bean.getNum()), null, bean.getEventType(), bean.getStep(), null,
                bean.getExStack(), null);
        Map<String, Object> params = new HashMap<>();
        params.put("num", bean.getNum());
        params.put("step", bean.getStep());
        params.put("type", bean.getEventType());
        params.put("stack", bean.getExStack());
        toOneTrack("num", params);
    }

    public void trackClick(OneTrackEventBean bean) {
        ReportData.createClickData(bean.getCurpageName(), null, bean.getCurpageEventName(), bean.getCurpageEventId(),
                bean.getCurpageId(), null, null);
        toOneTrack("click", pageParams(bean));
    }

    public void trackPV(OneTrackEventBean bean) {
        ReportData.createViewData(bean.getCurpageName(), null, bean.getCurpageEventName(), bean.getCurpageEventId(),
                bean.getCurpageId(), null, null);
        toOneTrack("pv", pageParams(bean));
    }

    private static Map<String, Object> pageParams(OneTrackEventBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", bean.getCurpageName());
        params.put("page_id", bean.getCurpageId());
        params.put("event", bean.getCurpageEventName());
        params.put("event_id", bean.getCurpageEventId());
        return params;
    }

    private static void toOneTrack(String eventName, Map<String, Object> params) {
        OneTrack oneTrack = OneTrack.getInstance();
        if (oneTrack != null) {
            oneTrack.track(eventName, params);
        }
    }

    /** The signed-in user's statistics id; a non-numeric one is not kept. */
    public void updateFuid(String fuid) {
        try {
            ReportData.setFuid(Long.parseLong(fuid));
        } catch (NumberFormatException e) {
            // no numeric id: reports go on without one
        }
    }
}
