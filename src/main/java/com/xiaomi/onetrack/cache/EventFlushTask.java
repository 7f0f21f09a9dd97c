/*
 * Passes a list of events to ConfigStore.writeEvents for the given store, and logs the list first
 * when debug logging is on.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

// 事件处理任务，将事件列表交给ConfigStore处理
public class EventFlushTask implements Runnable {
    public final ConfigStore mConfigStore; // 配置存储实例
    /**
     * Raw ArrayList, stored as given and not copied.
     */
    public final ArrayList mEvents; // 事件数据列表

    // 构造函数，初始化事件列表和配置存储
    public EventFlushTask(ConfigStore configStore, ArrayList events) {
        mConfigStore = configStore;
        mEvents = events;
    }

    @Override
    public void run() {
        // Checking the flag first avoids building the log text, which calls toString on the whole
        // list, when debug logging is off.
        if (Logger2.debugEnabled) { // 如果调试模式启用
            Logger2.debug(HexDecryptUtils.decrypt(
                    new byte[]{}, 251
            ), HexDecryptUtils.decrypt(new byte[]{}, 58) + mEvents); // 记录事件列表日志
        }
        ConfigStore.writeEvents(mConfigStore, mEvents);
    }
}
