/*
 * Builds and sends two kinds of statistics events through StatReporter. Each carries the caller's
 * cgi, event id and basic params. reportEventWithConfig, event 2020001, also attaches the current
 * sampling rate from the SDK settings and a description. reportSimpleEvent, event 2020002,
 * attaches a URL instead.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.SdkManager;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatReporter;

public class EventReporter2 {

    // 上报事件 2020001
    public static void reportEventWithConfig(long cgi, int eventId, String desc, com.qq.e.comm.plugin.stat.BasicParams basicParams) {
        com.qq.e.comm.plugin.stat.StatEvent builder = new com.qq.e.comm.plugin.stat.StatEvent(2020001).setCgi(cgi).setEventId(eventId);
        builder.setBasicParams(basicParams);
        // The rate is read on each call, so an event carries the sampling rate in force when it
        // was reported, not one cached earlier.
        int sampling = SdkManager.getInstance().getSettings().getSamplingConfig().getRate();
        builder.setParams(new StatParams()
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 74), sampling)
                .put(HexDecryptUtils.decrypt(new byte[]{}, 36), desc));
        StatReporter.report(builder);
    }

    // 上报事件 2020002
    public static void reportSimpleEvent(long cgi, int eventId, String url, com.qq.e.comm.plugin.stat.BasicParams basicParams) {
        // Unlike the other event, no sampling rate is attached; the URL is the only extra
        // parameter.
        com.qq.e.comm.plugin.stat.StatEvent builder = new com.qq.e.comm.plugin.stat.StatEvent(2020002).setCgi(cgi).setEventId(eventId);
        builder.setBasicParams(basicParams);
        builder.setParams(new StatParams()
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 228), url)
        );
        StatReporter.report(builder);
    }
}
