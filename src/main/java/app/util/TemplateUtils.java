/*
 * Sorts ad info by its template. isCdTemplate maps the ad to an InterstitialTemplateType and
 * accepts four of its constants. isKnownTemplate switches on the hash of the raw template type
 * string and confirms each hash match with equals against a string from the decrypt helpers. Both
 * return false for null ad info.
 */
package app.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

@SuppressWarnings("all")
public class TemplateUtils {

    public static boolean isCdTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        // If typeOf gives null, the method returns false rather than reaching the switch.
        InterstitialTemplateType interstitialTemplateType = InterstitialTemplateType.typeOf(adInfo);
        if (interstitialTemplateType == null) {
            return false;
        }
        boolean isCdTemplate = false;
        // Both case groups set the same result; every other constant falls to default and leaves
        // false.
        switch (interstitialTemplateType) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
                isCdTemplate = true;
                break;
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                isCdTemplate = true;
                break;
            default:
                break;
        }
        return isCdTemplate;
    }

    public static boolean isKnownTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        String templateType = adInfo.getTemplateType();
        // A null or empty template type returns false here, before hashCode is ever called.
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }

        // Matched by hash first, then by value
        boolean isKnownTemplate = false;
        // String.hashCode is fixed by the String contract, so these constants select the candidate
        // cases. The equals check after each match rules out a different string that happens to
        // share the hash. A hash with no case, or a failed equals, leaves the result false.
        switch (templateType.hashCode()) {
            case -791633789:
                isKnownTemplate = templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 250));
                break;
            case -791633788:
                isKnownTemplate = templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 190));
                break;
            case -791633787:
                isKnownTemplate = templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 75));
                break;
            case -791633786:
                isKnownTemplate = templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 55));
                break;
            case 1733928085:
                isKnownTemplate = templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 244));
                break;
            case 1733928086:
                isKnownTemplate = templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 68));
                break;
            case 1733928087:
                isKnownTemplate = templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                break;
            case 1733928088:
                isKnownTemplate = templateType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 100));
                break;
            default:
                break;
        }
        return isKnownTemplate;
    }

}
