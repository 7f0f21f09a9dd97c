/*
 * Contract for an ad slot: an id and a key to match ads, plus callbacks, some of which carry the
 * ad or an EventPayload.
 */
package ad.banner.manager;

/**
 * 一个广告位：按 key 匹配广告，收到该位广告的就绪、展示、点击、事件、错误、关闭与释放回调。
 */
public interface AdSlot {
    int getId();

    String getKey();

    void onReady();

    void onShow();

    void onClick(AdInfo info);

    void onEvent(EventPayload event);

    void onError(EventPayload event);

    void onClose();

    void onFinish();

    void onRelease(AdInfo info);
}
