package i11I1IiI;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON request body. */
public class ii1i11ii extends JSONObject {

    public ii1i11ii(String json) throws JSONException {
        super(json);
    }

    /** The body taken from base: its member object named key, or the whole base when key is empty or names none. */
    public static ii1i11ii ii11II1i(JSONObject base, String key) {
        JSONObject part = TextUtils.isEmpty(key) ? null : base.optJSONObject(key);
        try {
            return new ii1i11ii((part != null ? part : base).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
