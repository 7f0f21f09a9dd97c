package ads.view.base;

import ad.banner.manager.ViewActivityHost;

public interface AdViewController {

    void show();

    void onClick();
     void attachHost(ViewActivityHost host);
     void setOnCloseListener(OnCloseListener onCloseListener);
}
