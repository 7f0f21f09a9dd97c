/*
 * Wraps RemoteConfig.refresh() in a Runnable so that it can be queued and run later.
 */
package com.xiaomi.onetrack.cache;

public class ConfigRefreshTask implements Runnable {
    @Override
    public void run() {
        RemoteConfig.refresh();
    }
}
