package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigParsersTest {

    @Test
    public void xmlMapParserReadsTheRootsChildElements() {
        XmlMapParser parser = XmlMapParser.parse2(
                "<config><orientation>1</orientation><empty/><nested><inner>x</inner></nested>"
                        + "<channel>mi</channel></config>");
        assertEquals("1", parser.getValue("orientation", "0"));
        assertEquals("mi", parser.getValue("channel", ""));
        // only text children become values; an empty element keeps the default
        assertEquals("none", parser.getValue("empty", "none"));
        assertEquals("none", parser.getValue("inner", "none"));
        assertEquals(3, parser.values.size());
    }

    @Test
    public void xmlMapParserAnswersNullForNothingOrBrokenXml() {
        assertNull(XmlMapParser.parse2(""));
        assertNull(XmlMapParser.parse2(null));
        assertNull(XmlMapParser.parse2("<config><a>1</config>"));
    }

    @Test
    public void configParserKeepsTheLastInputAndFindsNoHiddenTags() {
        ConfigParser parser = new ConfigParser();
        String config = "<config><names>a,b</names><values><k>v</k></values><key name=\"n\"/></config>";
        parser.parse(config);
        assertSame(config, parser.lastInput);
        // its tag names are hidden strings (""), so no element of a real document matches one
        assertTrue(parser.names.isEmpty());
        assertTrue(parser.keys.isEmpty());
        assertNull(parser.values);
        // the same input again is not parsed again
        parser.values = new java.util.HashMap<>();
        parser.parse(new String(config));
        assertEquals(0, parser.values.size());
        // another config starts with none of the names and keys an earlier one gave
        parser.names.add("a");
        parser.keys.add("n");
        parser.parse("<config/>");
        assertTrue(parser.names.isEmpty() && parser.keys.isEmpty());
    }
}
