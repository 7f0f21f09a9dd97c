package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.utils.ReportData;

/** The SDK's statistics entry: hands each tracked event to {@link ReportData} as a page event. */
public class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    /** A numbered event: a view of the page named by its number, with its type, step and error stack. */
    public void trackNum(OneTrackNumBean bean) {
        ReportData.createViewData(String.valueOf(bean.getNum()), null, bean.getEventType(), bean.getStep(), null,
                bean.getExStack(), null);
    }

    public void trackClick(OneTrackEventBean bean) {
        ReportData.createClickData(bean.getCurpageName(), null, bean.getCurpageEventName(), bean.getCurpageEventId(),
                bean.getCurpageId(), null, null);
    }

    public void trackPV(OneTrackEventBean bean) {
        ReportData.createViewData(bean.getCurpageName(), null, bean.getCurpageEventName(), bean.getCurpageEventId(),
                bean.getCurpageId(), null, null);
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
