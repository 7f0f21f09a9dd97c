/*
 * Sends the SDK init request for an app and applies its result. On return code 200 it passes the
 * JSON to AsyncInitUtils.handleInitResult, stores the float info field and connects the service
 * when HyUtils.shouldConnectService allows it. It also keeps, and may show, a crash notice whose
 * status is 1. On code 1549 it posts InitFailToastTask to the main handler. Any other code is only
 * logged, and exceptions are logged rather than thrown.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatInfoManager;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import org.json.JSONObject;

public class SdkInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiAppInfo appInfo;
    public final MiCommplatform commplatform;
    public final Context context;

    public SdkInitTask(MiCommplatform commplatform, MiAppInfo appInfo, Context context) {
        this.commplatform = commplatform;
        this.appInfo = appInfo;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        try {
            MiAppEntry mAppEntry = new MiAppEntry(this.appInfo);
            ReqSdkInit init = new ReqSdkInit(this.context, mAppEntry);
            // run waits here until request() returns the reply object.
            JSONObject reqResult = init.request();
            SdkInitResult result = new SdkInitResult(reqResult);
            Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[0], 181) + reqResult.toString());
            if (result.getRetCode() == 200) {
                AsyncInitUtils.handleInitResult(reqResult, this.appInfo);
                FloatInfoManager.getInstance().setFloatInfo(reqResult.optString(HexDecryptUtils.decrypt(new byte[0], 106)));
                if (HyUtils.shouldConnectService(MiCommplatform.sApplication)) {
                    this.commplatform.connectService();
                }
                SdkInitResult.CrashNotice crashNotice = result.getCrashNotice();
                // A notice is acted on only when present with status 1; it is then kept in
                // MiCommplatform.crashNotice even when no activity can show it now.
                if (crashNotice != null && crashNotice.getStatus() == 1) {
                    Logger.i(Base64DecryptUtils.decrypt(new byte[0], 73));
                    MiCommplatform.crashNotice = crashNotice;
                    OneTrackNumBean bean = new OneTrackNumBean.Builder().num(4160).build();
                    DataCollectFactory.getInstance().trackNum(bean);
                    Logger.i(Base64DecryptUtils.decrypt(new byte[0], 255) + MiCommplatform.foregroundActivity);
                    // Both the reference and its target are checked, since get() returns null once
                    // the activity has been cleared.
                    if (MiCommplatform.foregroundActivity != null && MiCommplatform.foregroundActivity.get() != null) {
                        MiCommplatform.showCrashNotice(MiCommplatform.foregroundActivity.get(), crashNotice);
                    }
                }
                Logger.e(HexDecryptUtils.decrypt(new byte[0], 60));
                // Returning here keeps a successful init away from the 1549 handling below.
                return;
            }
            // Only code 1549 produces a toast, and only when MainHandler exists; other non-200
            // codes end after the log above.
            if (result.getRetCode() == 1549 && MiCommplatform.MainHandler != null) {
                MiCommplatform.MainHandler.post(new InitFailToastTask(this));
            }
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[0], 160) + Logger.getStackTraceString(e));
        }
    }
}
