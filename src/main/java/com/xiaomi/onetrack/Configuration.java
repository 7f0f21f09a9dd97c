/*
 * Settings are built through the nested Builder. Each setter stores one value and returns the
 * builder so calls can be chained, and build() copies all six values into final fields of a new
 * Configuration, so changing the builder afterwards leaves a built Configuration unchanged.
 * OneTrack.init hands the result to AppContext, where the rest of the SDK reads it.
 */
package com.xiaomi.onetrack;

/**
 * What the app tells the SDK at init: its ids, channel, mode and region.
 */
public class Configuration {
    private final String appId;
    private final String adEventAppId;
    private final String channel;
    private final String pluginId;
    private final OneTrack.Mode mode;
    private final boolean international;

    /**
     * Private, so Builder.build() is the only way to make one; strings that were never set arrive
     * here as null, because the builder gives them no default.
     */
    private Configuration(Builder builder) {
        this.appId = builder.appId;
        this.adEventAppId = builder.adEventAppId;
        this.channel = builder.channel;
        this.pluginId = builder.pluginId;
        this.mode = builder.mode;
        this.international = builder.international;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPluginId() {
        return pluginId;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public boolean isInternational() {
        return international;
    }

    public static class Builder {
        private String appId;
        private String adEventAppId;
        private String channel;
        private String pluginId;
        /**
         * Mode is the only field with a default, so a configuration built without setMode reports
         * APP.
         */
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        /**
         * False unless set; DeviceInfoUtil.isInternational takes this flag whenever AppContext
         * holds a configuration, so the device region is then ignored.
         */
        private boolean international;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAdEventAppId(String adEventAppId) {
            this.adEventAppId = adEventAppId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setPluginId(String pluginId) {
            this.pluginId = pluginId;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setInternational(boolean international) {
            this.international = international;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
