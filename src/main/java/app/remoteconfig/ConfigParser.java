/*
 * Reads an XML string with an XmlPullParser into three public results: a list of names, a list of
 * keys and a map of values. Each parse call rebuilds them, unless the input equals the last input,
 * in which case the earlier results stay. Start tags decide the action: some open a new list, one
 * builds a ConfigEntry from its attributes, one opens a values section whose child elements fill
 * the map, and others add to names or keys. End tags append the current entry to the current list
 * or close the values section.
 */
package app.remoteconfig;

import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {

    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> keys = new ArrayList<>();

    /**
     * Stays null unless the values-opening start tag appears in the input.
     */
    public HashMap<String, String> values;
    public String lastInput;

    public void parse(String input) {
        // The first call always parses because lastInput is still null; a repeated identical
        // string returns at once and keeps the earlier results.
        if(lastInput == null || !lastInput.equals(input)) {
            ConfigEntry currentEntry = null;
            ArrayList currentArray = null;
            boolean inValues = false;
            String text;
            values = null;
            names.clear();
            keys.clear();
            XmlPullParser parser = Xml.newPullParser();
            // The bytes use the platform default charset, while setInput below is given an
            // encoding name from its decrypt call.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(input.getBytes());
            try {
                parser.setInput(inputStream,  HexDecryptUtils.decrypt(new byte[]{}, 125));
                // Event codes follow XmlPullParser: 1 is END_DOCUMENT, 2 is START_TAG and 3 is
                // END_TAG, so the loop ends at the end of the document.
                for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                    switch(eventType) {
                        case 2:
                            text = parser.getName();
                            if (HexDecryptUtils.decrypt(new byte[]{}, 190).equals(text)) {
                                currentArray = new ArrayList<>();
                                // Inside the switch, continue jumps straight to parser.next() for
                                // the following event.
                                continue;
                            }
                            if (HexDecryptUtils.decrypt(new byte[]{}, 163).equals(text)) {
                                currentArray = new ArrayList<>();
                                continue;
                            }
                            if (Base64DecryptUtils.decrypt(new byte[]{}, 126).equals(text)) {
                                currentArray = new ArrayList<>();
                                continue;
                            }
                            if (HexDecryptUtils.decrypt(new byte[]{}, 195).equals(text)) {
                                currentArray = new ArrayList<>();
                                continue;
                            }
                            if (HexDecryptUtils.decrypt(new byte[]{}, 249).equals(text)) {
                                currentArray = new ArrayList<>();
                                continue;
                            }
                            if (Base64DecryptUtils.decrypt(new byte[]{}, 76).equals(text)) {
                                // Every attribute of the tag is copied by position, and a repeated
                                // attribute name keeps the later value.
                                HashMap<String, String> tag = new HashMap<>();
                                for (int index = 0; index < parser.getAttributeCount(); ++index) {
                                    tag.put(parser.getAttributeName(index), parser.getAttributeValue(index));
                                }
                                currentEntry = new ConfigEntry(tag);
                                continue;
                            }
                            if (Base64DecryptUtils.decrypt(new byte[]{}, 249).equals(text)) {
                                values = new HashMap<>();
                                inValues = true;
                                continue;
                            }
                            // Inside the values section, each start tag not matched above maps its
                            // name to its text. nextText moves the parser onto that tag's end tag,
                            // and a repeated name overwrites the earlier entry.
                            if (inValues) {
                                values.put(text, parser.nextText());
                            } else if (HexDecryptUtils.decrypt(new byte[]{}, 70).equals(text)) {
                                text = parser.nextText();
                                if (text.length() > 0) {
                                    // String.split treats the separator as a regular expression
                                    // and drops trailing empty pieces, so text made only of
                                    // separators gives an empty array and adds nothing.
                                    String[] parts = text.split(Base64DecryptUtils.decrypt(new byte[]{}, 27));
                                    if (parts.length > 0) {
                                        Collections.addAll(names, parts);
                                    }
                                }
                            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 134).equals(text)) {
                                // Reads a named attribute with no namespace. A tag without that
                                // attribute returns null and adds nothing.
                                text = parser.getAttributeValue((String)null,  Base64DecryptUtils.decrypt(new byte[]{}, 201));
                                if (text != null) {
                                    keys.add(text);
                                }
                            }
                            break;
                        case 3:
                            text = parser.getName();
                            if (  Base64DecryptUtils.decrypt(new byte[]{}, 236).equals(text)) {
                                // currentEntry may still be null if no entry tag came first; a
                                // null is then added as it stands.
                                if (currentArray != null) {
                                    currentArray.add(currentEntry);
                                }
                            } else if (  Base64DecryptUtils.decrypt(new byte[]{}, 92).equals(text)) {
                                inValues = false;
                            }
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                // A malformed document keeps whatever was collected before the error.
                e.printStackTrace();
            }

            // This is set even after a failure, so the same failing string is not parsed again on
            // a later call.
            lastInput = input;
        }
    }
}
