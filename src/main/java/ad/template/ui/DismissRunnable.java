/*
 * Closes a dismissed ad on the main thread: it cancels the ad by URL in AdManager, then notifies
 * its entry.
 */
package ad.template.ui;

import ad.banner.manager.AdManager;

public class DismissRunnable implements Runnable {

    public final AdInteractionListener outer;

    public DismissRunnable(AdInteractionListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        AdManager.getInstance().cancelAdByUrl(outer.item.getUrl());
        outer.item.notifyDismissed();
    }
}
