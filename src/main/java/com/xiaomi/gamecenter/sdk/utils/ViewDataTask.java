/*
 * Builds a page-view event when constructed, with the activity id, activity info, notice id and
 * items. run passes it to the shared report step, which queues the event and sends it.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

import java.util.List;

/** Reports a page view. */
public class ViewDataTask extends PageDataTask {
    private final PageBean page;

    public ViewDataTask(String curpageName, String refpageName, String curpageEventName, String curpageEventId,
                        String activityId, String activityInfo, String noticeId, List<ItemBean> items) {
        // The time is stamped at construction, so the view keeps its own time even if run comes
        // later.
        page = new PageBean(PageBean.VIEW, System.currentTimeMillis(), curpageName, refpageName, curpageEventName,
                curpageEventId);
        page.setActivity(activityId, activityInfo, noticeId);
        page.setItems(items);
    }

    @Override
    public void run() {
        report(page);
    }
}
