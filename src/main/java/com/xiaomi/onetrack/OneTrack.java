package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.context.AppContext;

/**
 * The analytics SDK's entry: the app inits it once with its {@link Configuration}.
 */
public class OneTrack {
    private static volatile OneTrack instance;
    private final Configuration configuration;

    private OneTrack(Context context, Configuration configuration) {
        this.configuration = configuration;
        AppContext.init(context, configuration);
    }

    public static synchronized OneTrack init(Context context, Configuration configuration) {
        if (instance == null) {
            instance = new OneTrack(context, configuration);
        }
        return instance;
    }

    public static OneTrack getInstance() {
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, UNKNOWN, ETHERNET
    }

    public enum Mode {
        APP("app"),
        PLUGIN("plugin");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }
}
