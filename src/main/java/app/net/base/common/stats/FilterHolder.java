/*
 * Two static, unsynchronized slots that other code reads directly; each stays null until something
 * assigns it.
 */
package app.net.base.common.stats;

import app.net.base.common.stats.event.EventTracker;
import app.sdk.core.common.filter.url.UrlFilter;

/**
 * 过滤器持有者：广告地址过滤器（未设置时不过滤）；公告事件的上报者（应用启动时设置）。
 */
public final class FilterHolder {
    public static UrlFilter urlFilter;
    public static EventTracker eventTracker;
}
