// Stand-in for the plist library (xmlwise, renamed into com.galvovex.xmlwise) the cebx engine and
// shelves read book packages and plugins with: an XML property list becomes plain Java values
// (dict -> HashMap<String, Object>, array -> ArrayList<Object>, string -> String, integer ->
// Integer, or Long when too big, real -> Double, true/false -> Boolean, date -> Date, data ->
// byte[]).
package com.galvovex.xmlwise;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public final class Plist {
	private Plist() {
	}

	/** The root dict of a plist text. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> fromXml(String xml) throws XmlParseException {
		Object root = parse(xml);
		if (!(root instanceof Map)) {
			throw new XmlParseException("plist root is not a dict", null);
		}
		return (Map<String, Object>) root;
	}

	public static Map<String, Object> load(File file) throws XmlParseException, IOException {
		return fromXml(read(file));
	}

	public static Map<String, Object> load(String path) throws XmlParseException, IOException {
		return load(new File(path));
	}

	/** The root array of a plist file (its items are dicts where the callers read it). */
	@SuppressWarnings("unchecked")
	public static ArrayList<Map<String, Object>> loadForList(File file) throws XmlParseException, IOException {
		Object root = parse(read(file));
		if (!(root instanceof ArrayList)) {
			throw new XmlParseException("plist root is not an array", null);
		}
		return (ArrayList<Map<String, Object>>) root;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static Object parse(String xml) throws XmlParseException {
		if (xml == null) {
			throw new XmlParseException("no plist text", null);
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
			Element root = doc.getDocumentElement();
			Element value = "plist".equals(root.getTagName()) ? firstElement(root) : root;
			return value == null ? null : value(value);
		} catch (XmlParseException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlParseException("not an XML plist: " + e.getMessage(), e);
		}
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) return (Element) n;
		}
		return null;
	}

	private static Object value(Element e) throws Exception {
		String tag = e.getTagName();
		String text = e.getTextContent();
		switch (tag) {
		case "dict": {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String key = null;
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element)) continue;
				Element child = (Element) n;
				if ("key".equals(child.getTagName())) {
					key = child.getTextContent();
				} else if (key != null) {
					map.put(key, value(child));
					key = null;
				}
			}
			return map;
		}
		case "array": {
			ArrayList<Object> list = new ArrayList<Object>();
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) list.add(value((Element) n));
			}
			return list;
		}
		case "string":
			return text;
		case "integer": {
			long v = Long.parseLong(text.trim());
			return v == (int) v ? Integer.valueOf((int) v) : Long.valueOf(v);
		}
		case "real":
			return Double.valueOf(text.trim());
		case "true":
			return Boolean.TRUE;
		case "false":
			return Boolean.FALSE;
		case "date": {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			return f.parse(text.trim());
		}
		case "data":
			return Base64.getMimeDecoder().decode(text.trim());
		default:
			throw new XmlParseException("unknown plist element <" + tag + ">", null);
		}
	}
}
