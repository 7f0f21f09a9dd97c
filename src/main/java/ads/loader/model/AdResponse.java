/*
 * Holds the parsed parts of a JSON ad response. parseExtra keeps the source object and reads an
 * item array and a meta object from it by key. hasContent and getItemCount both treat a null item
 * array as empty. getValidItems returns the items only when the inherited success check and
 * hasContent both pass.
 */
package ads.loader.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.http.BaseResponse;
import app.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse extends BaseResponse {

    public JSONObject meta;

    public JSONArray items;

    public JSONObject source;

    public AdResponse(String jsonData) throws JSONException {
        super(jsonData);
    }

    public static AdResponse fromString(String jsonData) throws JSONException {
        return new AdResponse(jsonData);
    }

    public JSONObject getMeta() {
        return meta;
    }

    @Override
    public boolean hasContent() {
        // A missing array and an empty array both count as having no content.
        return items != null && items.length() > 0;
    }

    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    public JSONArray getValidItems() {

        // Returns null rather than an empty array on failure or when there are no items, so
        // callers must check for null.
        if (isSuccess() && hasContent()) {
            return items;
        }

        return null;
    }

    @Override
    public void parseExtra(JSONObject source) {

        try {

            this.source = source;

            source.optString(HexDecryptUtils.decrypt(new byte[] {}, 133));
            // optJSONArray returns null when the key is absent or not an array. That leaves items
            // null, so getItemCount returns 0.
            this.items = this.source.optJSONArray(HexDecryptUtils.decrypt(new byte[] {}, 92));

            this.meta = this.source.optJSONObject(HexDecryptUtils.decrypt(new byte[] {}, 202));
            this.source.optJSONArray(HexDecryptUtils.decrypt(new byte[] {}, 164));

        } catch (Exception e) {

            // A failure here is only logged, and any fields already assigned keep their values.
            Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[] {}, 55), Base64DecryptUtils.decrypt(new byte[] {}, 8), e);
        }
    }
}
