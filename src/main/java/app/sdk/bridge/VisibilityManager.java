/*
 * Lazily created singleton holding at most one visibility listener, to which notifyVisibility
 * forwards each change.
 */
package app.sdk.bridge;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class VisibilityManager {

    public static VisibilityManager instance;
    public VisibilityListener listener;

    public VisibilityManager() {
        HexDecryptUtils.decrypt(new byte[]{}, 30);
        listener = null;
    }

    public static VisibilityManager getInstance() {
        if (instance == null) {
            instance = new VisibilityManager();
        }
        return instance;
    }

    public void setListener(VisibilityListener listener) {
        // Replaces any earlier listener, since only one is kept.
        this.listener = listener;
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public void notifyVisibility(boolean visible) {
        // Throws NullPointerException unless setListener has supplied a non-null listener first.
        listener.onVisibilityChanged(visible);
    }
}
