/*
 * Wraps an org.json JSONObject with chainable put methods that skip empty keys and swallow
 * JSONException, so callers can build or parse JSON without try blocks. getJson and toString
 * expose the result.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    public JSONObject json;

    public JsonBuilder() {
        json = new JSONObject();
    }

    /**
     * Null text, blank text, or text whose lowercase form equals a fixed decrypted literal yields
     * an empty object. Unparsable text prints the stack trace and also falls back to an empty
     * object.
     */
    public JsonBuilder(String str) {
        try {
            this.json = (str == null || str.trim().isEmpty() || str.toLowerCase()
                    .equals(HexDecryptUtils.decrypt(new byte[]{}, 72))) ? new JSONObject(): new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }

    }

    /**
     * A non-null object is wrapped, not copied, so later puts change the caller's object.
     */
    public JsonBuilder(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    /**
     * org.json rejects NaN and infinite doubles with JSONException, which is printed and ignored,
     * leaving the key unset.
     */
    public JsonBuilder putDouble(String str, double value) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder putInt(String str, int value) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder putLong(String str, long value) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Null values are skipped rather than stored, so any existing entry under the key is left
     * unchanged.
     */
    public JsonBuilder putObject(String str, Object obj) {
        try {
            if (!TextUtils.isEmpty(str) && obj != null) {
                this.json.put(str, obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Empty values are skipped as well, so an empty string never reaches the object.
     */
    public JsonBuilder putString(String str, String value) {
        try {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(value)) {
                this.json.put(str, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }

}
