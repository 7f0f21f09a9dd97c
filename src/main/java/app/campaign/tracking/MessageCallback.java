/*
 * Callback interface with a single method that receives one message string.
 */
package app.campaign.tracking;

/** 活动消息（完成的活动标题或动作）回调 */
public interface MessageCallback {
    void onMessage(String message);
}
