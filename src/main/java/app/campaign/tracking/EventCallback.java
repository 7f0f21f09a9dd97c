/*
 * Callback interface with one method that takes a status code, two strings and a data map.
 */
package app.campaign.tracking;

import java.util.HashMap;

/** 活动上报结果回调：服务器返回的状态、活动编码、内容和上报的数据 */
public interface EventCallback {
    void onEvent(int code, String url, String body, HashMap<String, Object> data);
}
