/*
 * Callback that takes a ready view with its id and supplies the Activity.
 */
package ad.banner.manager;

import android.app.Activity;
import android.view.View;

/**
 * 广告点击结果的接收方：结果视图就绪时交给它展示，并给出展示用的 Activity。
 */
public interface ResultViewReceiver {
    void onViewReady(View view, String id);

    Activity getActivity();
}
