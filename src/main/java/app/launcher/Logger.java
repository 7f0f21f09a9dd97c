/*
 * Wraps android.util.Log with one global level: error methods run when logLevel is at least 0 and
 * debug methods when it is at least 3. The default of 1 therefore keeps only errors. Each message
 * goes out under a composite tag built by formatMessage from the base tag, the caller's sub-tag
 * and the current thread. error and debug pass text through logChunked, which splits it into
 * 3000-character pieces. errorWithThrowable writes one unsplit Log.e entry.
 */
package app.launcher;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Logger {
    public static String tag = HexDecryptUtils.decrypt(new byte[]{}, 89);
    public static int logLevel = 1;
    /**
     * Captured once at class initialization so that formatMessage can tell main-thread calls apart
     * by id.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    public static String formatMessage(String subTag) {
        StringBuilder sb;
        // The main thread gets a fixed marker. Other threads use their name, or their numeric id
        // when the name is empty.
        String tid = (mainThreadId == Thread.currentThread().getId()) ? HexDecryptUtils.decrypt(new byte[]{}, 89) : TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        sb = new StringBuilder();
        sb.append(tag);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 252));
        sb.append(subTag);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 160));
        if (!TextUtils.isEmpty(null)) {
            sb.append((String) null);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 135));
        }
        if (!TextUtils.isEmpty(null)) {
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 134));
            sb.append((String) null);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 77));
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 111));
        }
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 203));
        sb.append(tid);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 110));
        return sb.toString();
    }

    // Writes the message in 3000-character chunks at the given level (0 error .. 4 verbose)
    public static void logChunked(String msg, String foo, int bar) {
        // A null or empty message logs nothing.
        if (!TextUtils.isEmpty(foo)) {
            int segmentSize = 3000;
            // Worked example: for 7000 characters, length is 2 and i runs 0 to 2, giving chunks
            // [0,3000), [3000,6000) and [6000,7000). For exactly 6000 characters, the third pass
            // has start equal to end and is skipped.
            int length = foo.length() / segmentSize;
            for (int i = 0; i <= length; i++) {
                int start = i * segmentSize;
                int end = Math.min(foo.length(), (i + 1) * segmentSize);
                if (start < end) {
                    String substring = foo.substring(start, end);
                    // Levels outside 0 to 4 log nothing.
                    if (bar == 0) {
                        Log.e(msg, substring);
                    } else if (bar == 1) {
                        Log.w(msg, substring);
                    } else if (bar == 2) {
                        Log.i(msg, substring);
                    } else if (bar == 3) {
                        Log.d(msg, substring);
                    } else if (bar == 4) {
                        Log.v(msg, substring);
                    }
                }
            }
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= 0) {
            String formatMessage = formatMessage(tag);
            // Mask IP addresses in the stack trace
            String stackTraceString = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(throwable))
                    .replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 36));
            // Message, separator and masked trace are joined into a single Log.e call, without
            // chunking.
            StringBuilder sb = new StringBuilder();
            sb.append(message);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 125));
            sb.append(stackTraceString);
            Log.e(formatMessage, sb.toString());
        }
    }

    public static void debugValues(String tag, Object... values) {
        // Values are concatenated with no separator and nulls are skipped; for example, ("a",
        // null, 5) becomes "a5". debug then checks the level again.
        if (logLevel >= 3) {
            StringBuilder sb = new StringBuilder();
            for (Object obj : values) {
                if (obj != null) {
                    sb.append(obj.toString());
                }
            }
            debug(tag, sb.toString());
        }
    }

    public static void debug(String tag, String message) {
        if (logLevel >= 3) {
            // Level 3 in logChunked maps to Log.d.
            logChunked(formatMessage(tag), message, 3);
        }
    }

    public static void error(String tag, String message) {
        if (logLevel >= 0) {
            // Level 0 in logChunked maps to Log.e.
            logChunked(formatMessage(tag), message, 0);
        }
    }

}
