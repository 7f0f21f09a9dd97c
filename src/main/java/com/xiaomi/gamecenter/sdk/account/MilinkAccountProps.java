package com.xiaomi.gamecenter.sdk.account;

import java.util.HashMap;
import java.util.Map;

/** Properties of the signed-in account as the game-centre service gives them, by name. */
public class MilinkAccountProps {
    private final Map<String, String> props = new HashMap<String, String>();

    public String getProp(String name) {
        return props.get(name);
    }

    public void setProp(String name, String value) {
        props.put(name, value);
    }
}
