// Stand-in for the ad SDK plugin's statistics event: event id, request (cgi) id and parameters.
package com.qq.e.comm.plugin.stat;

public class StatEvent {
    private final int id;
    private long cgi;
    private int eventId;
    private BasicParams basicParams;
    private StatParams params;

    public StatEvent(int id) {
        this.id = id;
    }

    public StatEvent setCgi(long cgi) {
        this.cgi = cgi;
        return this;
    }

    public StatEvent setEventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public void setBasicParams(BasicParams basicParams) {
        this.basicParams = basicParams;
    }

    public void setParams(StatParams params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "StatEvent{" + id + ", cgi=" + cgi + ", event=" + eventId + ", basic=" + basicParams
                + ", params=" + params + "}";
    }
}
