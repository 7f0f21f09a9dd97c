/*
 * Carries one ad request: a name, a version, a token or a prebuilt JSON object, plus the
 * AdListener that AdRequestHandler sends error results to. toString turns it into JSON text.
 */
package ads.loader.model;

import ad.request.AdListener;
import app.util.Logger2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class JsonPayload {

    public String name;
    /**
     * Defaults to 1 unless the caller sets it.
     */
    public int version = 1;
    public String token;
    public JSONObject json;
    public AdListener data;

    @Override
    public String toString() {

        // A preset json object wins, and name, version and token are then ignored.
        if (this.json != null) {
            return this.json.toString();
        }

        try {

            JSONObject postdata = new JSONObject();

            // JSONObject.put with a null value removes the key, so a null name or token is left
            // out of the output.
            postdata.put(HexDecryptUtils.decrypt(new byte[] {}, 63), this.name);
            postdata.put(HexDecryptUtils.decrypt(new byte[] {}, 85), this.version);
            postdata.put(HexDecryptUtils.decrypt(new byte[] {}, 205), this.token);

            return postdata.toString();

        } catch (Exception e) {

            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[] {}, 115), Base64DecryptUtils.decrypt(new byte[] {}, 85), e);
        }

        // Reached only when building the object throws, in which case callers get null instead of
        // text.
        return null;
    }
}
