package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * After a sign-in through the service: the signed-in player is the one anti-addiction counts play time for (until a
 * real-name check gives the verified player).
 */
public class PostLoginTask implements Runnable {
    public final LoginTask2 loginTask;
    public final MiAccountInfo account;

    public PostLoginTask(LoginTask2 loginTask, MiAccountInfo account) {
        this.loginTask = loginTask;
        this.account = account;
    }

    @Override
    public void run() {
        MiAntiSDK.setUserInfo(new UserInfo(account.getUid(), null, null));
        MiAntiSDK.start(loginTask.activity.getPackageName());
    }
}
