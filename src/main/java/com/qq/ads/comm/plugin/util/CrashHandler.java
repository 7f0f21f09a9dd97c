/*
 * Records uncaught exceptions to a cache file and reports the saved trace on a later start.
 * installHandler wraps the existing default uncaught-exception handler, so each crash first goes
 * through saveCrashLog and then to the previous handler, or ends the process if there was none.
 * Installing also uploads and deletes any log left by an earlier crash. scheduleReport, when a
 * setting enables it, stamps lastCrashTime and reinstalls the handler about two seconds later. A
 * crash saved within three seconds of that stamp increments a counter in shared preferences.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.report.AdReportInfo;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public class CrashHandler {

    /**
     * Wall-clock milliseconds set only by scheduleReport. While it is still zero, the elapsed time
     * in saveCrashLog is huge, so the three-second window never matches.
     */
    public static long lastCrashTime;

    public static void init() {
        installHandler();
    }

    public static void recordCrash(Throwable e) {
        saveCrashLog(e);
    }

    /**
     * Returns null only when the cache subdirectory is missing and cannot be created. The returned
     * file itself may not exist yet.
     */
    public static File getCrashLogFile() {
        File dir = new File(AdServiceHolder.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 173));
        if (!dir.exists()) {
            boolean created = dir.mkdirs();
            if (!created) {
                return null;
            }
        }
        File crashLog = new File(dir, Base64DecryptUtils.decrypt(new byte[]{}, 107));
        return crashLog;
    }

    public static void saveCrashLog(Throwable throwable) {
        File crashLog = getCrashLogFile();
        if (crashLog == null) {
            return;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace also writes any cause chain, so the saved text includes nested
        // exceptions.
        throwable.printStackTrace(pw);
        String stackTrace = sw.toString();
        // Only traces containing the decoded marker text are written. Other crashes leave any
        // existing log as it was.
        if (!TextUtils.isEmpty(stackTrace)
                && stackTrace.contains(Base64DecryptUtils.decrypt(new byte[]{}, 238))) {
            FileCacheUtil.writeString(crashLog, stackTrace);
        }
        // Example: with the stamp at 10,000 ms, a crash at 12,500 gives 2,500, which is within
        // 3000, so the count rises. A crash at 13,001 does not raise it.
        if (System.currentTimeMillis() - lastCrashTime <= 3000L) {
            incrementCrashCount();
        }
    }

    public static void scheduleReport() {
        // The setting defaults to 0, so this does nothing unless the setting is explicitly set to
        // a non-zero value.
        int enable = AdServiceHolder.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 174), 0);
        if (enable == 0) {
            return;
        }
        lastCrashTime = System.currentTimeMillis();
        ThreadPools.SCHEDULED_EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                // The task is already delayed 1000 ms and then sleeps another 1000, so init runs
                // about two seconds after the stamp.
                SystemClock.sleep(1000);
                init();
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    public static void installHandler() {
        // Captured before being replaced, so the new handler can still delegate to it.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                recordCrash(e);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                } else {
                    // With no previous handler, the process is killed and exits with status 1
                    // rather than continuing after an uncaught exception.
                    Process.killProcess(Process.myPid());
                    System.exit(1);
                }
            }
        });
        // Runs on every install, so a log saved during the previous crash is sent the next time
        // init is called.
        reportPendingCrash();
    }

    public static void reportPendingCrash() {
        File crashLog = getCrashLogFile();
        if (crashLog == null || !crashLog.exists()) {
            return;
        }
        String crash = FileCacheUtil.readFileToString(crashLog);
        // The file is deleted before the report is sent, so this method uploads each saved trace
        // at most once.
        crashLog.delete();
        if (!TextUtils.isEmpty(crash)) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 254) + crash);
            ReportParams params = new ReportParams();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 211), crash);
            // Sent as event 9120017 with an empty AdReportInfo; the trace is the only added
            // parameter.
            ReportManager.reportWithInfo(9120017, new AdReportInfo(), 0, params);
        }
    }

    public static void incrementCrashCount() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 138));
        Context context = AdServiceHolder.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 245),
                Context.MODE_PRIVATE);
        int count = sp.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 127), 0);
        // commit writes synchronously, so the value is stored before the crashing process is torn
        // down.
        sp.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 81), ++count).commit();
    }
}
