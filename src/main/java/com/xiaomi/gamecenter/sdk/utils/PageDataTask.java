package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Base of ReportData's event tasks: puts the page event in the session's queue and reports it through DataSDK. */
abstract class PageDataTask implements Runnable {

    static void report(PageBean page) {
        if (ReportData.pageBeanQueue == null) {
            ReportData.pageBeanQueue = new ConcurrentLinkedQueue<PageBean>();
        }
        ReportData.lastPb = ReportData.pageBean;
        ReportData.pageBean = page;
        ReportData.pageBeanQueue.add(page);
        ReportData.eventBean = new EventBean(page);
        DataSDK.onEvent(ReportData.eventBean);
    }
}
