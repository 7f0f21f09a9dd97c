package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** The account the game is signed in with, as the SDK last saw it. */
public class SDKAccountUtil {
    /** The signed-in account's id (null before the first sign-in). */
    public static String currentAccount;

    /** A sign-in succeeded: its account is the current one. */
    public static void markLoggedIn() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        currentAccount = account == null ? null : account.getUid();
    }

    /** Signs in again, the same way, once the game-centre app is there again. */
    public static void retryLogin(Activity activity, OnLoginProcessListener listener, LoginType loginType,
                                  String extraData) {
        MiCommplatform.getInstance().login(activity, listener, loginType, extraData);
    }

    /** After a purchase: the account the app info holds is the current one again. */
    public static void updateAccount(Activity activity) {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        if (account != null) {
            currentAccount = account.getUid();
        }
    }
}
