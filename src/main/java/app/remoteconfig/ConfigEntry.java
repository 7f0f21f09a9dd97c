/*
 * Holds one element's attribute map, which ConfigParser passes to the constructor when it meets
 * that element.
 */
package app.remoteconfig;

import java.util.HashMap;

public class ConfigEntry {

    public ConfigEntry(HashMap<String, String> attributes) {
    }

}
