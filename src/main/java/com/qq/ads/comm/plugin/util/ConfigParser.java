/*
 * Static helpers that turn JSON into ad settings. getConfiguredColor picks a color for an ad item
 * from a JSON array stored in the SDK config, falling back to a built-in default color and a
 * built-in default array. parseAdData builds an AdData from an ad's JSON and returns null unless
 * both name and id are present. isValidAdInfo applies the same name-and-id test to an item that is
 * already parsed.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.SdkManager;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {

    /**
     * Every array element is scanned, and each non-empty match overwrites color, so the last match
     * wins. For example, if the first and third of three elements define the key, the third's
     * color is returned. Any failure, including a color string Color.parseColor rejects, stops the
     * scan and returns the color reached so far.
     */
    public static int getConfiguredColor(AdItem adItem) {
        int color = Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 22));
        if (adItem == null) {
            return color;
        }
        String colorConfig = SdkManager.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 68));
        String info = Base64DecryptUtils.decrypt(new byte[]{}, 7) + colorConfig;
        Logger2.logWithTag(Base64DecryptUtils.decrypt(new byte[]{}, 127), info);
        // An empty config value is replaced by a built-in default array before parsing, so logging
        // shows the raw value and parsing the substituted one.
        if (TextUtils.isEmpty(colorConfig)) {
            colorConfig = HexDecryptUtils.decrypt(new byte[]{}, 21);
        }
        // Type 25 is looked up under one fixed key instead of the item's own type key.
        String key = adItem.getType() != 25 ? adItem.getTypeKey() : HexDecryptUtils.decrypt(new byte[]{}, 51);
        try {
            JSONArray jsonArray = new JSONArray(colorConfig);
            for (int j = 0, size = jsonArray.length(); j < size; j++) {
                JSONObject profileJson = jsonArray.getJSONObject(j);
                String value = profileJson.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    color = Color.parseColor(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;
    }

    public static AdData parseAdData(JSONObject json) {
        AdData adData = new AdData();
        adData.name = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 178));
        adData.id = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 61));
        // Without both name and id the method returns null and no other field is read.
        if (!TextUtils.isEmpty(adData.name) && !TextUtils.isEmpty(adData.id)) {
            JSONArray valueArray = json.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 236));
            // A missing or empty array leaves values untouched; otherwise each slot holds
            // optString of its element.
            if (valueArray != null && valueArray.length() > 0) {
                adData.values = new String[valueArray.length()];
                for (int i = 0, size = valueArray.length(); i < size; i++) {
                    adData.values[i] = valueArray.optString(i);
                }
            }
            adData.desc = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 116));
            adData.extra = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 111));
            adData.style = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 212));

            // A missing style gets one of two defaults, chosen by AdInfoParser.isSpecialAd on the
            // same JSON.
            if (TextUtils.isEmpty(adData.style)) {
                adData.style = AdInfoParser.isSpecialAd(json) ? Base64DecryptUtils.decrypt(new byte[]{}, 96)
                        : HexDecryptUtils.decrypt(new byte[]{}, 249);
            }
            String info = HexDecryptUtils.decrypt(new byte[]{}, 110) + adData.toString();
            Logger2.logWithTag(Base64DecryptUtils.decrypt(new byte[]{}, 113), info);
            return adData;
        }
        return null;
    }

    /**
     * Applies the same name-and-id rule as parseAdData, plus null checks on the item and on its
     * data.
     */
    public static boolean isValidAdInfo(AdItem adItem) {
        if (adItem == null || adItem.getAdData() == null || TextUtils.isEmpty(adItem.getAdData().name) ||
                TextUtils.isEmpty(adItem.getAdData().id)) {
            return false;
        }
        return true;
    }
}
