/*
 * Carries the start arguments AdManager passes to an adapter's loadAdSource; AdManager passes only
 * the ad's packageName.
 */
package ad.banner.manager.api;

import java.util.Arrays;

/**
 * 广告源：交给广告适配器的启动参数（第一个是广告 SDK 的应用 id）。
 */
public class DeviceUtils {
    public final String[] args;

    public DeviceUtils(String... args) {
        // Keeps the caller's array itself, not a copy.
        this.args = args;
    }

    public String[] getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return "DeviceUtils" + Arrays.toString(args);
    }
}
