/*
 * Loads a JSON configuration text from one of two local sources and parses it into three lists:
 * named blocks holding items, sections carrying parameter maps, and rules holding keys and integer
 * codes. It also keeps one process-wide instance. loadShared takes a context from AdBridge and
 * calls loadConfig, which tries a bundled asset first and falls back to an XML file in the app's
 * files directory. readHeader then pulls three top-level values from the same text. parseConfig
 * accepts an instance only when parseJson succeeds for all three lists, and callers then read
 * entries through findBlockItem, which matches names without regard to case.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.garralia.WebViewActivity2;

import ad.bridge.core.AdBridge;
import app.asset.cache.JsonSafeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds one parsed configuration: the three lists, the enabled flag, the raw text in sourceName
 * and the header values that readHeader copies from that text.
 */
@SuppressWarnings("unused")
public class RemoteConfig {

    /**
     * The three lists are final and refilled in place: each parse method clears its list first, so
     * parsing again replaces entries instead of appending to them.
     */
    public final BlockList blocks = new BlockList();
    public final SectionList sections = new SectionList();
    public final RuleList rules = new RuleList();
    /**
     * Becomes true only when the text carries its flag with the integer value 1; loadConfig reads
     * it to decide whether the asset config wins over the XML one.
     */
    public boolean enabled = false;

    /**
     * Holds the whole JSON text that parsed successfully, not a file name; readHeader parses this
     * same text again for the header values.
     */
    public String sourceName;

    // The config the app shares (splash type, channel name, agreement flag); loaded once, empty when none is found
    public static RemoteConfig shared;
    /**
     * These defaults stay in place when there is no text or a key is missing, because readHeader
     * passes the current values as fallbacks.
     */
    public int configType = 0;
    public String configName = "";
    public int resultCode = -1;

    public RemoteConfig() {
        final byte[] xkey = {};
        HexDecryptUtils.decrypt(xkey, 0x94);
    }

    /**
     * Builds the file path inside the app's files directory, parses the file as XML and returns
     * the text content of the first element with the wanted tag. A missing file, a parse error or
     * no matching element (item(0) is null on an empty NodeList) all end in null.
     */
    public static String readXmlConfig(@NonNull Context context) {
        String fileName = context.getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 0x17);
        File file = new File(fileName);

