package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Opens an SDK page by its key ({@link MiClassKey}) and hands its result back: the page fills the action's extras
 * and result code, then the callback is told on the main thread (never on the caller's, which may wait for it).
 */
public class ActionTransferUtils {
    public static final String EXTRA_ACTION_ID = "actionId";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, Pending> pending = new HashMap<String, Pending>();

    public static void startAction(Activity activity, String key, ActionTransfor.DataAction action,
                                   ActionTransfor.ActionCallback callback, boolean noAnimation) {
        String id = UUID.randomUUID().toString();
        synchronized (pending) {
            pending.put(id, new Pending(action, callback));
        }
        Class<? extends Activity> page = MiClassKey.pageFor(key);
        if (page == null || activity == null) {
            finishAction(id, ActionTransfor.RESULT_NO_ANSWER, null);
            return;
        }
        Intent intent = new Intent(activity, page);
        intent.putExtras(action.extras);
        intent.putExtra(EXTRA_ACTION_ID, id);
        activity.startActivity(intent);
        if (noAnimation) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /** The page's result for the action it was opened with (only its first result counts). */
    public static void finishAction(String id, int resultCode, Bundle result) {
        final Pending call;
        synchronized (pending) {
            call = pending.remove(id);
        }
        if (call == null) {
            return;
        }
        if (result != null) {
            call.action.extras.putAll(result);
        }
        call.action.resultCode = resultCode;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                call.callback.onActionResult(call.action);
            }
        });
    }

    private static class Pending {
        final ActionTransfor.DataAction action;
        final ActionTransfor.ActionCallback callback;

        Pending(ActionTransfor.DataAction action, ActionTransfor.ActionCallback callback) {
            this.action = action;
            this.callback = callback;
        }
    }
}
