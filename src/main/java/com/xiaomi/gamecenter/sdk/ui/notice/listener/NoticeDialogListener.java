/*
 * Has one method per dialog event, and each is given the notice's config; confirm and cancel also
 * carry an isClick flag.
 */
package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** Told what the player does with a notice dialog. */
public interface NoticeDialogListener {
    void onShow(NoticeConfig config);

    void onConfirmClick(NoticeConfig config, boolean isClick);

    void onCloseClick(NoticeConfig config);

    void onCancelClick(NoticeConfig config, boolean isClick);

    void onContentClick(NoticeConfig config);

    void onLinkClick(NoticeConfig config);

    void onImageClick(NoticeConfig config);
}
