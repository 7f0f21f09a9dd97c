package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

/** The keys of the SDK's pages that {@link ActionTransferUtils} opens, and the page of each. */
public class MiClassKey {
    public static final String LOGIN = "login";

    static Class<? extends Activity> pageFor(String key) {
        return LOGIN.equals(key) ? MiLoginActivity.class : null;
    }
}
