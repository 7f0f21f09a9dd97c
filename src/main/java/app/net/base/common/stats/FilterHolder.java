package app.net.base.common.stats;

import app.sdk.core.common.filter.url.UrlFilter;

/**
 * 过滤器持有者：广告地址过滤器（未设置时不过滤）。
 */
public final class FilterHolder {
    public static UrlFilter urlFilter;
}