        final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Leaves entity references as reference nodes in the tree instead of replacing them with
        // their text.
        documentBuilderFactory.setExpandEntityReferences(false);
        try {
            final FileInputStream fileInputStream = new FileInputStream(file);
            final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            final Document document = documentBuilder.parse(fileInputStream);
            final Element root = document.getDocumentElement();

            final NodeList list = root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 0x2b));
            Element element = (Element) list.item(0);
            if (element != null) {
                return element.getTextContent();
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Null or empty text returns null without parsing. sourceName is set only after parseJson
     * reports success, so a text that fills only some of the lists still yields null.
     */
    public static RemoteConfig parseConfig(String sourceName) {
        if (!TextUtils.isEmpty(sourceName)) {
            RemoteConfig config = new RemoteConfig();
            if (config.parseJson(sourceName)) {
                config.sourceName = sourceName;
                return config;
            }
        }

        return null;
    }

    /**
     * Checks the asset root's listing for an exact name match before opening, so an absent file
     * returns null without the open call throwing. The buffer is sized from available() and filled
     * by one read call.
     */
    public static String readAssetConfig(@NonNull Context context) {
        String file_name = Base64DecryptUtils.decrypt(new byte[]{}, 0xe0);
        boolean exists = false;
        try {
            String[] names = context.getAssets().list("");
            if (names != null) {
                for (String list : names) {
                    if (list.equals(file_name)) {
                        exists = true;
                        break;
                    }
                }
            }
            if (exists) {
                InputStream open = context.getAssets().open(file_name);
                byte[] buffer = new byte[open.available()];
                open.read(buffer);
                open.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return null;
    }


    /**
     * The bundled asset config wins only when it parses and is enabled. If it parses with enabled
     * false, a parsable XML config replaces it. If the XML one fails, the disabled asset config is
     * returned. If both fail, the result is null.
     */
    public static RemoteConfig loadConfig(@NonNull Context context) {
        //优先读assets目录，如果配置文件的enabled=true，则读取，否则读xml本地版本
        RemoteConfig remoteConfig = RemoteConfig.parseConfig(RemoteConfig.readAssetConfig(context));


        if (remoteConfig != null && remoteConfig.enabled) {
            return remoteConfig;
        }

        RemoteConfig xmlConfig = RemoteConfig.parseConfig(RemoteConfig.readXmlConfig(context));
        if (xmlConfig != null) {
            return xmlConfig;
        }
        return remoteConfig;
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The result is never
     * null: when there is no context or no config loads, an empty instance is stored instead. Once
     * stored, it is not reloaded, even if the first call had no context.
     */
    public static synchronized RemoteConfig loadShared() {
        if (shared == null) {
            Context context = AdBridge.shared().getContext();
            RemoteConfig config = context == null ? null : loadConfig(context);
            if (config == null) {
                config = new RemoteConfig();
            }
            // Runs after loading so the header values come from whichever text was chosen. On the
            // empty fallback instance it returns at once, leaving the defaults.
            config.readHeader();
            shared = config;
        }
        return shared;
    }

    // The plain top-level fields of the config text: age-rating type, channel name, agreement flag
    public final void readHeader() {
        // sourceName is null on the empty fallback from loadShared, so nothing is read and the
        // defaults remain; text that fails to parse as JSON also leaves all three fields
        // unchanged.
        if (TextUtils.isEmpty(sourceName)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(sourceName);
            configType = obj.optInt("type", configType);
            configName = obj.optString("name", configName);
            resultCode = obj.optInt("resultCode", resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getConfigType() {
        return configType;
    }

    public String getConfigName() {
        return configName;
    }

    public int getResultCode() {
        return resultCode;
    }

    // The age-tips window's links: user agreement, privacy policy, activity page, for the given company. Each opens
    // its page in the app's web page; of the configs the app reads, only the splash config holds a link for them
    // (the activity page's), so the agreement and privacy pages open with none
    public void reportImpression(Context context, int companyIndex) {
        openPage(context, null);
    }

    public void reportClickEvent(Context context, int companyIndex) {
        openPage(context, null);
    }

    public void reportActivityEvent(Context context, int companyIndex) {
        openPage(context, SplashManager.getInstance().getClickUrl());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the page start from a context that is not an Activity, which
     * Android otherwise rejects.
     */
    private static void openPage(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // the extra the page reads its address from; with none, the page takes its no-address path
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 218), url);
        context.startActivity(intent);
    }

    /**
     * Returns the item from the first block whose name matches, ignoring case. If that block lacks
     * the item, the result is null; later blocks with the same name are not searched. No blocks,
     * or an empty block or item name, also gives null.
     */
    public ConfigItem findBlockItem(String name, String item) {
        if (blocks.size() > 0 && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(item)) {
            for (int i = 0; i < blocks.size(); i++) {
                if (blocks.get(i) != null) {
                    if (ConfigBlock.getName(blocks.get(i)).toLowerCase().equals(name.toLowerCase())) {
                        return blocks.get(i).findItem(item);
                    }
                }
            }
        }

        return null;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Entries that are not objects are logged and skipped, and so are those that parseBlock
     * rejects. The return value only says the array was non-empty: three entries that all lack an
     * items key give true with an empty list.
     */
    public final boolean parseBlocks(JSONArray jar) {
        blocks.clear();

        for (int i = 0; i < jar.length(); i++) {
            try {
                ConfigBlock block = new ConfigBlock();
                if (block.parseBlock(jar.getJSONObject(i))) {
                    blocks.add(block);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jar.length() > 0;
    }

    /**
     * Works like parseBlocks: the list is cleared, then rejected or malformed entries are skipped,
     * and true means only that the array had entries.
     */
    public final boolean parseRules(JSONArray jar) {
        rules.clear();

        for (int i = 0; i < jar.length(); i++) {
            try {
                ConfigRule rule = new ConfigRule();
                if (rule.parseRule(jar.getJSONObject(i))) {
                    rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jar.length() > 0;
    }

    /**
     * Works like parseBlocks, but parseFields never rejects an object, so every object entry is
     * kept.
     */
    public final boolean parseSections(JSONArray jar) {
        sections.clear();

        for (int i = 0; i < jar.length(); i++) {
            try {
                ConfigSection section = new ConfigSection();
                if (section.parseFields(jar.getJSONObject(i))) {
                    sections.add(section);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jar.length() > 0;
    }

    /**
     * Each list is parsed only when its key is present. The result is true only when all three
     * arrays are present and non-empty. An exception partway through, such as a key whose value is
     * not an array, jumps to the catch and leaves the later flags false, so the method returns
     * false.
     */
    public final boolean parseJson(String value) {
        boolean blocks_result = false;
        boolean sections_result = false;
        boolean rules_result = false;
        try {
            JSONObject obj = new JSONObject(value);

            if (obj.has(HexDecryptUtils.decrypt(new byte[]{}, 0x83))) {

                blocks_result = parseBlocks(obj.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 0x5f)));
            }

            if (obj.has(HexDecryptUtils.decrypt(new byte[]{}, 0x5e))) {

                sections_result = parseSections(obj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 0x3a)));
            }

            if (obj.has(Base64DecryptUtils.decrypt(new byte[]{}, 0x9a))) {

                rules_result = parseRules(obj.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 0xaf)));
            }

            // a failure past this point no longer affects the result
            if (obj.has(Base64DecryptUtils.decrypt(new byte[]{}, 0x44))) {

                // Compares with the integer 1, so any other number leaves enabled false; when the
                // key is absent, the earlier value is kept.
                enabled = obj.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0xa)) == 1;
            }

            if (obj.has(HexDecryptUtils.decrypt(new byte[]{}, 0x15))) {

                obj.getString(HexDecryptUtils.decrypt(new byte[]{}, 0x2e));
            }

            if (obj.has(Base64DecryptUtils.decrypt(new byte[]{}, 0xb1))) {

                obj.getString(HexDecryptUtils.decrypt(new byte[]{}, 0xe1));
            }

            if (obj.has(Base64DecryptUtils.decrypt(new byte[]{}, 0x45))) {

                final byte[] xkey = {(byte) 0xdd, (byte) 0xb9, (byte) 0x8c};
                obj.getString(HexDecryptUtils.decrypt(xkey, 0xb0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return blocks_result && sections_result && rules_result;
    }

    /**
     * A named group of items. parseBlock accepts a block only when its items key is present.
     */
    public static class ConfigBlock {
        public final ArrayList<ConfigItem> items = new ArrayList<>();
        public String name;

        public ConfigBlock() {
        }

        public static String getName(ConfigBlock block) {
            return block.name;
        }

        public boolean parseBlock(JSONObject obj) {
            boolean parse_result;

            // The name must be set before parseItems runs, because each item copies the block's
            // name at the moment it is created.
            name = JsonSafeUtils.getStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 0x28), "");
            JsonSafeUtils.getStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 0x61), "");
            JsonSafeUtils.getStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 0xea), "");

            // The presence of the key alone decides acceptance: if the value there is not an
            // array, the exception is logged and the block is still accepted with no items.
            if (obj.has(Base64DecryptUtils.decrypt(new byte[]{}, 0x7c))) {

                try {
                    parseItems(obj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 0xde)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                parse_result = true;
            } else {
                parse_result = false;
            }

            return parse_result;
        }

        /**
         * A linear scan that returns the first item whose name matches, ignoring case. A null
         * param matches nothing, since equalsIgnoreCase(null) is false, so it returns null.
         */
        public ConfigItem findItem(String param) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    ConfigItem item = items.get(i);
                    if (ConfigItem.getName(item).equalsIgnoreCase(param)) {
                        return item;
                    }
                }
            }

            return null;
        }

        /**
         * Appends to items without clearing them, so calling it twice on one block duplicates
         * entries.
         */
        public void parseItems(JSONArray jar) {
            for (int i = 0; i < jar.length(); i++) {
                try {
                    ConfigItem item = new ConfigItem();
                    ConfigItem.setBlockName(item, this.name);
                    if (item.parseItem(jar.getJSONObject(i))) {
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class ConfigItem {
        public int priority;
        public String value;
        public String type;
        public String name;
        public String blockName;

        public ConfigItem() {
        }

        public static String getName(ConfigItem item) {
            return item.name;
        }

        /**
         * Static setter that also returns the name it stored.
         */
        public static String setBlockName(ConfigItem item, String name) {
            item.blockName = name;
            return name;
        }

        /**
         * Always returns true, so every object entry becomes an item. Missing strings become ""
         * and a missing priority becomes -1.
         */
        public boolean parseItem(JSONObject obj) {
            boolean parse_result = true;

            name = JsonSafeUtils.getStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 0xfe), "");

            type = JsonSafeUtils.getStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 0xd), "");
            JsonSafeUtils.getStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 0x67), "");
            value = JsonSafeUtils.getStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 0x39), "");
            JsonSafeUtils.getIntOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 0xae), -1);
            priority = JsonSafeUtils.getIntOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 0x29), -1);

            return parse_result;
        }

        public int getPriority() {
            return priority;
        }

        public String getBlockName() {
            return blockName;
        }

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Unlike the other two list types this one is an inner, non-static class, so each instance
     * belongs to an enclosing RemoteConfig.
     */
    public class SectionList extends ArrayList<ConfigSection> {
    }


    public static class BlockList extends ArrayList<ConfigBlock> {
    }

    public static class RuleList extends ArrayList<ConfigRule> {
    }

    public static class ConfigSection {
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;
        public int priority;
        public String name;
        public String value;
        public String type;
        public String[] tags = null;

        /**
         * Always returns true. The name, type, value and priority are copied into params as
         * strings; a missing priority defaults to 100 and is stored as "100".
         */
        public boolean parseFields(JSONObject obj) {
            name = JsonSafeUtils.getStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 0xd6), "");
            type = JsonSafeUtils.getStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 0xcc), "");
            value = JsonSafeUtils.getStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 0x10), "");
            priority = JsonSafeUtils.getIntOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 0x6f), 100);

            String tag_string = JsonSafeUtils.getStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 0xcd), "");
            // String.split treats its separator argument as a regular expression. When the tag
            // string is empty, tags stays null and no tags entry is added to params.
            if (!TextUtils.isEmpty(tag_string)) {
                tags = tag_string.split(HexDecryptUtils.decrypt(new byte[]{}, 0xdd));
            }
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 0xd9), name);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 0xb2), type);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x9b), value);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x96), priority + "");

            if (tags != null) {
                // join the tags with a separator, then drop the trailing one
                StringBuilder builder = new StringBuilder();
                for (String t : tags) {
                    builder.append(t).append(HexDecryptUtils.decrypt(new byte[]{}, 0x40));
                }
                String temp = builder.toString();
                // Removes exactly one character from the end, which is the whole trailing
                // separator only when that separator is one character long.
                temp = temp.substring(0, temp.length() - 1);
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 0x17), temp);
            }

            // extras is created as soon as the key is present, even if reading it then fails. Each
            // entry goes into both extras and params, so an extras key equal to one of the four
            // fixed keys overwrites that value in params. An exception partway through keeps the
            // entries already added.
            if (obj.has(HexDecryptUtils.decrypt(new byte[]{}, 0x4c))) {
                try {
                    extras = new HashMap<>();
                    JSONObject ext = obj.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 0x65));
                    JSONArray arr = ext.names();
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            extras.put(arr.getString(i), ext.getString(arr.getString(i)));
                            params.put(arr.getString(i), ext.getString(arr.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * Holds the string keys and integer codes read from one rule object.
     */
    public static class ConfigRule {
        public final ArrayList<Integer> codes = new ArrayList<>();
        public final ArrayList<String> keys = new ArrayList<>();

        /**
         * Returns true on every path, including a failure. The keys array is read first: if it is
         * missing, the exception skips the codes entirely. A bad element stops the loop, leaving
         * the entries read before it.
         */
        public boolean parseRule(JSONObject obj) {
            boolean parse_result;

            JsonSafeUtils.getStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 0x00), "");

            JSONArray list = null;
            try {
                list = obj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 0xc7));

                for (int i = 0; i < list.length(); i++) {
                    keys.add(list.getString(i));
                }

                // The codes are optional: when their key is absent, codes stays empty and the rule
                // is still accepted.
                if (obj.has(Base64DecryptUtils.decrypt(new byte[]{}, 0xab))) {

                    list = obj.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 0x00));

                    for (int i = 0; i < list.length(); i++) {
                        codes.add(list.getInt(i));
                    }
                }

                parse_result = true;

            } catch (JSONException e) {
                e.printStackTrace();
                parse_result = true;
            }

            return parse_result;
        }
    }
}
