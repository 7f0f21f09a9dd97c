package com.popup;

import app.dialog.PayResult;
import app.dialog.PaymentFacade;

/** Opens a pay popup (the plugin of the given type) for an order straight away. */
public final class PopupLauncher {
    private PopupLauncher() {
    }

    public static void launch(int limit, int index, int type, String tag, String hint) {
        PayResult payResult = new PayResult();
        payResult.setLimit(limit);
        payResult.setOrientation(index);
        payResult.setMode(type);
        payResult.setTag(tag);
        payResult.setHint(hint);
        PaymentFacade.getInstance().pay(payResult);
    }
}
