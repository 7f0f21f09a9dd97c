/*
 * Scans an array of events held in a JSON object and, for each event whose interval is larger than
 * its stored value in ConfigStore, sends a message to CloudConfigManager's handler after a random
 * delay. Before scheduling, it checks CloudConfigManager.shouldRequest and the shared request-flag
 * map. It then sets the event's flag in that map, so later runs skip the event while the flag
 * stays true.
 */
package com.xiaomi.onetrack.cache;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

// 遍历事件数组，满足条件的事件以随机延迟发送消息给处理器
public final class DelayedEventTask implements Runnable {
    /**
     * run reads this without a null check, so it must be non-null when the task runs.
     */
    public final JSONObject eventJson;

    // 构造函数，初始化事件JSON数据
    public DelayedEventTask(JSONObject event) {
        this.eventJson = event;
    }

    @Override
    public void run() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},
                235), HexDecryptUtils.decrypt(new byte[]{}, 68));
        // 获取事件数组
        JSONArray events = eventJson.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 200));
        // optJSONArray returns null for a missing key and for a value that is not an array, and
        // both cases end the run with nothing scheduled.
        if (events != null) { // 如果事件数组存在
            for (int i = 0; i < events.length(); i++) { // 遍历每个事件
                JSONObject event = events.optJSONObject(i); // 获取单个事件对象
                // An entry that is not a JSON object gives an empty id, and the emptiness check
                // below skips it.
                String eventId = event == null ? "" : event.optString(HexDecryptUtils.decrypt(new byte[]{}, 73));
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 138),
                        HexDecryptUtils.decrypt(new byte[]{}, 237) + eventId);
                if (!TextUtils.isEmpty(eventId)) { // 如果事件ID不为空
                    // optInt returns 0 when the key is absent or not a number, and 0 never passes
                    // the interval > 0 test.
                    int interval = event == null ? 0 : event.optInt(
                            Base64DecryptUtils.decrypt(new byte[]{}, 80));
                    int currentValue = ConfigStore.getInstance().getIntValue(eventId); // 获取当前事件值
                    boolean requestedBefore = CloudConfigManager.shouldRequest(eventId);
                    boolean isRequesting = CloudConfigManager.getRequestFlags().containsKey(eventId) && CloudConfigManager.getRequestFlags().get(eventId); // 判断事件是否已被标记
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 241),
                            HexDecryptUtils.decrypt(new byte[]{}, 180) + currentValue + Base64DecryptUtils.decrypt(new byte[]{}, 198) + interval + Base64DecryptUtils.decrypt(new byte[]{}, 104) + requestedBefore + Base64DecryptUtils.decrypt(new byte[]{}, 24) + isRequesting);
                    // Example: interval 900000 with stored value 15000, shouldRequest true and no
                    // flag set schedules a message. A stored value of 900000 or more, or a flag
                    // already true, schedules nothing.
                    if (interval > 0 && interval > currentValue && requestedBefore && !isRequesting) { // 满足条件时发送延迟消息
                        Message msg = Message.obtain(); // 创建消息
                        msg.what = 0; // 设置消息类型
                        msg.obj = eventId; // 设置消息内容为事件ID
                        // Math.random() is in [0,1), so the delay runs from 0 to just under
                        // 1,800,000 ms. For example, 0.25 gives 450,000 ms.
                        long delay = (long) (Math.random() * 1800000); // 随机生成延迟时间（最多30分钟）
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 48),
                                Base64DecryptUtils.decrypt(new byte[]{}, 58) + delay + HexDecryptUtils.decrypt(new byte[]{}, 188));
                        CloudConfigManager.getHandler().sendMessageDelayed(msg, delay); // 发送延迟消息
                        // Setting the flag makes isRequesting true for this id on later runs, so
                        // the same id is not scheduled again while the flag holds.
                        CloudConfigManager.getRequestFlags().put(eventId, true); // 标记该事件
                    }
                }
            }
        }
    }
}
