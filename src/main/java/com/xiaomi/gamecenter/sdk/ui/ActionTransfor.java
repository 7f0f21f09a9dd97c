package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

/** The data a page opened by key ({@link ActionTransferUtils}) takes and gives back. */
public class ActionTransfor {
    /** The key of the signed-in account a sign-in page gives back. */
    public static final String KEY_ACCOUNT = "account";
    /** The page could not be opened, or the player left it without an answer. */
    public static final int RESULT_NO_ANSWER = -1;

    /** What the page gets (extras) and gives back (extras and its result code). */
    public static class DataAction {
        public final Bundle extras = new Bundle();
        public int resultCode;
    }

    /** Told once the page has given its result; told on the main thread. */
    public interface ActionCallback {
        void onActionResult(DataAction action);
    }
}
