// Stand-in for the ad SDK plugin's event collector type: the kind of event it collects.
package com.qq.e.comm.plugin.report.event;

public interface EventSink {
    int getType();
}
