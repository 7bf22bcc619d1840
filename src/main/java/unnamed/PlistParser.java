/*
 * Parses an XML property list with the JDK DOM parser and converts the tree recursively. parse
 * checks the plist root and its single child value, read maps each tag to a PlistDict, PlistArray,
 * PlistBoolean or PlistString, and elements collects the element children both use, so whitespace
 * and comments between tags are ignored. A malformed structure ends in a PlistException and a bad
 * date in a ParseException; no state is kept between calls.
 */
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads an XML property list into {@link PlistElement}s.
 */
public final class PlistParser {

    private PlistParser() {
    }

    /**
     * @return the root element of the property list in the stream
     */
    public static PlistElement parse(InputStream in)
            throws IOException, ParserConfigurationException, SAXException, ParseException, PlistException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setIgnoringComments(true);
        // Comments are dropped and CDATA sections become ordinary text while parsing.
        factory.setCoalescing(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The DOCTYPE names Apple's DTD; it is never fetched.
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Document document = builder.parse(in);
        Element root = document.getDocumentElement();
        if (!"plist".equals(root.getTagName())) {
            throw new PlistException("Root element is " + root.getTagName() + ", not plist");
        }
        List<Element> children = elements(root);
        // Only element children count, so whitespace around the value is fine, but an empty plist
        // or one with two values is rejected.
        if (children.size() != 1) {
            throw new PlistException("A plist holds exactly one value");
        }
        return read(children.get(0));
    }

    private static PlistElement read(Element element) throws ParseException, PlistException {
        String tag = element.getTagName();
        switch (tag) {
            case "dict":
                PlistDict dict = new PlistDict();
                List<Element> entries = elements(element);
                // Steps through key/value pairs; with an odd count, say three children, pair 0 and
                // 1 is read, the loop stops at i = 2, and the check below rejects the dangling
                // key.
                for (int i = 0; i + 1 < entries.size(); i += 2) {
                    if (!"key".equals(entries.get(i).getTagName())) {
                        throw new PlistException("Expected key, found " + entries.get(i).getTagName());
                    }
                    // The key text is taken untrimmed, and a repeated key replaces the earlier
                    // value.
                    dict.put(entries.get(i).getTextContent(), read(entries.get(i + 1)));
                }
                if (entries.size() % 2 != 0) {
                    throw new PlistException("Key without value in dict");
                }
                return dict;
            case "array":
                List<PlistElement> values = new ArrayList<>();
                for (Element child : elements(element)) {
                    values.add(read(child));
                }
                return new PlistArray(values);
            case "true":
                return new PlistBoolean(Boolean.TRUE);
            case "false":
                return new PlistBoolean(Boolean.FALSE);
            case "date":
                // The date is parsed only to reject a malformed one with a ParseException; the
                // stored value stays the trimmed text.
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).parse(element.getTextContent().trim());
                return new PlistString(element.getTextContent().trim());
            case "string":
            case "integer":
            case "real":
            case "data":
                // These tags are kept as raw, untrimmed text; an integer or real is not checked to
                // be numeric.
                return new PlistString(element.getTextContent());
            default:
                // Any other tag fails here, including a key that appears outside a dict.
                throw new PlistException("Unknown plist element " + tag);
        }
    }

    /**
     * Collects direct element children only, in document order; text, comments and deeper
     * descendants are skipped.
     */
    private static List<Element> elements(Element parent) {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
