package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

/** Reports an anti-cheat record: the task that ran, from when, and its stack. */
public class AntiDataTask extends PageDataTask {
    private final PageBean page;

    public AntiDataTask(long startTime, String taskName, String stack) {
        page = new PageBean(PageBean.ANTI, startTime, taskName, null, null, null);
        page.setStack(stack);
    }

    @Override
    public void run() {
        report(page);
    }
}
