/*
 * Two ad event kinds; declaration order sets their ordinals: SHOW 0, ERROR 1.
 */
package ad.banner.manager;

/**
 * 广告事件类型（序号交给游戏的原生层）。
 */
public enum AdEventType {
    SHOW,
    ERROR
}
