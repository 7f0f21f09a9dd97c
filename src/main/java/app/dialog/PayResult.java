/*
 * Holds a result record whose fields start at fixed defaults and converts it to and from a flat
 * string-to-string map. The map constructor compares each key against a series of decoded names
 * and passes the value to the first matching setter; keys that match none go into extras. toMap
 * writes every field back as text, then copies extras over it. setStatus can also overwrite
 * message, so when a map holds both a status key and a message key, the outcome depends on the
 * HashMap's iteration order.
 */
package app.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.wxg.fmx.BaseAdLoader;

import java.util.HashMap;
import java.util.Map;

public class PayResult {
    public int version = 1;
    public int mode = 0;
    public int offset = -1;
    public int limit = -1;
    public int index = 0;
    public String title = "";
    public String label = "";
    /**
     * The default of -4 is outside the codes that setStatus maps to a message, so a fresh instance
     * keeps its empty message.
     */
    public int status = -4;
    public String summary = "";
    public String message = "";
    public String detail = "";
    public int timeout = 0;
    public float scale = 0;
    public float alpha = 1;
    public String tag = "";
    public String hint = "";
    /**
     * Holds entries whose keys match no known field, so toMap can emit them again.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public PayResult() {
    }

    /**
     * Only the first matching branch runs for each entry, and entries with a null key or value are
     * skipped. A numeric value that fails to parse throws NumberFormatException out of the
     * constructor, so no instance is returned.
     */
    public PayResult(final HashMap<String, String> result) {
        for (Map.Entry<String, String> entry : result.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 66))) {
                setHint(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 178))) {
                setSummary(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 15))) {
                setMessage(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 44))) {
                setStatus(Integer.parseInt(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 194))) {
                setTitle(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 30))) {
                setLabel(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 83))) {
                setMode(Integer.parseInt(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                setTimeout(Integer.parseInt(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 197))) {
                setScale(Float.parseFloat(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
                setTag(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 241))) {
                setLimit(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 185))) {
                setAlpha(Float.parseFloat(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 92))) {
                setDetail(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 63))) {
                // The value parsed for this key is stored in index through setOrientation.
                setOrientation(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 2))) {
                setVersion(Integer.parseInt(value));
            } else {
                // Unrecognised keys are kept verbatim rather than dropped.
                putExtra(key, value);
            }
        }
    }

    public static HashMap<String, String> toMap(final PayResult payResult) {
        // Double-brace initialisation creates an anonymous HashMap subclass. String.valueOf turns
        // a null title or message into the text "null". Label, summary, detail, tag and hint are
        // put as they are, so a null there becomes a null map value, which HashMap allows.
        final HashMap<String, String> result = new HashMap<String, String>() {{
            String version = String.valueOf(payResult.getVersion());
            put(HexDecryptUtils.decrypt(new byte[]{}, 214), version);
            String mode = String.valueOf(payResult.getMode());
            put(HexDecryptUtils.decrypt(new byte[]{}, 82), mode);
            String offset = String.valueOf(payResult.getOffset());
            put(HexDecryptUtils.decrypt(new byte[]{}, 76), offset);
            String limit = String.valueOf(payResult.getLimit());
            put(HexDecryptUtils.decrypt(new byte[]{}, 172), limit);
            String index = String.valueOf(payResult.getIndex());
            put(Base64DecryptUtils.decrypt(new byte[]{}, 122), index);
            String title = String.valueOf(payResult.getTitle());
            put(HexDecryptUtils.decrypt(new byte[]{}, 60), title);
            String label = payResult.getLabel();
            put(HexDecryptUtils.decrypt(new byte[]{}, 10), label);
            String status = String.valueOf(payResult.getStatus());
            put(HexDecryptUtils.decrypt(new byte[]{}, 125), status);
            String summary = payResult.getSummary();
            put(Base64DecryptUtils.decrypt(new byte[]{}, 80), summary);
            String message = String.valueOf(payResult.getMessage());
            put(HexDecryptUtils.decrypt(new byte[]{}, 147), message);
            String detail = payResult.getDetail();
            put(Base64DecryptUtils.decrypt(new byte[]{}, 181), detail);
            String timeout = String.valueOf(payResult.getTimeout());
            put(HexDecryptUtils.decrypt(new byte[]{}, 125), timeout);
            String scale = String.valueOf(payResult.getScale());
            put(HexDecryptUtils.decrypt(new byte[]{}, 100), scale);
            String alpha = String.valueOf(payResult.getAlpha());
            put(Base64DecryptUtils.decrypt(new byte[]{}, 196), alpha);
            String tag = payResult.getTag();
            put(Base64DecryptUtils.decrypt(new byte[]{}, 232), tag);
            String hint = payResult.getHint();
            put(HexDecryptUtils.decrypt(new byte[]{}, 138), hint);
        }};
        // Extras are written after the fields, so an extra whose key equals a field's key replaces
        // that field's value. Null or empty keys and null values are skipped.
        for (HashMap.Entry<String, String> entry : payResult.getExtras().entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (key == null || key.equals("") || value == null) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * Takes mode from the loader's SDK type and writes the ad type straight into offset, because
     * offset has no setter.
     */
    public void copyFrom(BaseAdLoader loader) {
        setMode(loader.getSdkType());
        offset = loader.getAdType();
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /**
     * A null detail is stored as an empty string. summary and message are handled the same way,
     * but title, label, tag and hint store null unchanged.
     */
    public void setDetail(String detail) {
        this.detail = detail == null ? "" : detail;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getOffset() {
        return offset;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This setter writes the index field; there is no separate orientation field.
     */
    public void setOrientation(int index) {
        this.index = index;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Status is always stored, but message is replaced only for -1, -2 and -3. For example,
     * setStatus(-2) stores -2 and sets message to the second decoded text, while setStatus(0)
     * stores 0 and leaves message untouched. A later setMessage call still replaces the text
     * chosen here.
     */
    public void setStatus(int status) {
        this.status = status;
        String message;
        if (status == -1) {
            message = HexDecryptUtils.decrypt(new byte[]{}, 185);
        } else if (status == -2) {
            message = HexDecryptUtils.decrypt(new byte[]{}, 249);
        } else if (status == -3) {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 155);
        } else {
            return;
        }
        // Reached only from the three branches above, because every other status returns early.
        this.message = message;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Stores an empty string for null, so getMessage does not return null after this call.
     */
    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    public int getIndex() {
        return index;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSummary(String summary) {
        this.summary = summary == null ? "" : summary;
    }

    public int getMode() {
        return mode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getSummary() {
        return summary;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public String getDetail() {
        return detail;
    }
}
