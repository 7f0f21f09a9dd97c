// Stand-in for the ad SDK plugin's cached value: holds one int.
package com.qq.e.comm.plugin.manager.cache;

public class ValueCache {
    private int value;

    public void setValue(int value) {
        this.value = value;
    }
}
