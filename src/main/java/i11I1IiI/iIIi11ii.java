package i11I1IiI;

import org.json.JSONObject;

/** Reads the base JSON object of a request body from its text. */
public final class iIIi11ii {

    /** The JSON object that text holds; an empty object when text is no JSON object. */
    public static JSONObject ii11II1i(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
