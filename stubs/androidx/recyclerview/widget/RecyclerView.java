// Stand-in for androidx.recyclerview's RecyclerView (an AAR). The tree only names the type
// (abstract getters of template layouts), so it is a plain container of the views put in it.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
