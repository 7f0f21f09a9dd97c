/*
 * Two-step contract: matches tests an address, then evaluate combines that result with a push
 * value.
 */
package app.sdk.core.common.filter.url;

/**
 * 广告地址过滤：判断地址是否命中，并结合原生层给出的推送值决定是否按“摇一摇”展示。
 */
public interface UrlFilter {
    boolean matches(String url);

    boolean evaluate(boolean matched, String url, String pushout);
}
