/*
 * Reports user interaction with SDK notice dialogs to the statistics pipeline. Each callback sends
 * DataCollectFactory.trackClick a OneTrackEventBean built from a fixed page name and the notice
 * id. Show, confirm, cancel and close also send trackNum a OneTrackNumBean whose step is the
 * notice id and whose num encodes the event. The type from DialogUtils.getNoticeType sets the tens
 * digit (0, 1, 2 give 20x, 21x, 22x), and the action sets the units digit (0 show, 1 confirm, 2
 * cancel). No state is kept between calls.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

/**
 * 用于游戏sdk公告统计
 */
public class NoticeTracker implements com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeDialogListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored but not read by any callback here.
     */
    public final MiCommplatform commPlatform;

    public NoticeTracker(MiCommplatform commPlatform) {
        this.commPlatform = commPlatform;
    }

    @Override
    public void onShow(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 205, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // These defaults survive when the type is not 0, 1 or 2: the click record then has a null
        // event name and the num record carries -1.
        String eventName = null;
        int num = -1;
        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 123) + noticeConfig);
        // Only onShow calls ReportData.startEvent; the other callbacks report without it.
        ReportData.startEvent();
        // Example: type 1 gives num 210 with its own event name, and type 2 gives 220.
        switch (noticeType) {
            case 0:
                eventName = HexDecryptUtils.decrypt(new byte[]{}, 254);
                num = 200;
                break;
            case 1:
                eventName = Base64DecryptUtils.decrypt(new byte[]{}, 14);
                num = 210;
                break;
            case 2:
                eventName = HexDecryptUtils.decrypt(new byte[]{}, 212);
                num = 220;
                break;
        }
        // The page name is the same for every type; only the event name changes with the type.
        OneTrackEventBean bean = new OneTrackEventBean.Builder()
                .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 181))
                .curpageId(noticeConfig.getId())
                .curpageEventName(eventName).build();
        DataCollectFactory.getInstance().trackClick(bean);
        // Unlike confirm, cancel and close, onShow sends the num record even for a negative type,
        // which carries -1.
        OneTrackNumBean numBean = new OneTrackNumBean.Builder()
                .num(num)
                .step(noticeConfig.getId()).build();
        DataCollectFactory.getInstance().trackNum(numBean);
    }

    @Override
    public void onConfirmClick(NoticeConfig noticeConfig, boolean isClick) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it fits the generic
        // argument array.
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 204, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean.Builder builder;
        String eventName;
        // The flag picks one of two page and event name pairs, so a confirm with the flag set is
        // recorded apart from one without it.
        if (isClick) {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 178))
                    .curpageId(noticeConfig.getId());
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 160);
        } else {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 38))
                    .curpageId(noticeConfig.getId());
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 221);
        }
        OneTrackEventBean bean = builder.curpageEventName(eventName).build();
        DataCollectFactory.getInstance().trackClick(bean);

        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        // A negative type sends only the click record.
        if (noticeType > -1) {
            // Stays -1 for a type of 3 or more, and that -1 is still reported.
            int num = -1;
            switch (noticeType) {
                // Example: a confirm on type 0 gives 201, and on type 2 gives 221.
                case 0:
                    num = 201;
                    break;
                case 1:
                    num = 211;
                    break;
                case 2:
                    num = 221;
                    break;
            }
            OneTrackNumBean numBean = new OneTrackNumBean.Builder()
                    .num(num)
                    .step(noticeConfig.getId()).build();
            DataCollectFactory.getInstance().trackNum(numBean);
        }
    }

    @Override
    public void onCloseClick(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 206, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean bean = new OneTrackEventBean.Builder()
                .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 48))
                .curpageId(noticeConfig.getId())
                .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 8)).build();
        DataCollectFactory.getInstance().trackClick(bean);
        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        if (noticeType > -1) {
            // Close uses the single num 2020 for every non-negative type, rather than a per-type
            // value.
            OneTrackNumBean numBean = new OneTrackNumBean.Builder()
                    .num(2020)
                    .step(noticeConfig.getId()).build();
            DataCollectFactory.getInstance().trackNum(numBean);
        }
    }

    @Override
    public void onCancelClick(NoticeConfig noticeConfig, boolean isClick) {
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 207, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean.Builder builder;
        String eventName;
        // Same split as onConfirmClick: the flag picks the page and event name pair.
        if (isClick) {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 64))
                    .curpageId(noticeConfig.getId());
            eventName = Base64DecryptUtils.decrypt(new byte[]{}, 77);
        } else {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 171))
                    .curpageId(noticeConfig.getId());
            eventName = HexDecryptUtils.decrypt(new byte[]{}, 92);
        }
        OneTrackEventBean bean = builder.curpageEventName(eventName).build();
        DataCollectFactory.getInstance().trackClick(bean);
        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        if (noticeType > -1) {
            int num = -1;
            // Cancel numbers end in 2: 202, 212 and 222 for types 0, 1 and 2.
            switch (noticeType) {
                case 0:
                    num = 202;
                    break;
                case 1:
                    num = 212;
                    break;
                case 2:
                    num = 222;
                    break;
            }
            OneTrackNumBean numBean = new OneTrackNumBean.Builder()
                    .num(num)
                    .step(noticeConfig.getId()).build();
            DataCollectFactory.getInstance().trackNum(numBean);
        }
    }

    @Override
    public void onContentClick(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 208, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Content, link and image clicks send only a click record with a page name and the id,
        // with no event name and no num record; the page name alone tells them apart.
        OneTrackEventBean bean = new OneTrackEventBean.Builder()
                .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 77))
                .curpageId(noticeConfig.getId()).build();
        DataCollectFactory.getInstance().trackClick(bean);

    }

    @Override
    public void onLinkClick(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 209, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same shape as onContentClick, with its own page name.
        OneTrackEventBean bean = new OneTrackEventBean.Builder()
                .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 119))
                .curpageId(noticeConfig.getId()).build();
        DataCollectFactory.getInstance().trackClick(bean);
    }

    @Override
    public void onImageClick(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 210, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same shape as onContentClick, with its own page name.
        OneTrackEventBean bean = new OneTrackEventBean.Builder()
                .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 120))
                .curpageId(noticeConfig.getId()).build();
        DataCollectFactory.getInstance().trackClick(bean);
    }
}
