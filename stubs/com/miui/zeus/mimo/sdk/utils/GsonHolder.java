// Stand-in for the mimo ad SDK's shared Gson (the ad SDK can't be had here). An ad record
// (BaseAdInfo) goes to and from its JSON as is.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.IOException;

public class GsonHolder {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(BaseAdInfo.class, new TypeAdapter<BaseAdInfo>() {
                @Override
                public void write(JsonWriter out, BaseAdInfo value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.jsonValue(value.toJson().toString());
                    }
                }

                @Override
                public BaseAdInfo read(JsonReader in) throws IOException {
                    return BaseAdInfo.fromJson(JsonParser.parseReader(in).toString());
                }
            })
            .create();

    public static Gson b() {
        return GSON;
    }
}
