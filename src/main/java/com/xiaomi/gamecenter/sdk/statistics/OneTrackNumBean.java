/*
 * A numbered event built with its Builder and read by DataCollectFactory.trackNum, which uses the
 * number, as text, for the page name of the report.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A numbered statistics event: its number, with an optional step, event type and error stack. */
public class OneTrackNumBean {
    private final int num;
    private final String step;
    private final String eventType;
    private final String exStack;

    /**
     * Copies the builder's values at build time: num is 0 and the strings are null when never set.
     */
    private OneTrackNumBean(Builder builder) {
        this.num = builder.num;
        this.step = builder.step;
        this.eventType = builder.eventType;
        this.exStack = builder.exStack;
    }

    public int getNum() {
        return num;
    }

    public String getStep() {
        return step;
    }

    public String getEventType() {
        return eventType;
    }

    public String getExStack() {
        return exStack;
    }

    /**
     * The setters chain and the last call wins; build() may be called more than once, each time
     * giving a new bean.
     */
    public static class Builder {
        private int num;
        private String step;
        private String eventType;
        private String exStack;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder step(String step) {
            this.step = step;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder exStack(String exStack) {
            this.exStack = exStack;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
