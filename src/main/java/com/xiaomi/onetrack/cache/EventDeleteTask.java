/*
 * Deletes the rows that match one event id from a table in the database of the given ConfigStore.
 * It runs as a Runnable, and any error is swallowed.
 */
package com.xiaomi.onetrack.cache;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

// 事件删除任务，用于从数据库中删除指定事件
public class EventDeleteTask implements Runnable {
    public final ConfigStore mConfigStore; // 配置存储实例

    public final String mEventId; // 事件ID

    // 构造函数，初始化事件ID
    public EventDeleteTask(ConfigStore configStore, String uuid) {
        mConfigStore = configStore;
        mEventId = uuid;
    }

    @Override
    public void run() {
        try {
            // The helper comes from the ConfigStore passed in, so the delete goes to that store's
            // database.
            EventDatabaseHelper dbHelper = ConfigStore.getDbHelper(mConfigStore); // 获取数据库助手实例
            SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取可写数据库实例

            String whereClause = Base64DecryptUtils.decrypt(
                    new byte[]{}, 0
            ); // WHERE子句
            // The id is bound as a selection argument, so it is passed as a value and not built
            // into the SQL text. The number of deleted rows is ignored.
            db.delete(HexDecryptUtils.decrypt(new byte[]{},
                    40), whereClause, new String[]{mEventId}); // 执行删除操作
        } catch (Exception e) {
            // Any failure, including a database that cannot open, is only printed, so the caller
            // never learns the delete failed.
            e.printStackTrace(); // 打印异常堆栈信息
        }
    }
}
