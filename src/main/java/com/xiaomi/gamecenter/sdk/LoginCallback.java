package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/** Wakes the sign-in task waiting on its lock once the sign-in page has given its result. */
public class LoginCallback implements ActionTransfor.ActionCallback {
    private final LoginTask task;
    private final ActionTransfor.DataAction action;
    private final Object lock;

    public LoginCallback(LoginTask task, ActionTransfor.DataAction action, Object lock) {
        this.task = task;
        this.action = action;
        this.lock = lock;
    }

    @Override
    public void onActionResult(ActionTransfor.DataAction result) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
