/*
 * Reports one MiReportOrder. It first records a statistics event numbered 10000 through
 * DataCollectFactory, then sends the order with ReqReportOrder.report, using the application and
 * app info held statically by MiCommplatform. Nothing is returned to the caller.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

public class ReportOrderTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final MiReportOrder order;

    public ReportOrderTask(MiCommplatform commplatform, MiReportOrder order) {
        this.commplatform = commplatform;
        this.order = order;
    }

    @Override // java.lang.Runnable
    public void run() {
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        try {
            // The event is tracked before the report, so it is recorded even when the report then
            // fails.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10000).eventType(Base64DecryptUtils.decrypt(new byte[0], 93)).build());
            // Any Throwable from tracking or reporting is swallowed here and never reaches the
            // thread running the task.
            ReqReportOrder.report(MiCommplatform.sApplication, this.order, MiCommplatform.appInfo);
        } catch (Throwable th) {
        }
    }
}
