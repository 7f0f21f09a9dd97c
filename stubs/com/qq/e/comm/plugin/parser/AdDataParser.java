// Stand-in for the ad SDK plugin's ad data parser. The plugin's wire format is not here: the ad
// data object is taken as it comes.
package com.qq.e.comm.plugin.parser;

import org.json.JSONObject;

public class AdDataParser {
    private static final AdDataParser INSTANCE = new AdDataParser();

    public static AdDataParser getInstance() {
        return INSTANCE;
    }

    public JSONObject parse(JSONObject json) {
        return json;
    }
}
