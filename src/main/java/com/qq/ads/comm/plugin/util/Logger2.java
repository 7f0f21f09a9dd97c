/*
 * Every public logging method funnels into print with a priority, an optional tag and arguments;
 * print strips a trailing Throwable, formats the message, prefixes the tag as "tag: " and writes
 * one line under the fixed tag "AdPlugin". The overloads differ only in priority, tag and
 * arguments; describeRequest just turns a request into text.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.plugin.net.http.Request;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * The ad plugin's log: writes to the platform log. A message with arguments is formatted with them;
 * a Throwable among the arguments is logged with its stack trace.
 */
public final class Logger2 {
    public static final String TAG = "AdPlugin";

    private Logger2() {
    }

    public static void log(String message, Object... args) {
        print(Log.DEBUG, null, message, args);
    }

    public static void debug(String message) {
        print(Log.DEBUG, null, message, null);
    }

    public static void debug(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        print(Log.INFO, tag, format, args);
    }

    public static void e(String message) {
        print(Log.ERROR, null, message, null);
    }

    public static void e(String message, Throwable t) {
        // The Throwable is wrapped as the sole argument so print appends its stack trace; with no
        // other arguments left, the message is not formatted.
        print(Log.ERROR, null, message, new Object[]{t});
    }

    public static void error(String tag, String message) {
        print(Log.ERROR, tag, message, null);
    }

    public static void logError(String tag, String message, Throwable t) {
        print(Log.ERROR, tag, message, new Object[]{t});
    }

    public static void logException(String message, Throwable t) {
        print(Log.ERROR, null, message, new Object[]{t});
    }

    public static void logThrowable(String message, Throwable t) {
        // Same shape as logException, but at WARN priority.
        print(Log.WARN, null, message, new Object[]{t});
    }

    public static void logFormat(String format, Object... args) {
        print(Log.DEBUG, null, format, args);
    }

    public static void logFormat(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void logFormatted(String format, Object... args) {
        print(Log.DEBUG, null, format, args);
    }

    public static void logMessage(String message) {
        print(Log.DEBUG, null, message, null);
    }

    public static void logMessage(String tag, String message) {
        print(Log.DEBUG, tag, message, null);
    }

    public static void logTagged(String tag, String message) {
        print(Log.DEBUG, tag, message, null);
    }

    public static void logTaggedFormatted(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void logWithArgs(String format, Object... args) {
        print(Log.DEBUG, null, format, args);
    }

    public static void logWithArgs(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void logWithTag(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    /** A one-line description of a request for the log. */
    public static String describeRequest(Request request) {
        // String.valueOf gives "null" for a null request instead of throwing.
        return String.valueOf(request);
    }

    private static void print(int priority, String tag, String format, Object[] args) {
        Throwable thrown = null;
        // Only the last argument is checked; a Throwable anywhere else stays an ordinary format
        // argument.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            thrown = (Throwable) args[args.length - 1];
            args = Arrays.copyOf(args, args.length - 1);
        }
        String message = format;
        if (args != null && args.length > 0) {
            try {
                // For example, format "load %s in %d ms" with arguments "x" and 30 gives "load x
                // in 30 ms".
                message = String.format(format, args);
            } catch (IllegalFormatException | NullPointerException e) {
                // A pattern that doesn't fit its arguments, or a null format, falls back to the
                // raw format followed by the argument list, so a bad call still logs.
                message = format + " " + Arrays.toString(args);
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            message = tag + ": " + message;
        }
        if (thrown != null) {
            message = message + "\n" + Log.getStackTraceString(thrown);
        }
        // String.valueOf turns a null message, from a null format with no arguments, into "null".
        Log.println(priority, TAG, String.valueOf(message));
    }
}
