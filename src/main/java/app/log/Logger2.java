/*
 * Lazily created singleton that forwards each log call to an optional custom printer and to a
 * default AndroidLogPrinter, splitting long messages for the default one.
 */
package app.log;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class Logger2 {

    public LogPrinter printer;
    public AndroidLogPrinter defaultPrinter = new AndroidLogPrinter();
    public static volatile Logger2 instance = null;
    public static ReentrantLock lock = new ReentrantLock();

    public Logger2() {
    }

    /**
     * Double-checked locking; the volatile field lets the unlocked first check see a fully built
     * instance.
     */
    public static Logger2 getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger2();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int level, String tag, String msg, Throwable tr) {
        if (printer != null) {
            printer.println(level, tag, msg, tr);
        }
        // The custom printer gets every message; only the default printer skips empty or null
        // text.
        if (defaultPrinter != null && !TextUtils.isEmpty(msg)) {
            final int segmentSize = 3 * 1000;
            int chunkCount = msg.length() / segmentSize;
            if (chunkCount >= 1) {
                for (int index = 0; index < chunkCount; index++) {
                    String chunk;
                    // The last chunk takes the remainder, so it can exceed 3000: a 7500-character
                    // message gives chunkCount 2, chunks [0,3000) and [3000,7500), and a
                    // 2999-character one is printed whole.
                    if (index == chunkCount - 1) {
                        chunk = msg.substring(segmentSize * index);
                    } else {
                        chunk = msg.substring(segmentSize * index, segmentSize * (index + 1));
                    }
                    defaultPrinter.println(level, tag, chunk, tr);
                }
            } else {
                defaultPrinter.println(level, tag, msg, tr);
            }
        }
    }

    public void setEnabled(boolean enable) {
        if (defaultPrinter != null) {
            defaultPrinter.setEnabled(enable);
        }
    }
}
