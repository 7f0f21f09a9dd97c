/*
 * Turns a flat XML document into a string map: each direct child element of the root maps its tag
 * name to the value of its first child node. parse2 is the entry point. It returns a filled
 * parser, or null for empty input or a parse failure, and getValue then reads the map with a
 * fallback.
 */
package app.remoteconfig;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * xml文档键值对解析
 */
public class XmlMapParser {
    /**
     * A repeated tag name keeps the value from its last occurrence.
     */
    public final HashMap<String, String> values = new HashMap<>();

    /**
     * Null and empty strings both return null without parsing.
     */
    public static XmlMapParser parse2(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        XmlMapParser parser = new XmlMapParser();
        if (parser.parseDocument(data)) {
            return parser;
        }
        return null;
    }

    public String getValue(String key, String def) {
        // containsKey lets a stored null come back instead of def. For example, <r><a><b/></a></r>
        // stores a as null, because a's first child is an element, whose node value is null.
        if (values.containsKey(key))
            return values.get(key);
        return def;
    }

    public final boolean parseDocument(String data) {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                .newInstance();
        try {
            // These settings turn off external entity expansion where the parser supports them. If
            // they are unsupported, parsing continues without them.
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // not every parser implementation supports these features
        }
        DocumentBuilder documentBuilder;
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(new ByteArrayInputStream(data.getBytes()));
            Element doc = document.getDocumentElement();
            if (doc != null) {
                NodeList nodeList = doc.getChildNodes();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        // Empty elements such as <a/> are skipped. Only the first child counts, so
                        // <a>x<!--c-->y</a> stores "x".
                        if (element.getFirstChild() != null) {
                            values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }

            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
