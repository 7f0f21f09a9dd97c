/*
 * Keeps per-tag configuration records in a SQLite database and caches them in memory, with every
 * database access run on the WorkerHandler thread. Writes enter through submitEvents, which posts
 * a flush task and returns at once. The private writeEvents upserts each record by key inside one
 * transaction and marks that key dirty. Reads go through getEntry or findItem. These reload a tag
 * through loadConfig when it is not cached or is flagged dirty, and loadConfig blocks for up to
 * five seconds on a query task. The typed getters then pick the JSON item whose id matches codeKey
 * and fall back to the caller's default on any miss or error.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.scheduler2.WorkerHandler;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigStore {
    private EventDatabaseHelper dbHelper;
    private static final int MAX_PERCENT = 100;
    private static final String TAG = null;
    /**
     * Maps a tag to the last non-null record loaded for it; the shown code replaces entries but
     * never removes them.
     */
    private ConcurrentHashMap<String, DataRecord> entryCache = new ConcurrentHashMap<>();
    /**
     * Set to true when writeEvents stores a row for the key and to false when loadConfig caches a
     * fresh record; a missing key counts as not dirty.
     */
    private ConcurrentHashMap<String, Boolean> dirtyFlags = new ConcurrentHashMap<>();

    /**
     * Private so the only instance is the one built by InstanceHolder; the database helper uses
     * the application context from AppContext.
     */
    private ConfigStore() {
        Context ctx = AppContext.getContext();
        dbHelper = new EventDatabaseHelper(ctx);
    }

    public static ConfigStore getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Asynchronous, so a read made right after this call can still return the old cached record
     * until the write has run and marked the tag dirty.
     */
    public void submitEvents(ArrayList<DataRecord> events) {
        WorkerHandler.post(new EventFlushTask(this, events));
    }

    /**
     * Blocks the caller until the delete task has finished on the worker; an interrupt or a
     * failure inside the task is printed and swallowed, so the caller cannot tell whether it
     * succeeded.
     */
    public void refresh(String tag) {
        EventDeleteTask task = new EventDeleteTask(this, tag);
        FutureTask<Void> f = new FutureTask<>(task, null);
        WorkerHandler.post(f);

        try {
            f.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue when no item matches codeKey, and also when key is missing or not
     * boolean, because JSONObject.getBoolean then throws and the catch below falls through.
     */
    public boolean getBoolean(String tag, String codeKey, String key, boolean defaultValue) {
        try {
            JSONObject ja = findItem(tag, codeKey);
            if (ja == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 201),
                        Base64DecryptUtils.decrypt(new byte[]{}, 69));
                return defaultValue;
            } else {
                return ja.getBoolean(key);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 194),
                    HexDecryptUtils.decrypt(new byte[]{}, 78) + e.toString());
        }

        return defaultValue;
    }

    /**
     * JSONObject.getInt coerces the stored value, so "42" gives 42 and 3.9 gives 3; a missing or
     * non-numeric key ends in the catch and returns defaultValue.
     */
    public int getInt(String tag, String codeKey, String key, int defaultValue) {
        try {
            JSONObject ja = findItem(tag, codeKey);
            if (ja == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 91),
                        Base64DecryptUtils.decrypt(new byte[]{}, 162));
                return defaultValue;
            } else {
                return ja.getInt(key);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 191),
                    Base64DecryptUtils.decrypt(new byte[]{}, 16) + e.toString());
        }

        return defaultValue;
    }

    /**
     * Same lookup as getInt, but coerced to long.
     */
    public long getLong(String tag, String codeKey, String key, long defaultValue) {
        try {
            JSONObject ja = findItem(tag, codeKey);
            if (ja == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 160),
                        Base64DecryptUtils.decrypt(new byte[]{}, 31));
                return defaultValue;
            } else {
                return ja.getLong(key);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 88),
                    Base64DecryptUtils.decrypt(new byte[]{}, 37) + e.toString());
        }

        return defaultValue;
    }

    /**
     * Same lookup, coerced to double; any failure returns defaultValue.
     */
    public double getDouble(String tag, String codeKey, String key, double defaultValue) {
        try {
            JSONObject ja = findItem(tag, codeKey);
            if (ja == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 55),
                        Base64DecryptUtils.decrypt(new byte[]{}, 103));
                return defaultValue;
            } else {
                return ja.getDouble(key);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 190),
                    Base64DecryptUtils.decrypt(new byte[]{}, 54) + e.toString());
        }

        return defaultValue;
    }

    /**
     * A present value of another type comes back as its text form; a missing key returns
     * defaultValue through the catch.
     */
    public String getString(String tag, String codeKey, String key, String defaultValue) {
        try {
            JSONObject ja = findItem(tag, codeKey);
            if (ja == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 37),
                        Base64DecryptUtils.decrypt(new byte[]{}, 218));
                return defaultValue;
            } else {
                return ja.getString(key);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 77),
                    Base64DecryptUtils.decrypt(new byte[]{}, 79) + e.toString());
        }

        return defaultValue;
    }

    /**
     * Returns 0 when the record or its extras are absent, and optInt also gives 0 when the field
     * is missing or not numeric.
     */
    public int getIntValue(String tag) {
        DataRecord record = getEntry(tag);
        if (null != record && null != record.extras) {
            return record.extras.optInt(HexDecryptUtils.decrypt(new byte[]{}, 130));
        }
        return 0;
    }

    /**
     * Gives "" only when there is no record; a record whose value is null returns null.
     */
    public String getString(String tag) {
        DataRecord record = getEntry(tag);
        if (null != record) {
            return record.value;
        }
        return "";
    }

    /**
     * Returns "" when the record or its extras are absent, and optString also gives "" for a
     * missing field.
     */
    public String getExtraString(String tag){
        DataRecord record = getEntry(tag);
        if(null!=record && null!=record.extras){
            return record.extras.optString(HexDecryptUtils.decrypt(new byte[]{}, 157));
        }
        return "";
    }

    /**
     * Reloads the tag first if it is uncached or dirty, then scans the array under a fixed key in
     * extras and returns the first object whose id text equals codeKey. If several items share an
     * id, the earliest wins. An error, for example an array element that is not an object, is
     * logged and yields null.
     */
    private JSONObject findItem(String tag, String codeKey) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(codeKey))
            return null;

        try {
            // && binds tighter than ||, so this reads "not cached, or (has a flag and it is
            // true)"; the containsKey test keeps get from unboxing a null.
            if (null == entryCache.get(tag) || dirtyFlags.containsKey(tag) && dirtyFlags.get(tag)) {
                loadConfig(tag);
            }

            DataRecord record = entryCache.get(tag);
            if (null != record && null != record.extras) {
                JSONArray ja = record.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 251));
                if (null != ja) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jb = ja.getJSONObject(i);
                        String id = jb.optString(HexDecryptUtils.decrypt(new byte[]{}, 15));
                        // optString returns "" for a missing id, so an item without one never
                        // matches, since codeKey was checked to be non-empty.
                        if (TextUtils.equals(codeKey, id)) {
                            if (Logger2.debugEnabled) {
                                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 174),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 174) + ((jb != null) ? jb.toString() : ""));
                            }
                            return jb;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 74),
                    Base64DecryptUtils.decrypt(new byte[]{}, 219) + e.toString());
        }

        return null;
    }

    /**
     * The has() test means only flags actually present are read; optBoolean also accepts the
     * string "true". Everything else, including errors, gives false.
     */
    public boolean getFlag(String tag, String flag) {
        try {
            DataRecord record = getEntry(tag);
            if (null != record && null != record.extras && record.extras.has(flag)) {
                return record.extras.optBoolean(flag);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 49),
                    HexDecryptUtils.decrypt(new byte[]{}, 190) + e.toString());
        }
        return false;
    }

    /**
     * Resolves a rate in three steps. An empty tag returns 100. A per-item field is read with -1
     * meaning absent. If it is absent, the rate falls back to record.flags. For example, an item
     * with 30 returns 30; with no item and flags 50 it returns 50; with no record even after
     * loading it returns 100.
     */
    public long getSampleRate(String tag, String codeKey) {
        if (TextUtils.isEmpty(tag)) {
            return MAX_PERCENT;
        }
        try {
            // Only a missing entry triggers a load here; the dirty check still happens inside
            // getInt through findItem.
            if (null == entryCache.get(tag)) {
                loadConfig(tag);
            }

            if (null != entryCache.get(tag)) {
                int percent = getInt(tag, codeKey, HexDecryptUtils.decrypt(new byte[]{}, 31), -1);
                if (percent == -1) {
                    DataRecord record = entryCache.get(tag);
                    if (null != record) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 32),
                                HexDecryptUtils.decrypt(new byte[]{}, 92) + record.flags);
                        return record.flags;
                    }
                }
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 106),
                        Base64DecryptUtils.decrypt(new byte[]{}, 149) + percent);
                return percent;
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 50),
                    Base64DecryptUtils.decrypt(new byte[]{}, 63) + e.toString());
        }

        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 108),
                HexDecryptUtils.decrypt(new byte[]{}, 133));
        return MAX_PERCENT;
    }

    /**
     * Public access to readPercent for other classes.
     */
    public static int parsePercent(JSONObject jo) {
        return ConfigStore.readPercent(jo);
    }

    /**
     * Reads an int field defaulting to 100 and forces anything outside 0..100 to 100: -5 or 150
     * give 100, 0 stays 0. A null jo throws inside the try and also ends at 100.
     */
    private static int readPercent(JSONObject jo) {
        int percent = MAX_PERCENT;
        try {
            percent = jo.optInt(HexDecryptUtils.decrypt(new byte[]{}, 233), MAX_PERCENT);
            if (percent < 0 || percent > MAX_PERCENT) {
                percent = MAX_PERCENT;
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 19),
                    Base64DecryptUtils.decrypt(new byte[]{}, 16) + e.getMessage());
        }

        return percent;
    }

    /**
     * Returns null for an empty tag. Otherwise it reloads when the tag is uncached or dirty and
     * returns whatever is then cached, so a failed reload yields the previous record, or null if
     * none was ever loaded.
     */
    public DataRecord getEntry(String tag) {

        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 206),
                HexDecryptUtils.decrypt(new byte[]{}, 28) + tag);

        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 21),
                HexDecryptUtils.decrypt(new byte[]{}, 252) + dirtyFlags
                + Base64DecryptUtils.decrypt(new byte[]{}, 133) + String.valueOf(entryCache.get(tag)));
        try {
            if (null == entryCache.get(tag) || dirtyFlags.containsKey(tag) && dirtyFlags.get(tag)) {
                loadConfig(tag);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 20),
                    HexDecryptUtils.decrypt(new byte[]{}, 93) + e.getMessage());
        }
        return entryCache.get(tag);
    }

    /**
     * 重新加载配置信息！
     */
    public void loadConfig(String tag) {

        // The query runs on the worker while this thread waits at most five seconds. A timeout,
        // failure or null result leaves both the cache and the dirty flag unchanged, so the next
        // read tries again.
        DatabaseQueryTask task = new DatabaseQueryTask(this, tag);
        FutureTask<DataRecord> f = new FutureTask<>(task);
        WorkerHandler.post(f);
        try {
            DataRecord record = f.get(5, TimeUnit.SECONDS);
            if (null != record) {
                // The record is stored before the flag is cleared, so a reader that sees the
                // cleared flag also finds the new record.
                entryCache.put(tag, record);
                dirtyFlags.put(tag, false);
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 135),
                            HexDecryptUtils.decrypt(new byte[]{}, 85) + tag
                            + Base64DecryptUtils.decrypt(new byte[]{}, 69) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 110),
                    Base64DecryptUtils.decrypt(new byte[]{}, 106) + e.toString());
        }
    }

    /**
     * 向数据库里写入配置记录，并标记为待重新加载！
     */
    private void writeEvents(ArrayList<DataRecord> events) {
        // Upserts the whole batch in one transaction, keyed by record.key. The extras and value
        // columns are set only when non-null, so an update keeps the stored column in those cases.
        // Each key is marked dirty as it is written, so the flag is set even if the batch later
        // rolls back, which only costs an extra reload.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The same selection is used for both the row count and the update, so both target the
            // same rows.
            String CONDITION_COLUMN = Base64DecryptUtils.decrypt(new byte[]{}, 32);
            for (DataRecord record : events) {
                ContentValues Values = new ContentValues();
                Values.put(Base64DecryptUtils.decrypt(new byte[]{}, 120), record.key);
                Values.put(HexDecryptUtils.decrypt(new byte[]{}, 18), Long.valueOf(record.time));
                if (null != record.extras) {
                    Values.put(HexDecryptUtils.decrypt(new byte[]{}, 200), record.extras.toString());
                }
                if (null != record.value) {
                    Values.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), record.value);
                }
                long count = android.database.DatabaseUtils.queryNumEntries(db, HexDecryptUtils.decrypt(new byte[]{}, 141),
                        CONDITION_COLUMN, new String[]{record.key});
                // A count above zero updates the existing row(s); zero inserts a new one.
                if (count > 0) {
                    int i = db.update(Base64DecryptUtils.decrypt(new byte[]{}, 135), Values, CONDITION_COLUMN, new String[]{record.key});
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 44),
                            Base64DecryptUtils.decrypt(new byte[]{}, 69) + i);
                } else {
                    long dd = db.insert(Base64DecryptUtils.decrypt(new byte[]{}, 227), null, Values);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 133),
                            Base64DecryptUtils.decrypt(new byte[]{}, 105) + dd);
                }
                dirtyFlags.put(record.key, true);
            }
            // Without this call, endTransaction rolls back every row in the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 117),
                    HexDecryptUtils.decrypt(new byte[]{}, 252), e);
            // An ordinary exception ends the transaction unmarked, which rolls the batch back, and
            // returns without rethrowing, so the poster never sees the failure.
            if (null != db) {
                try {
                    db.endTransaction();
                } catch (Exception e1) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 207),
                            HexDecryptUtils.decrypt(new byte[]{}, 247) + e1);
                }
            }
            return;
        } catch (Throwable t) {
            if (null != db) {
                try {
                    db.endTransaction();
                } catch (Exception e1) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 117),
                            HexDecryptUtils.decrypt(new byte[]{}, 54) + e1);
                }
            }
            throw t;
        }
        // Reached only after setTransactionSuccessful, so this commits the batch.
        try {
            db.endTransaction();
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 251),
                    HexDecryptUtils.decrypt(new byte[]{}, 212) + e);
        }
    }

    /**
     * Static accessor that lets other classes reach the private helper of a given store.
     */
    public static EventDatabaseHelper getDbHelper(ConfigStore store) {
        return store.dbHelper;
    }

    /**
     * Static entry point to the private batch write; it takes a raw list and hands it through
     * unchecked.
     */
    public static void writeEvents(ConfigStore store, ArrayList events) {
        store.writeEvents(events);
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first call to get(), and class
     * initialization makes that creation thread-safe.
     */
    public static class InstanceHolder {
        private static final ConfigStore INSTANCE = new ConfigStore();

        private InstanceHolder() {}

        public static ConfigStore get() {
            return INSTANCE;
        }
    }
}
