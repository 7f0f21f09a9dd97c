/*
 * Keeps one shared float-menu setup: the menu's fixed width and height, turned from dp into pixels
 * on each call, and the unread count from the latest message entity, which reset sets back to
 * zero.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

/** The float menu's size, and the unread count its message entry shows. */
public class MenuConfig {
    private static final MenuConfig INSTANCE = new MenuConfig();

    private static final int MENU_WIDTH_DP = 200;
    private static final int MENU_HEIGHT_DP = 96;

    private int unreadCount;

    public static MenuConfig getInstance() {
        return INSTANCE;
    }

    public void reset() {
        unreadCount = 0;
    }

    public void update(MiMsgEntity entity) {
        // The count is replaced, not added to; a null entity throws here.
        unreadCount = entity.getUnreadCount();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getMenuWidth() {
        return dp(MENU_WIDTH_DP);
    }

    public int getMenuHeight() {
        return dp(MENU_HEIGHT_DP);
    }

    private static int dp(int dp) {
        // Uses the system-wide density, not an activity's: at density 2.75, 200 dp gives 550 px
        // and 96 dp gives 264 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
