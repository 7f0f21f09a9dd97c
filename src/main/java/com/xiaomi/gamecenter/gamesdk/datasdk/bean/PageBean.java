/*
 * Describes one page event inside an EventBean, which Gson turns into the report's page object.
 * The six constructor values are final and fixed per event. The click, activity, stack and item
 * fields stay null, and so are left out of the JSON by Gson's default, unless their setters are
 * called. The four constants give the values for event, but the constructor takes any string and
 * checks nothing.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

/**
 * One page event: its kind (view, click, back, anti), the page and the event on it, where the user came from,
 * the event's own details and the items involved.
 */
public class PageBean {
    public static final String VIEW = "view";
    public static final String CLICK = "click";
    public static final String BACK = "back";
    public static final String ANTI = "anti";

    private final String event;
    private final long time;
    private final String curpageName;
    private final String refpageName;
    private final String curpageEventName;
    private final String curpageEventId;
    private String clickId;
    private String clickName;
    private String exchangeInfo;
    private String activityId;
    private String activityInfo;
    private String noticeId;
    private String stack;
    private List<ItemBean> items;

    public PageBean(String event, long time, String curpageName, String refpageName, String curpageEventName,
                    String curpageEventId) {
        this.event = event;
        this.time = time;
        this.curpageName = curpageName;
        this.refpageName = refpageName;
        this.curpageEventName = curpageEventName;
        this.curpageEventId = curpageEventId;
    }

    public String getEvent() {
        return event;
    }

    public String getCurpageName() {
        return curpageName;
    }

    /**
     * Sets all three click fields at once, so a later call replaces all three. Pass the current
     * values to keep one of them.
     */
    public void setClick(String clickId, String clickName, String exchangeInfo) {
        this.clickId = clickId;
        this.clickName = clickName;
        this.exchangeInfo = exchangeInfo;
    }

    /**
     * Like setClick, this overwrites the whole activity group together.
     */
    public void setActivity(String activityId, String activityInfo, String noticeId) {
        this.activityId = activityId;
        this.activityInfo = activityInfo;
        this.noticeId = noticeId;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    /**
     * Keeps the given list itself, not a copy, so changes made to it before DataSDK.onEvent writes
     * the event show up in the report.
     */
    public void setItems(List<ItemBean> items) {
        this.items = items;
    }
}
