/*
 * Opens a SQLite database with a fixed name at schema version 1. The first time the database is
 * created, it builds the schema from one SQL statement. Version changes run no migration.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

// 事件数据库助手类，用于创建和管理事件数据库
public class EventDatabaseHelper extends SQLiteOpenHelper {

    public static final String COLUMN_FIRST = null;
    public static final String COLUMN_SECOND = null;
    public static final String COLUMN_THIRD = null;
    public static final String COLUMN_FOURTH = null;
    public static final String COLUMN_FIFTH = null;
    public static final String COLUMN_SIXTH = null;
    public static final String COLUMN_SEVENTH = null;
    public static final String COLUMN_EIGHTH = null;
    private static final String CREATE_SQL = null;

    /**
     * SQLiteOpenHelper calls onUpgrade only when this number is above the stored version. Because
     * onUpgrade is empty, raising it would leave existing tables unchanged.
     */
    private static final int DATABASE_VERSION = 1; // 数据库版本号

    // 构造函数，创建事件数据库助手实例
    public EventDatabaseHelper(Context context) {
        super(context, HexDecryptUtils.decrypt(
                new byte[]{}, 21
        ), null, DATABASE_VERSION);
    }

    // 创建数据库表
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database does not yet exist. If this statement fails, the
        // getWritableDatabase call that triggered it fails too.
        db.execSQL(HexDecryptUtils.decrypt(
                new byte[]{}, 170
        ));
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 53),
                HexDecryptUtils.decrypt(new byte[]{}, 135)); // 记录日志
    }

    // 数据库版本更新时调用，无升级逻辑
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
