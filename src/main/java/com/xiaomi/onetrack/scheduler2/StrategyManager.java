/*
 * Uploads locally stored events to the server in batches. schedule() passes a request to a
 * ReportScheduler that runs on its own HandlerThread. flushEvents() repeatedly queries an
 * EventStore batch, gzips its JSON array, encrypts it with a key from ConfigManager, posts it
 * through HttpUtils and reads the reply in handleResponse(). Uploaded rows are deleted by id. The
 * loop ends when the store is empty, an upload fails, a delete removes nothing, or the batch is
 * marked last.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.CloudConfigManager;
import com.xiaomi.onetrack.config.CipherUtils;
import com.xiaomi.onetrack.config.Codec;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Controls the report procedure of onetrack.
 * <p> It's a singleton, internally implemented a {@link ReportScheduler}
 * to report events accumulated in {@link EventStore} onto cloud.
 */
public class StrategyManager {
    public static final String TAG = null;

    public static final String sessionKey = null;
    public static final String appId = null;
    private static final String deviceId = null;
    private static final String eventTag = null;
    private static final String sourceTag = null;


    /**
     * Assigned once by startWorker() in the constructor; schedule() still checks it for null
     * before use.
     */
    private ReportScheduler workerHandler;

    /**
     * Obtain the singleton
     *
     * @return {@code StrategyManager}'s singleton
     */
    public static StrategyManager getInstance() {
        // The JVM initialises InstanceHolder on first access, so the constructor, and with it the
        // worker thread, runs exactly once and lazily.
        return InstanceHolder.getInstance();
    }

    private void startWorker() {
        // getLooper() only yields a looper once the thread is running, so start() must precede
        // building the ReportScheduler.
        HandlerThread worker = new HandlerThread(
                Base64DecryptUtils.decrypt(new byte[]{}, 120)
        );
        worker.start();
        workerHandler = new ReportScheduler(worker.getLooper());
    }

    private StrategyManager() {
        startWorker();
    }

