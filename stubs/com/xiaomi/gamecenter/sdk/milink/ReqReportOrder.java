// Stand-in for the delivered-order report to the game-centre server, which can't be reached from here: the report
// is not delivered (false).
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

public class ReqReportOrder {

    /** True when the server took the report; never here. */
    public static boolean report(Context context, MiReportOrder order, MiAppInfo appInfo) {
        return false;
    }
}
