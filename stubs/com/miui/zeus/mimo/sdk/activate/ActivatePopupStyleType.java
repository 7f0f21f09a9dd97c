// Stand-in for the mimo ad SDK's activation popup style (the ad SDK can't be had here): the style an
// ad's "popStyle" names, each building the app's popup of that style.
package com.miui.zeus.mimo.sdk.activate;

import app.popup.PopupController;
import app.popup.StyleAPopup;
import app.popup.StyleBPopup;

public enum ActivatePopupStyleType {
    POPUP_A,
    POPUP_B;

    /** The style named by {@code popStyle} ("POPUP_A"/"A", "POPUP_B"/"B", any case); POPUP_A otherwise. */
    public static ActivatePopupStyleType typeOf(String popStyle) {
        for (ActivatePopupStyleType type : values()) {
            if (type.name().equalsIgnoreCase(popStyle) || type.name().substring(6).equalsIgnoreCase(popStyle)) {
                return type;
            }
        }
        return POPUP_A;
    }

    public PopupController create() {
        return this == POPUP_B ? new StyleBPopup() : new StyleAPopup();
    }
}
