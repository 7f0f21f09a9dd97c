/*
 * Sends a page-view event for the "float" page through the shared statistics collector, named
 * float_show when the ball appears and menu_show when its menu opens.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

/** Page views of the float ball and its menu. */
public class MiFloatDataReport {

    public static void reportFloatShow() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName("float").curpageEventName("float_show").build());
    }

    public static void reportMenuShow() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName("float").curpageEventName("menu_show").build());
    }
}
