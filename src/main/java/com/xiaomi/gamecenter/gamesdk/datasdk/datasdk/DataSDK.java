package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.google.gson.Gson;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import app.util2.FileUtils;
import app.util2.Logger2;
import app.util2.SessionStore;

/**
 * The data-report SDK: keeps the report header and the trace id of the current session, writes each event as a
 * file under files/data_statistic, and hands the written files to the upload back end, deleting those it took.
 */
public class DataSDK {
    private static final String TAG = "DataSDK";
    private static final String DIR = "data_statistic";

    public static Application application;
    private static HeaderInitListener headerInit;
    private static HBean header;
    private static String traceId;
    private static long fileIndex = 1;

    /** Refreshes the header's changing fields (time, network, user) before each report. */
    public interface HeaderInitListener {
        void onInitHeader();
    }

    public static void setLogEnabled(boolean enabled) {
        Logger2.setEnabled(enabled);
    }

    public static void initHeader(HeaderInitListener listener) {
        headerInit = listener;
    }

    public static synchronized void initDataSDK(Application app, HBean hBean) {
        application = app;
        header = hBean;
        FileUtils.ensureStatisticDir(app);
        fileIndex = FileUtils.loadDIndex(app);
        if (traceId == null) {
            updataTraceId();
        }
    }

    public static HBean getHeader() {
        return header;
    }

    /** Starts a new trace (session) id; the session store keeps it. */
    public static synchronized void updataTraceId() {
        traceId = UUID.randomUUID().toString();
        if (application != null) {
            SessionStore.setSessionId(traceId);
        }
    }

    /** Writes the event under the current header and trace id, then uploads; dropped before initDataSDK. */
    public static synchronized void onEvent(EventBean event) {
        if (application == null || header == null) {
            Logger2.warn(TAG, "not initialised, event dropped");
            return;
        }
        if (headerInit != null) {
            headerInit.onInitHeader();
        }
        event.setHeader(header);
        event.setTraceId(traceId);
        String name = FileUtils.nextFileName(DIR, fileIndex);
        FileUtils.writeFile(DIR, name, new Gson().toJson(event));
        Logger2.debug(TAG, "event written to " + name);
        upload();
    }

    private static void upload() {
        File[] files = new File(application.getFilesDir(), DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().endsWith(".txt")) {
                continue;
            }
            try {
                String record = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (DataUploader.upload(record) && !file.delete()) {
                    Logger2.warn(TAG, "could not delete " + file);
                }
            } catch (IOException e) {
                Logger2.warn(TAG, "could not read " + file + ": " + e);
            }
        }
    }
}
