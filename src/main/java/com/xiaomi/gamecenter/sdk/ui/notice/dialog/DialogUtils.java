package com.xiaomi.gamecenter.sdk.ui.notice.dialog;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** Notice dialog helpers. */
public class DialogUtils {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_IMAGE_TEXT = 2;

    /** Which dialog shows the notice: text only, image only, image with text; -1 when it has neither. */
    public static int getNoticeType(NoticeConfig config) {
        if (config == null) {
            return -1;
        }
        boolean text = !TextUtils.isEmpty(config.getContent());
        boolean image = !TextUtils.isEmpty(config.getImageUrl());
        if (image) {
            return text ? TYPE_IMAGE_TEXT : TYPE_IMAGE;
        }
        return text ? TYPE_TEXT : -1;
    }
}
