/*
 * Millisecond time constants and a wall-clock expiry check.
 */
package app.util;

/**
 * 时间常量与判断
 */
public final class TimeUtils {
    public static final int SECOND_MILLIS = 1000;
    public static final int secondMillis = SECOND_MILLIS;
    public static final int minuteMillis = 60 * secondMillis;
    public static final long hourMillis = 60L * minuteMillis;
    public static final long DAY_MILLIS = 24L * hourMillis;

    public static boolean isExpired(long startMillis, int durationMillis) {
        // The bound is inclusive: start 10000, duration 5000 and now 15000 counts as expired.
        return System.currentTimeMillis() - startMillis >= durationMillis;
    }
}
