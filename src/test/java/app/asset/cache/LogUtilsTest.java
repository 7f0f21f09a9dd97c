/*
 * Sends LogUtils calls through a capturing printer set on the Logger2 singleton and checks the
 * level, tag, message and throwable that each call passes on.
 */
package app.asset.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.log.AndroidLogPrinter;
import app.log.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
    @After
    public void tearDown() {
        // Logger2 is a singleton that outlives the test, so the capturing printer is cleared and a
        // logcat printer put back for later tests.
        Logger2.getInstance().printer = null;
        Logger2.getInstance().defaultPrinter = new AndroidLogPrinter();
    }

    @Test
    public void printsEachLevelThroughThePrinter() {
        // the logcat printer's source-location prefix rests on hidden strings; only the set printer is observed
        Logger2.getInstance().defaultPrinter = null;
        final List<String> lines = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        // Each call is recorded as "level tag message", with its throwable kept at the same index
        // in a second list.
        Logger2.getInstance().printer = (level, tag, msg, tr) -> {
            lines.add(level + " " + tag + " " + msg);
            errors.add(tr);
        };
        RuntimeException failure = new RuntimeException("x");
        LogUtils.debug("T", "a");
        LogUtils.info("T", "b");
        LogUtils.error("T", "c");
        LogUtils.debugWithThrowable("T", "d", failure);
        // Levels match android.util.Log's constants: DEBUG 3, INFO 4, ERROR 6, and
        // debugWithThrowable logs at DEBUG.
        assertEquals("[3 T a, 4 T b, 6 T c, 3 T d]", lines.toString());
        // assertSame proves that the exception object itself reaches the printer, not a wrapper.
        assertSame(failure, errors.get(3));
    }
}
