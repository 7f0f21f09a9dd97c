/*
 * Gives every caller the same random UUID, made once when the class initializes, as the session id
 * for the life of the process.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/**
 * One session id per process run.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
