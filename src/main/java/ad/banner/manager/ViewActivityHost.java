/*
 * Lets implementers supply their Activity and receive view clicks with a click type.
 */
package ad.banner.manager;

import android.app.Activity;
import android.view.View;

public interface ViewActivityHost {
    Activity getActivity();

    void reportViewClick(View view, String clickType);
}
