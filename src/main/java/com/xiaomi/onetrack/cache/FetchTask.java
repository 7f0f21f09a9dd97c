/*
 * A Runnable that, when run, asks CloudConfigManager for the config of the one tag given at
 * construction.
 */
package com.xiaomi.onetrack.cache;

public class FetchTask implements Runnable {
    public final String tag;

    public FetchTask(String tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        CloudConfigManager.requestSingle(tag);
    }
}
