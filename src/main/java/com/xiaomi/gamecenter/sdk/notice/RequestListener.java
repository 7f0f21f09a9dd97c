package com.xiaomi.gamecenter.sdk.notice;

/** Told the answer to a notice request (only when there is one), then that the request is over. */
public abstract class RequestListener {
    public abstract void onResponse(String content);

    public abstract void onFinished();
}
