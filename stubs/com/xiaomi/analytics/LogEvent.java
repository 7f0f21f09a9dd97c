package com.xiaomi.analytics;

/**
 * Stand-in for the xiaomi analytics SDK's log event: the kind of device id an event is sent with.
 */
public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT, TYPE_GUID
    }
}
