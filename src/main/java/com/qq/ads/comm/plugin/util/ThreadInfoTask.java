/*
 * Logs the running thread's name, then calls initNative between checkFlag(true) and
 * checkFlag(false), ignoring both results.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class ThreadInfoTask implements Runnable {
    @Override
    public void run() {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 91),
                Thread.currentThread().getName());
        TuringManager.checkFlag(true);
        TuringManager.initNative();
        TuringManager.checkFlag(false);
    }
}
