/*
 * Process-wide holder of a campaign list and a loaded flag. The list is copy-on-write, so
 * iterating it does not fail while another thread adds entries. The flag is volatile, so other
 * threads see when it changes.
 */
package app.campaign.tracking;

import app.page.model.PageData;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 活动配置：远端下发的活动列表（来源地址为隐藏字符串，树中没有加载它的代码）；loaded 表示列表已就绪
 */
public class RemoteConfigManager {
    private static final RemoteConfigManager instance = new RemoteConfigManager();
    public volatile boolean loaded = false;
    public final CopyOnWriteArrayList<PageData> campaignList = new CopyOnWriteArrayList<>();

    public static RemoteConfigManager getInstance() {
        return instance;
    }
}
