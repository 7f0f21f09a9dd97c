package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** Told when the SDK's init has finished and when its splash has ended. */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethods, int code);

    void onMiSplashEnd();
}
