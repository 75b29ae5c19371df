/*
 * DOM helpers that turn nodes into text, parse strings or streams into Documents, start new
 * documents, and read or append child elements by tag name. Every lookup goes through
 * getChildNode, which scans only direct children and stops at the first name match. getTag, hasTag
 * and the getTag* readers are built on that scan. The parse and create methods print any exception
 * and return null, so callers must check for null.
 */
package com.syteria.reader.common.xml;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlHelper {

    /**
     * Uses a default transformer, which copies the node as it is; for a Document the text keeps
     * its XML declaration.
     */
    public static String stringOf(Node node) throws TransformerException {
        Transformer trans = TransformerFactory.newInstance().newTransformer();
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        trans.transform(new DOMSource(node), result);

        String xml = writer.toString();

        // For a fragment, the pattern keeps what follows the leading declaration; for example
        // "<?xml version=\"1.0\"?><a>1</a>" becomes "<a>1</a>". DOTALL lets the kept part span
        // lines.
        if (!(node instanceof Document)) {
            // Strip the XML declaration for non-document nodes
            final String pattern = "\\<\\?.*\\?\\>(.*)";
            Pattern pt = Pattern.compile(pattern, Pattern.DOTALL);
            Matcher mt = pt.matcher(xml);
            return mt.matches() ? mt.group(1) : xml;
        }

        return xml;
    }

    /**
     * Returns null on any parse or setup failure.
     */
    public static Document documentOf(String xmlString) {
        try {
            DocumentBuilder docb = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return docb.parse(new InputSource(new StringReader(xmlString)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Document documentOf(InputStream stream) {
        try {
            DocumentBuilder docb = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return docb.parse(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the root rather than the Document; reach the document through the root's
     * getOwnerDocument().
     */
    public static Element newRoot(String rootTag) {
        try {
            DocumentBuilder docb = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = docb.newDocument();
            Element root = doc.createElement(rootTag);
            doc.appendChild(root);
            return root;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long getTagLong(Node node, String tag) {
        // When the tag is absent, getTagString gives null and parsing throws
        // NumberFormatException. Text with surrounding whitespace fails the same way, since it is
        // not trimmed.
        return Long.valueOf(getTagString(node, tag));
    }

    public static int getTagInt(Node node, String tag) {
        return Integer.valueOf(getTagString(node, tag));
    }

    /**
     * The default applies only when the tag is absent; an empty element yields "".
     */
    public static String optTagString(Node node, String tag, String defValue) {
        String ret = getTagString(node, tag);
        return ret == null ? defValue : ret;
    }

    public static String getTagString(Node node, String tag) {
        Node target = getChildNode(node, tag);
        if (target != null) {
            // getTextContent joins the text of all descendants, not only the direct text child.
            return target.getTextContent();
        }

        return null;
    }

    public static Element insertTag(Node node, String tag, String value) {
        Element res = insertTag(node, tag);
        res.setTextContent(value);
        return res;
    }

    public static Element insertTag(Node node, String tag) {
        // node must belong to a document; for a Document node itself getOwnerDocument() is null
        // and this throws. The new element is appended after existing children.
        Document owner = node.getOwnerDocument();
        Element res = owner.createElement(tag);
        node.appendChild(res);
        return res;
    }

    public static boolean hasTag(Node node, String tag) {
        return getTag(node, tag) != null;
    }

    public static Element getTag(Node node, String tag) {
        Node res = getChildNode(node, tag);
        // A matching child that is not an element gives null, so hasTag reports false for it.
        return res instanceof Element ? (Element) res : null;
    }

    /**
     * Matching is exact on getNodeName, so a namespace prefix must be included, for example
     * "ns:item".
     */
    public static Node getChildNode(Node node, String name) {
        if (!node.hasChildNodes()) {
            return null;
        }

        Node target = null;
        for (Node k = node.getFirstChild(); k != null; k = k.getNextSibling()) {
            if (k.getNodeName().equals(name)) {
                target = k;
                break;
            }
        }

        return target;
    }
}
