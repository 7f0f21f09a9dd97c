/*
 * Asks the server for a fault notice for this app and then either shows it or falls back to the
 * general notice request. A non-null FaultInfo with code 0 opens ViewFaultNoticeActivity from
 * MiAntiSDK's current activity, with the result and the app entry as extras. Any other result
 * makes NoticeManager request notices, reporting back through a FaultNoticeRequestListener. Any
 * exception is caught and only its message is logged, so a failed request never propagates out of
 * run.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

public class FaultNoticeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commPlatform;
    public final MiAppInfo appInfo;

    public FaultNoticeTask(MiCommplatform commPlatform, MiAppInfo appInfo) {
        this.commPlatform = commPlatform;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The same appEntry is used for the request and is later sent to the fault screen as
            // an extra.
            MiAppEntry appEntry = new MiAppEntry(appInfo);
            MessageRequest_GetFaultNotice getFaultNotice = new MessageRequest_GetFaultNotice(
                    MiCommplatform.getApplicationContext(), appEntry);
            FaultInfo result = getFaultNotice.execute();
            Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 244) + result);
            // Example: a null result or code 5 goes to NoticeManager, while code 0 opens the fault
            // screen.
            if (null == result || 0 != result.getCode()) {
                NoticeManager.getInstance().requestNotice(MiCommplatform.sApplication,
                        new FaultNoticeRequestListener(this));
            } else {
                Intent intent = new Intent(MiAntiSDK.getActivity(), ViewFaultNoticeActivity.class);
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 60), result);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 79), appEntry);
                MiAntiSDK.getActivity().startActivity(intent);
            }
        } catch (Exception error) {
            // Only the message is logged, so the stack trace of a failure is lost.
            Logger.e(MiCommplatform.TAG, error.getMessage());
        }
    }
}
