// Stand-in for the ad SDK plugin's request scheduler priorities.
package com.qq.e.comm.plugin.net;

public final class Scheduler {
    public enum Priority {
        High,
        Low
    }

    private Scheduler() {
    }
}
