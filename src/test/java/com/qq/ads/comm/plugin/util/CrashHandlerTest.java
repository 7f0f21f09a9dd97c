/*
 * CrashHandler.installHandler must wrap whatever default uncaught-exception handler was set before
 * it. The test sets a recording handler, installs the crash handler over it, passes the installed
 * handler an exception by hand, and expects that same exception to reach the earlier handler. The
 * saved field and the @After method put the JVM-wide default back, so later tests see the handler
 * they started with.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void recordsACrashAndHandsItOnToTheHandlerBefore() {
        // A one-slot array lets the anonymous handler record the exception, because a captured
        // local has to be final.
        final Throwable[] seen = new Throwable[1];
        Thread.UncaughtExceptionHandler before = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                seen[0] = e;
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(before);

        CrashHandler.installHandler();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertNotSame(before, installed);

        IllegalStateException crash = new IllegalStateException("boom");
        // The test calls the handler directly rather than throwing on a thread, so the test thread
        // keeps running and the result can be checked at once.
        installed.uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, seen[0]);
    }
}
