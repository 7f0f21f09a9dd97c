/*
 * Process-wide holder of a session timestamp, where 0 means no session has started yet.
 */
package app.device.session;

/**
 * 会话计时：记录本次会话开始上报的时间戳（0 表示尚未开始）
 */
public class SessionCounter {
    private static final SessionCounter instance = new SessionCounter();
    public long sessionTimestamp = 0;

    public static SessionCounter getInstance() {
        return instance;
    }
}
