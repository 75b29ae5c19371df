/*
 * Saves two lists of BookMark into one XML document and reads each back separately. saveXML writes
 * a plist root with a bookmarks section and an itemmarks section; each entry has iconName, title
 * and url children, and null fields are written as empty text. getBookMarks and getItemMarks each
 * parse a whole stream and keep only entries of their own element name, so loading both lists
 * needs two streams. Both readers build a current entry at its start tag, fill it from child text,
 * and add it to the list at its end tag.
 */
package com.galvovex.dps.view.browser.xml;

import android.util.Xml;

import com.galvovex.dps.view.browser.BookMark;

import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PullHtmlMarkService {
	// 保存到xml
	public static void saveXML(ArrayList<BookMark> bookMarks,
			ArrayList<BookMark> itemMarks, Writer writer) throws Throwable {
		// 创建XmlSerializer对象
		XmlSerializer serializer = Xml.newSerializer();
		// 设置xml输出
		serializer.setOutput(writer);
		// 创建包头信息
		serializer.startDocument("UTF-8", true);
		// Layout is plist, then bookmarks holding bookmark entries, then itemmarks holding
		// itemmark entries; the element names must match the ones the readers look for.
		serializer.startTag(null, "plist");

		serializer.startTag(null, "bookmarks");
		for (BookMark bookMark : bookMarks) {
			serializer.startTag(null, "bookmark");

			// 创建icon标签
			serializer.startTag(null, "iconName");
			// 不为空写入，为空写""
			serializer.text(bookMark.getBookMarkPic() == null ? "" : bookMark
					.getBookMarkPic());
			serializer.endTag(null, "iconName");

			// 创建title标签
			serializer.startTag(null, "title");
			// Writing empty text for null means a reload gives empty strings, never null, and
			// ItemMarkAdapter treats an empty picture name as "use the built-in background".
			serializer.text(bookMark.getBookMarkTitle() == null ? "" : bookMark
					.getBookMarkTitle());
			serializer.endTag(null, "title");

			// 创建url标签
			serializer.startTag(null, "url");
			serializer.text(bookMark.getBookMarkUrl() == null ? "" : bookMark
					.getBookMarkUrl());
			serializer.endTag(null, "url");

			serializer.endTag(null, "bookmark");
		}
		serializer.endTag(null, "bookmarks");

		serializer.startTag(null, "itemmarks");
		// Same entry shape as above, under a different element name, so getItemMarks can tell the
		// two sections apart.
		for (BookMark itemMark : itemMarks) {
			serializer.startTag(null, "itemmark");

			// 创建icon标签
			serializer.startTag(null, "iconName");
			// 不为空写入，为空写""
			serializer.text(itemMark.getBookMarkPic() == null ? "" : itemMark
					.getBookMarkPic());
			serializer.endTag(null, "iconName");

			// 创建title标签
			serializer.startTag(null, "title");
			serializer.text(itemMark.getBookMarkTitle() == null ? "" : itemMark
					.getBookMarkTitle());
			serializer.endTag(null, "title");

			// 创建url标签
			serializer.startTag(null, "url");
			serializer.text(itemMark.getBookMarkUrl() == null ? "" : itemMark
					.getBookMarkUrl());
			serializer.endTag(null, "url");

			serializer.endTag(null, "itemmark");
		}
		serializer.endTag(null, "itemmarks");

		serializer.endTag(null, "plist");
		serializer.endDocument();

		// The writer is closed here, so callers must not write to it again after saving.
		writer.flush();
		writer.close();
	}

	// 获取xml并解析bookmark部分
	public static ArrayList<BookMark> getBookMarks(InputStream is)
			throws Throwable {
		// 创建xml解释器
		XmlPullParser parser = Xml.newPullParser();
		// 设置解析的xml的编码，并传入被解析的文档
		parser.setInput(is, "UTF-8");
		// 获得事件类型
		int eventType = parser.getEventType();

		// The list is created at START_DOCUMENT, the first event of a stream, so a document
		// without bookmark entries returns an empty list.
		ArrayList<BookMark> bookMarks = null;
		BookMark bookMark = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				bookMarks = new ArrayList<BookMark>();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// The entry is null outside a bookmark element, so the iconName, title and url
				// children of itemmark entries are skipped even though they share names.
				if ("bookmark".equals(name)) {
					bookMark = new BookMark();
				}
				if (bookMark != null) {
					if ("iconName".equals(name)) {
						// nextText consumes the text and stops on the child's end tag, so the
						// END_TAG case later sees "iconName" rather than "bookmark" and does not
						// add the entry early.
						bookMark.setBookMarkPic(new String(parser.nextText()));
					}
					if ("title".equals(name)) {
						bookMark.setBookMarkTitle(new String(parser.nextText()));
					}
					if ("url".equals(name)) {
						bookMark.setBookMarkUrl(new String(parser.nextText()));
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// The entry is reset to null after it is added, so stray children after it are
				// ignored until the next bookmark starts.
				if ("bookmark".equals(parser.getName())) {
					bookMarks.add(bookMark);
					bookMark = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return bookMarks;
	}

	// 获取xml并解析itemmarks部分
	public static ArrayList<BookMark> getItemMarks(InputStream is)
			throws Throwable {
		// 创建xml解释器
		XmlPullParser parser = Xml.newPullParser();
		// 设置解析的xml的编码，并传入被解析的文档
		parser.setInput(is, "UTF-8");
		// 获得事件类型
		int eventType = parser.getEventType();

		ArrayList<BookMark> itemMarks = null;
		BookMark itemMark = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				itemMarks = new ArrayList<BookMark>();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// Mirrors getBookMarks with "itemmark", so bookmark entries are skipped here in
				// the same way.
				if ("itemmark".equals(name)) {
					itemMark = new BookMark();
				}
				if (itemMark != null) {
					if ("iconName".equals(name)) {
						itemMark.setBookMarkPic(new String(parser.nextText()));
					}
					if ("title".equals(name)) {
						itemMark.setBookMarkTitle(new String(parser.nextText()));
					}
					if ("url".equals(name)) {
						itemMark.setBookMarkUrl(new String(parser.nextText()));
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("itemmark".equals(parser.getName())) {
					itemMarks.add(itemMark);
					itemMark = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return itemMarks;
	}
}
