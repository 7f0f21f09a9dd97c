package adui.view.core.impl.base.event;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An empty view laid over an ad's container that follows whether the container is on screen: while its window
 * is visible the listener restarts its exposure check, when it is hidden or detached the check is cancelled.
 */
public class EventSink extends FrameLayout {
    public ViewClickListener listener;

    public EventSink(ViewGroup container) {
        super(container.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getWindowVisibility() == View.VISIBLE) {
            listener.restartTimeout();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            listener.restartTimeout();
        } else {
            listener.cancelTimeout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.cancelTimeout();
        }
    }

    public interface ViewClickListener {
        void cancelTimeout();

        void restartTimeout();
    }
}
