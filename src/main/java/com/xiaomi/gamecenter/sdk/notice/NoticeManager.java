/*
 * Runs the notice request on the work executor and calls the listener on that executor's thread,
 * not on the caller's.
 */
package com.xiaomi.gamecenter.sdk.notice;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

/** Asks the server for the game's notices, off the caller's thread. */
public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void requestNotice(final Context context, final RequestListener listener) {
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty or null answer skips onResponse, so the listener hears only
                    // onFinished.
                    String content = MessageFactory.requestNotice(context);
                    if (!TextUtils.isEmpty(content)) {
                        listener.onResponse(content);
                    }
                } finally {
                    // Placed in finally, so onFinished runs once for each request even when the
                    // request throws; the exception then carries on to the executor.
                    listener.onFinished();
                }
            }
        });
    }
}
