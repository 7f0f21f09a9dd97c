/*
 * Creates an AdReportRequest whose name is one of two fixed strings, chosen by the SdkGlobals
 * alternate-endpoint flag.
 */
package ad.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.util.SdkGlobals;

public class RequestFactory {
    public static AdReportRequest create() {
        return SdkGlobals.useAlternateEndpoint() ? new AdReportRequest(Base64DecryptUtils.decrypt(new byte[]{}, 126)) :
                new AdReportRequest(Base64DecryptUtils.decrypt(new byte[]{}, 141));
    }
}
