/*
 * Loads an XML document from app-private files, falling back to bundled assets, and keeps its
 * text. It parses the document with a pull parser into a map of simple element texts and a list of
 * ConfigItem records. Element names are compared with strings that the decrypt helpers return at
 * run time. One element name is stepped into, another opens a record block whose child texts fill
 * one ConfigItem until a closing tag, and other elements followed by text go into properties.
 * findItem then looks a record up by id.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ProductList {
    /**
     * Text of each plain element, keyed by tag name; when a name repeats, the last value wins.
     */
    public HashMap<String, String> properties = new HashMap<>();
    /**
     * Records in document order; a block with no texted child adds nothing.
     */
    public List<ConfigItem> items = new ArrayList<>();
    /**
     * Raw text of the last document read; stays null when no file could be read.
     */
    public String xmlText = null;


    public int getItemCount() {
        return items.size();
    }

    /**
     * load appends to items and properties and never clears them, so calling it twice puts the
     * second document's records after the first's.
     */
    public void load(Context context, String path) {
        try {
            final XmlPullParser xmlParser = Xml.newPullParser();
            String xmlString = readFile(context, path);
            // Nothing could be read from files or assets, so parsing is skipped and the lists are
            // left unchanged.
            if (xmlString == null) {
                return;
            }
            this.xmlText = xmlString;
            xmlParser.setInput(new StringReader(xmlString));
            int event = xmlParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Moves past text, end tags and the document start until the next start tag.
                if (event != XmlPullParser.START_TAG) {
                    event = xmlParser.next();
                    continue;
                }
                String name = xmlParser.getName();
                // The parser is advanced past the start tag before the name checks, so the
                // branches below work with the event that follows the tag, usually its text.
                event = xmlParser.next();
                // The name is dropped and the loop continues with the event after this start tag,
                // so the element's children are handled as top-level elements.
                if (Base64DecryptUtils.decrypt(new byte[]{}, 138).equals(name)) {
                    // This element holds no value itself; parsing goes on with its content
                    continue;
                }
                if (Base64DecryptUtils.decrypt(new byte[]{}, 107).equals(name)) {
                    ConfigItem item = null;
                    // If the document ends before the closing tag matched below, the record being
                    // built is not added.
                    while (event != XmlPullParser.END_DOCUMENT) {
                        if (event == XmlPullParser.START_TAG) {
                            name = xmlParser.getName();
                            event = xmlParser.next();
                            // Only a child followed directly by text counts; a child whose next
                            // event is another tag is passed over.
                            if (event == XmlPullParser.TEXT) {
                                String value = xmlParser.getText();
                                if (value == null) {
                                    event = xmlParser.next();
                                    continue;
                                }
                                value = value.trim();
                                // The record is created on the first texted child, so a block
                                // without one yields no record.
                                if (item == null) {
                                    item = new ConfigItem();
                                }
                                if (Base64DecryptUtils.decrypt(new byte[]{}, 33).equals(name)) {
                                    // Integer.parseInt throws on text such as 3.5 or an empty
                                    // trimmed value; that ends the whole load, keeping records
                                    // added earlier but dropping this one.
                                    item.setItemId(Integer.parseInt(value));
                                } else if (HexDecryptUtils.decrypt(new byte[]{}, 77).equals(name)) {
                                    item.setQuantity(Integer.parseInt(value));
                                } else if (HexDecryptUtils.decrypt(new byte[]{}, 162).equals(name)) {
                                    item.setName(value);
                                } else if (Base64DecryptUtils.decrypt(new byte[]{}, 253).equals(name)) {
                                    item.setDescription(value);
                                } else if (HexDecryptUtils.decrypt(new byte[]{}, 150).equals(name)) {
                                    item.setPrice(Float.parseFloat(value));
                                }
                            }
                        } else if (event == XmlPullParser.END_TAG) {
                            // Only an end tag whose name matches this check adds the record and
                            // leaves the block; any other end tag just advances the parser.
                            if (HexDecryptUtils.decrypt(new byte[]{}, 207).equals(xmlParser.getName())) {
                                if (item != null) {
                                    items.add(item);
                                }
                                break;
                            }
                        }
                        event = xmlParser.next();
                    }
                    // The outer loop sees the end tag as a non-start event and moves past it.
                    continue;
                }
                // Whitespace between tags also arrives as text, so an element that holds only
                // children is stored with an empty trimmed value.
                if (event == XmlPullParser.TEXT) {
                    String value = xmlParser.getText();
                    if (value != null) {
                        value = value.trim();
                        properties.put(name, value);
                    }
                }
            }

        } catch (Exception e) {
            // Any parse or number error is logged and ends the load; items and properties keep
            // what was added before it.
            String msg = e.toString();
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 199), msg);
        }
    }

    /**
     * Linear search for the first record with the id, or null; when ids repeat, records after the
     * first match are never returned.
     */
    public ConfigItem findItem(int productId) {
        for (ConfigItem item : items) {
            if (item == null) {
                continue;
            }
            if (item.getItemId() == productId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Reads the whole file using the platform default charset, first from app-private storage and
     * then from bundled assets under the same path.
     */
    public final String readFile(Context context, String path) {
        try {
            FileInputStream fis = context.openFileInput(path);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            String content = new String(buffer);
            return content;
        } catch (IOException e) {
            // Fall back to the bundled asset
        }
        try {
            InputStream is = context.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String content = new String(buffer);
            return content;
        } catch (IOException e) {
            // When the asset is missing as well, the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    public String getXmlText() {
        return xmlText;
    }

    /**
     * One record from a block; any field left unset keeps its default of zero, empty text or a
     * price of 0.
     */
    public static class ConfigItem {
        public int itemId;
        public int quantity;
        public String name = "";
        public String description = "";
        public float price = 0f;

        public void setItemId(int productId) {
            this.itemId = productId;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getItemId() {
            return itemId;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Builds one string from the five fields, each preceded by a separator from the decrypt
         * helpers and followed by one final separator.
         */
        public String format() {
            return HexDecryptUtils.decrypt(new byte[]{}, 125) + itemId
                    + HexDecryptUtils.decrypt(new byte[]{}, 8) + quantity
                    + Base64DecryptUtils.decrypt(new byte[]{}, 185) + name
                    + Base64DecryptUtils.decrypt(new byte[]{}, 143) + description
                    + HexDecryptUtils.decrypt(new byte[]{}, 80) + price
                    + HexDecryptUtils.decrypt(new byte[]{}, 160);
        }
    }
}
