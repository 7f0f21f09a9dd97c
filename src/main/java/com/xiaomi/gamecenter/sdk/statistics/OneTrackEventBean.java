/*
 * An immutable page event built step by step: the Builder collects the four strings, and build()
 * copies them into a new bean. DataCollectFactory reads them through the getters, both for the
 * page report and for the analytics parameters.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A page statistics event: the page (name, id) and the event on it (name, id). */
public class OneTrackEventBean {
    private final String curpageName;
    private final String curpageId;
    private final String curpageEventName;
    private final String curpageEventId;

    /**
     * Copies the builder's values at build time, so later setter calls on the same builder never
     * reach a bean already built; a field never set stays null.
     */
    private OneTrackEventBean(Builder builder) {
        this.curpageName = builder.curpageName;
        this.curpageId = builder.curpageId;
        this.curpageEventName = builder.curpageEventName;
        this.curpageEventId = builder.curpageEventId;
    }

    public String getCurpageName() {
        return curpageName;
    }

    public String getCurpageId() {
        return curpageId;
    }

    public String getCurpageEventName() {
        return curpageEventName;
    }

    public String getCurpageEventId() {
        return curpageEventId;
    }

    /**
     * Each setter returns the builder so calls chain, and setting a field twice keeps the last
     * value.
     */
    public static class Builder {
        private String curpageName;
        private String curpageId;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String curpageName) {
            this.curpageName = curpageName;
            return this;
        }

        public Builder curpageId(String curpageId) {
            this.curpageId = curpageId;
            return this;
        }

        public Builder curpageEventName(String curpageEventName) {
            this.curpageEventName = curpageEventName;
            return this;
        }

        public Builder curpageEventId(String curpageEventId) {
            this.curpageEventId = curpageEventId;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
