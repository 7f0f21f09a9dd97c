/*
 * Reads a JSON reply into a status code, message and subtype, then passes the same object to the
 * subclass through parseExtra; only code 0 counts as success.
 */
package app.ad.http;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
    public int code = -1;
    public String message;
    public int subtype = 0;

    /**
     * Malformed JSON throws JSONException from here. Missing keys keep -1, "" and 0, so a body
     * without a code is never a success.
     */
    public BaseResponse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        this.code = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 153), -1);
        this.message = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 110), "");
        this.subtype = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 72), 0);
        // parseExtra runs inside this constructor, before subclass field initializers, so a
        // subclass field that has an initializer is reset after parseExtra assigns it.
        parseExtra(json);
    }

    public final boolean isSuccess() {
        return this.code == 0;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getSubtype() {
        return this.subtype;
    }

    public abstract void parseExtra(JSONObject json);

    public abstract boolean hasContent();
}
