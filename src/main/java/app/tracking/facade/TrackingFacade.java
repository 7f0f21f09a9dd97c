/*
 * A singleton facade over KeyValueConfig. SingletonRegistry supplies the instance by class, the
 * constructor gets the config using AdBridge's shared context, and every read returns an empty
 * string when no config is held.
 */
package app.tracking.facade;

import ad.bridge.core.AdBridge;
import app.asset.cache.KeyValueConfig;
import registry.SingletonRegistry;

/**
 * 跟踪数据管理门面类（单例）
 * 简化跟踪数据的访问和管理
 */
public class TrackingFacade extends SingletonRegistry {

    /**
     * Public and mutable; setting it to null makes every read return an empty string.
     */
    public KeyValueConfig tracker = null;

    public TrackingFacade() {
        tracker = KeyValueConfig.getInstance(AdBridge.shared().getContext());
    }

    /**
     * 获取单例实例
     */
    public static TrackingFacade getInstanceMap() {
        return getInstance(TrackingFacade.class);
    }

    /**
     * 查询分组字符串
     */
    public String readString(String key, String groupName) {

        if (tracker == null) {
            return "";
        }
        return tracker.findInGroup(key, groupName);
    }

    /**
     * 查询布尔字符串值
     */
    public String readBoolean(String key, boolean defaultValue) {
        if (tracker == null) {
            return "";
        }
        return tracker.resolve(key, defaultValue);
    }

    /**
     * 查询键对应的字符串值
     */
    public String readKey(String key) {
        if (tracker == null) {
            return "";
        }
        return tracker.getOrKey(key);
    }

}
