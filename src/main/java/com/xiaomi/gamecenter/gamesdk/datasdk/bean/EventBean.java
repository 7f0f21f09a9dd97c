package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** One data report: the header and trace (session) id it was sent under, and the page event. */
public class EventBean {
    private HBean header;
    private String traceId;
    private final PageBean page;

    public EventBean(PageBean page) {
        this.page = page;
    }

    public void setHeader(HBean header) {
        this.header = header;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public PageBean getPage() {
        return page;
    }
}