    /**
     * Request {@code ReportScheduler} to schedule a message.
     */
    public synchronized void schedule(int upLoadRecordNum, boolean isRequestConfig) {
        // Synchronized so concurrent callers hand requests to the scheduler one at a time.
        if (workerHandler != null) {
            workerHandler.scheduleMessage(upLoadRecordNum, isRequestConfig);
        } else {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 156),
                    Base64DecryptUtils.decrypt(new byte[]{}, 47));
        }
    }

    /**
     * Returns true only for code 0. Code -3 triggers a config fetch but still returns false, so
     * the batch stays stored. A reply that does not parse as JSON is caught and also gives false.
     * optInt yields 0 when the field is absent, so a reply without it counts as success.
     */
    private boolean handleResponse(String response) {
        boolean success = false;
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 139));
            if (code == 0) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 8),
                        Base64DecryptUtils.decrypt(new byte[]{}, 177));
                // The whole parsed reply is handed on, not just the code.
                CloudConfigManager.reportInBackground(json);
                success = true;
            } else if (code == -3) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 98),
                        HexDecryptUtils.decrypt(new byte[]{}, 169));
                ConfigManager cfgManager = ConfigManager.getInstance();
                cfgManager.fetchConfig();
            } else {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 232),
                        HexDecryptUtils.decrypt(new byte[]{}, 160) + code);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 19),
                    HexDecryptUtils.decrypt(new byte[]{}, 109), e);
        }
        return success;
    }

    /**
     * Flush local accumulated events.
     *
     * @param maxEventCount passed to the event store query
     * @return {@code true} if success, {@code false} if failure.
     */
    public boolean flushEvents(int maxEventCount) {
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 225),
                Base64DecryptUtils.decrypt(new byte[]{}, 60));
        // Each pass handles one batch of at most maxEventCount events. A batch not marked last
        // causes another query, so a large backlog drains in one call.
        while (true) {
            // 1. Query events from local store.
            EventBatch eventBatch = EventStore.getInstance().queryEvents(maxEventCount);
            // A null batch means nothing is left to send, which counts as success.
            if (eventBatch == null) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 172),
                        HexDecryptUtils.decrypt(new byte[]{}, 90) + maxEventCount);
                return true;
            }

            // 2. Try to upload events onto cloud.
            ArrayList<Long> eventIds = eventBatch.ids;
            boolean success = upload(eventBatch.events);
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 17),
                    Base64DecryptUtils.decrypt(new byte[]{}, 23) + success);

            // 3. Stop on failure, otherwise delete uploaded events from local store.
            if (!success) {
                // Undeleted events remain in the store for a later flush.
                return false;
            } else if (EventStore.getInstance().deleteByIds(eventIds) == 0) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 231),
                        HexDecryptUtils.decrypt(new byte[]{}, 217), new Throwable());
                return true;
            }
            if (eventBatch.last) {
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 229),
                        HexDecryptUtils.decrypt(new byte[]{}, 105) + maxEventCount);
                return true;
            }
        }
    }

    /**
     * Upload event batch to cloud.
     *
     * @param eventBatch accumulated by {@link EventStore#queryEvents(int)}
     * @return {@code true} if success, {@code false} otherwise
     */
    private boolean upload(JSONArray eventBatch) {
        boolean success = false;
        try {
            String apiKey = ConfigStore.getInstance().getSessionKey();
            String batchStr = eventBatch.toString();
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 128),
                    HexDecryptUtils.decrypt(new byte[]{}, 54) + batchStr);
            // If gzipCompress fails it returns null and encrypt() returns null. encrypted.length
            // then throws, the catch below handles it, and upload reports false.
            byte[] encrypted = encrypt(gzipCompress(batchStr));
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 34),
                    Base64DecryptUtils.decrypt(new byte[]{}, 225) + batchStr.length()
                    + HexDecryptUtils.decrypt(new byte[]{}, 158) + encrypted.length);
            // The session key from ConfigStore travels as the first argument alongside the
            // encrypted body.
            String response = HttpUtils.postBytes(apiKey, encrypted);
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 55),
                    HexDecryptUtils.decrypt(new byte[]{}, 95) + response);
            // A null or empty reply leaves success false without parsing.
            if (!TextUtils.isEmpty(response)) {
                success = handleResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 235),
                    HexDecryptUtils.decrypt(new byte[]{}, 175), e);
        }
        return success;
    }

    /**
     * Compress the source string by gzip.
     *
     * @param source what to be compressed
     * @return the compressed bytes
     */
    private static byte[] gzipCompress(String source) {
        // Stays null if compression throws, which callers treat as failure.
        byte[] gZipped = null;
        ByteArrayOutputStream out = null;
        GZIPOutputStream gZip = null;
        try {
            byte[] bytes = source.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 92));
            // The source bytes are used only to size the buffer's initial capacity.
            out = new ByteArrayOutputStream(bytes.length);
            gZip = new GZIPOutputStream(out);
            gZip.write(source.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 220)));
            // finish() writes the gzip trailer; without it toByteArray() would return a truncated
            // stream.
            gZip.finish();
            gZipped = out.toByteArray();
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 68),
                    HexDecryptUtils.decrypt(new byte[]{}, 74) + e.toString());
        } finally {
            // Both streams are closed only after the bytes have been copied out, so closing cannot
            // affect the result.
            IoUtils.close(out);
            IoUtils.close(gZip);
        }
        return gZipped;
    }

    /**
     * Encrypt the plain array.
     *
     * @param plain what to be encrypted
     * @return encrypted array
     */
    private byte[] encrypt(byte[] plain) {
        // Guards against a failed compression so the cipher never receives null.
        if (plain == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 203),
                    Base64DecryptUtils.decrypt(new byte[]{}, 98));
            return null;
        } else {
            // The key is read from the first config value on every call and decoded by Codec
            // before encryption.
            String configKey = ConfigManager.getInstance().getConfigValues()[0];
            return CipherUtils.encrypt(plain, Codec.decodeKey(configKey));
        }

    }

    /**
     * Holder for the lazily built singleton. Its private constructor keeps it from being
     * instantiated.
     */
    public static class InstanceHolder {
        private static final StrategyManager instance = new StrategyManager();

        private InstanceHolder() {
        }

        public static StrategyManager getInstance() {
            return instance;
        }
    }
}
