/*
 * Builds a back-navigation page event when constructed, with its click details and items. run
 * hands the event to the shared report step, which makes it the current page, queues it and sends
 * it.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

import java.util.List;

/** Reports leaving a page with back. */
public class BackDataTask extends PageDataTask {
    private final PageBean page;

    public BackDataTask(String curpageName, String refpageName, String curpageEventName, String curpageEventId,
                        String clickId, String clickName, String exchangeInfo, List<ItemBean> items) {
        // The time is taken when the task is built, not when it runs, so a delayed run still
        // records when the page was left.
        page = new PageBean(PageBean.BACK, System.currentTimeMillis(), curpageName, refpageName, curpageEventName,
                curpageEventId);
        page.setClick(clickId, clickName, exchangeInfo);
        page.setItems(items);
    }

    @Override
    public void run() {
        report(page);
    }
}
