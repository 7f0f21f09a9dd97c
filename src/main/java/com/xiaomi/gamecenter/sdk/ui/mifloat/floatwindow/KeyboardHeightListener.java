/*
 * Forwards keyboard show and hide events from AndroidBug54971Workaround to the float view's own
 * keyboard listener. It logs the height difference, then passes it on unchanged. If the float view
 * has no listener set, each event is only logged and dropped.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

public class KeyboardHeightListener implements AndroidBug54971Workaround.OnKeyboardChangeListener {
    public final MiFloatView floatView;

    public KeyboardHeightListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onKeyboardShown(int heightDifference) {

          // The int is boxed so the patch proxy can receive it in its Object array; a supported
          // patch skips both the log and the forwarding.
          if (PatchProxy.proxy(new Object[] { new Integer(heightDifference) }, this,
                                          changeQuickRedirect, false, 1303,
                new Class[] { int.class }, Void.TYPE).isSupported) {
                        return;
                  }

                Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 99) + heightDifference);
        // The listener is read from the float view on every event, so a listener set or cleared
        // later is picked up without re-registering.
        if (MiFloatView.getKeyboardListener(floatView) != null) {
            MiFloatView.getKeyboardListener(floatView).onKeyboardShown(heightDifference);
        }
    }

    @Override
    public void onKeyboardHidden(int heightDifference) {

          if (PatchProxy.proxy(new Object[] { new Integer(heightDifference) }, this,
                                          changeQuickRedirect, false, 1304,
                new Class[] { int.class }, Void.TYPE).isSupported) {
                        return;
                  }

                Logger.d(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 147) + heightDifference);
        // Same null check as for the shown event; with no listener, the hidden event ends after
        // the log.
        if (MiFloatView.getKeyboardListener(floatView) != null) {
            MiFloatView.getKeyboardListener(floatView).onKeyboardHidden(heightDifference);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
