/*
 * Callback interface with a single no-argument method, onComplete.
 */
package app.campaign.tracking;

/** 活动完成的回调 */
public interface SimpleCallback {
    void onComplete();
}
