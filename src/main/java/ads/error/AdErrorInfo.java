/*
 * Holds an ad error code and message, either defaulting to -1 and an empty message or copied from
 * a MimoAdError.
 */
package ads.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdErrorInfo {
    public String errorMessage = "";
    public int errorCode = -1;

    public AdErrorInfo() {
        errorCode = -1;
        errorMessage = "";
    }

    public AdErrorInfo(MimoAdError mimoAdError) {
        // The code and message are copied once here, and a null mimoAdError throws a
        // NullPointerException.
        errorCode = mimoAdError.ERROR_CODE;
        errorMessage = mimoAdError.ERROR_MSG;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
