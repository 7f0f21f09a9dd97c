package sdk.session.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog of a fixed size in dp; a negative size is a layout constant (-1 match parent, -2 wrap content).
 */
public class FixedSizeDialog extends Dialog {
    public final float widthDp;
    public final float heightDp;
    public final int layoutId;

    public FixedSizeDialog(Context context, float widthDp, float heightDp, int layoutId, int themeResId) {
        super(context, themeResId);
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.layoutId = layoutId;
    }

    private int toPixels(float dp) {
        return dp < 0 ? (int) dp : (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(toPixels(widthDp), toPixels(heightDp));
        }
    }
}
