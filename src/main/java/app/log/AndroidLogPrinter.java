/*
 * Sends messages to android.util.Log under a fixed tag joined with the caller's sub-tag, picking
 * the Log method by level; when the platform reports the tag loggable, it first prefixes the
 * caller's class, method and line.
 */
package app.log;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Android原生日志
 */
public class AndroidLogPrinter implements LogPrinter {

    public boolean enabled = true;

    public String tag;

    public AndroidLogPrinter() {
        tag = HexDecryptUtils.decrypt(new byte[]{}, 117);
    }

    @Override
    public void println(int level, String subTag, String msg, Throwable tr) {
        boolean isLoggable = Log.isLoggable(tag, level);
        // Prints when enabled or when the platform allows the tag at this level, so
        // setEnabled(false) does not silence levels the platform allows.
        if (enabled || isLoggable) {
            if (isLoggable) {
                StackTraceElement[] steArray = Thread.currentThread().getStackTrace();
                // Index 5 relies on a fixed call depth down to here; an extra wrapper layer shifts
                // the reported frame.
                StackTraceElement ste = steArray[5];
                String className = ste.getClassName();
                String methodName = ste.getMethodName();
                int lineNumber = ste.getLineNumber();
                // Without the separator, lastIndexOf gives -1 and +1 gives 0, keeping the whole
                // name.
                String fileName = className.substring(className.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 32)) + 1);
                msg = fileName + Base64DecryptUtils.decrypt(new byte[]{}, 201) + methodName + Base64DecryptUtils.decrypt(new byte[]{}, 178) + lineNumber + HexDecryptUtils.decrypt(new byte[]{}, 79) + msg;
            }
            String newTag = tag + subTag;
            switch (level) {
                case Log.DEBUG:
                    Log.d(newTag, msg, tr);
                    break;
                case Log.INFO:
                    Log.i(newTag, msg, tr);
                    break;
                case Log.WARN:
                    Log.w(newTag, msg, tr);
                    break;
                case Log.ERROR:
                    Log.e(newTag, msg, tr);
                    break;
                case Log.VERBOSE:
                    Log.v(newTag, msg, tr);
                    break;
                // Other levels, such as ASSERT, go to info without the throwable.
                default:
                    Log.i(newTag, msg);
                    break;
            }
        }
    }

    /**
     * 设置是否输出日志
     *
     * @param enable 是否输出日志
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }
}
