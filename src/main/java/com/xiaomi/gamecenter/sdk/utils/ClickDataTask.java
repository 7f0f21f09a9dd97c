/*
 * Builds a click page event when constructed, with the click id, name, exchange info and items.
 * run passes it to the shared report step, which queues the event and sends it.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

import java.util.List;

/** Reports a click on a page. */
public class ClickDataTask extends PageDataTask {
    private final PageBean page;

    public ClickDataTask(String curpageName, String refpageName, String curpageEventName, String curpageEventId,
                         String clickId, String clickName, String exchangeInfo, List<ItemBean> items) {
        // The time is stamped here at construction, so the click's time does not depend on when
        // the task runs.
        page = new PageBean(PageBean.CLICK, System.currentTimeMillis(), curpageName, refpageName, curpageEventName,
                curpageEventId);
        page.setClick(clickId, clickName, exchangeInfo);
        page.setItems(items);
    }

    @Override
    public void run() {
        report(page);
    }
}
