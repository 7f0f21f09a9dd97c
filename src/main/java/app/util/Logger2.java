/*
 * Static logging front end over android.util.Log: each public call checks the shared logLevel and
 * builds a tag with buildTag. Plain messages then go to printChunked, which splits long text and
 * picks the Log method from a level number. Throwable variants instead log once through
 * formatThrowable, which appends the stack trace with IP addresses replaced. The tag parts
 * customTag and subTag are static and shared by all callers.
 */
package app.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Logger2 {
    /**
     * Threshold compared with level numbers 0 error, 1 warn, 2 info and 3 debug; the default 1
     * lets only warn and error through.
     */
    public static int logLevel = 1;
    /**
     * Captured once at class load so buildTag can recognise the main thread by its id.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String baseTag = Base64DecryptUtils.decrypt(new byte[]{}, 238);
    public static String customTag;
    /**
     * Volatile so a value set on one thread is seen by buildTag running on other logging threads.
     */
    public static volatile String subTag;

    public static void setDebug(boolean z) {
        // 1000 is above every level checked here, so debug mode enables all output; turning it off
        // drops back to warn and error.
        logLevel = z ? 1000 : 1;
    }

    public static String buildTag(String str) {
        String str2;
        // The thread label is a fixed text on the main thread, otherwise the thread name, or the
        // numeric thread id when the name is empty.
        if (mainThreadId == Thread.currentThread().getId()) {
            str2 = HexDecryptUtils.decrypt(new byte[]{}, 154);
        } else if (TextUtils.isEmpty(Thread.currentThread().getName())) {
            str2 = String.valueOf(Thread.currentThread().getId());
        } else {
            str2 = Thread.currentThread().getName();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(baseTag);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 200));
        sb.append(str);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 123));
        // Each optional part is added only when set, so an unset tag adds none of its separators.
        if (!TextUtils.isEmpty(customTag)) {
            sb.append(customTag);
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 173));
        }
        if (!TextUtils.isEmpty(subTag)) {
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 119));
            sb.append(subTag);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 189));
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 214));
        }
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 251));
        sb.append(str2);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 200));
        return sb.toString();
    }

    public static void logInfo(String str, String str2) {
        // Level 2 means info stays silent at the default level and appears after setDebug(true).
        if (logLevel >= 2) {
            printChunked(buildTag(str), str2, 2);
        }
    }

    public static void logWarn(String str, String str2) {
        if (logLevel >= 1) {
            printChunked(buildTag(str), str2, 1);
        }
    }

    public static void logError(String str, String str2) {
        if (logLevel >= 0) {
            printChunked(buildTag(str), str2, 0);
        }
    }

    // Prints the message in pieces of at most 3000 characters.
    public static void printChunked(String str, String str2, int i) {
        if (TextUtils.isEmpty(str2)) {
            return;
        }
        // The loop runs chunks plus one times; for 6500 characters chunks is 2 and the pieces are
        // 0-3000, 3000-6000 and 6000-6500.
        int chunks = str2.length() / 3000;
        int index = 0;
        while (index <= chunks) {
            int start = index * 3000;
            int length = str2.length();
            index++;
            int end = Math.min(length, index * 3000);
            // Skips the empty last piece when the length is an exact multiple of 3000; for 6000
            // the third range would be 6000-6000.
            if (start < end) {
                String substring = str2.substring(start, end);
                // Level 4 maps to Log.v, and any other number prints nothing.
                switch (i) {
                    case 0:
                        Log.e(str, substring);
                        break;
                    case 1:
                        Log.w(str, substring);
                        break;
                    case 2:
                        Log.i(str, substring);
                        break;
                    case 3:
                        Log.d(str, substring);
                        break;
                    case 4:
                        Log.v(str, substring);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static String formatThrowable(String str, Throwable th) {
        // Text that Patterns.IP_ADDRESS matches in the stack trace is replaced before it reaches
        // the log.
        String stackTraceString = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(th))
                .replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 34));
        return str + Base64DecryptUtils.decrypt(new byte[]{}, 133) + stackTraceString;
    }

    public static void logDebug(String str, String str2) {
        if (logLevel >= 3) {
            printChunked(buildTag(str), str2, 3);
        }
    }

    public static void logWarnThrowable(String str, String str2, Throwable th) {
        if (logLevel >= 1) {
            // Throwable variants log the whole text in one Log call rather than going through
            // printChunked.
            Log.w(buildTag(str), formatThrowable(str2, th));
        }
    }

    public static void logInfoThrowable(String str, String str2, Throwable th) {
        if (logLevel >= 2) {
            Log.i(buildTag(str), formatThrowable(str2, th));
        }
    }

    public static void logErrorThrowable(String str, String str2, Throwable th) {
        if (logLevel >= 0) {
            Log.e(buildTag(str), formatThrowable(str2, th));
        }
    }

    public static void logDebugThrowable(String str, String str2, Throwable th) {
        if (logLevel >= 3) {
            Log.d(buildTag(str), formatThrowable(str2, th));
        }
    }

    public static void logDebugObjects(String str, Object... objArr) {
        // Null elements are skipped and the rest are joined with no separator, then passed to
        // logDebug, which checks the level again.
        if (logLevel >= 3 && objArr != null) {
            StringBuilder sb = new StringBuilder();
            for (Object obj : objArr) {
                if (obj != null) {
                    sb.append(obj.toString());
                }
            }
            logDebug(str, sb.toString());
        }
    }
}
