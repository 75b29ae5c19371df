/*
 * Builds a Main from plist XML already held in memory, copying the same keys as the file-based
 * main parser. It has no decryption step: the text must already be plain XML, and an empty MagGUID
 * is stored as is. A parse failure is logged and gives null, while other exceptions propagate to
 * the caller.
 */
package com.galvovex.cebx.internal.domain.journal.parser;

import com.galvovex.cebx.internal.domain.journal.model.Main;
import com.galvovex.cebx.internal.utils.TypeConverter;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.xmlwise.Plist;
import com.galvovex.xmlwise.XmlParseException;

import java.util.Map;

/**
 * 杂志总信息解析器
 * 
 * */
public class MainParserFromString {

	/** singleton instance */
	private static MainParserFromString INSTANCE = new MainParserFromString();

	/** construct uniquely */
	private MainParserFromString() {
	}

	/**
	 * Shared instance; the class holds no per-call state.
	 */
	public static MainParserFromString getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public Main parseDocument(String xmlStr) throws Exception {
		LogTag.i("", "MainParserFromString parseDocument file");
		Map<String, Object> loadForMap;
		try {
			// The string is round-tripped through UTF-8 bytes before parsing; only
			// XmlParseException is caught here.
			loadForMap = Plist.fromXml(new String(xmlStr.getBytes("utf-8"), "utf-8"));
		} catch (XmlParseException e) {
			LogTag.i("", "parseDocument exception ");
			return null;
		}
		Main main = new Main();

		// The cast means a MagGUID stored as another plist type throws ClassCastException.
		main.setMagGUID((String) loadForMap.get("MagGUID"));

		main.setMagPage(TypeConverter.parseInt(loadForMap.get("MagPage")));
		main.setPagesLayout(TypeConverter.parseInt(loadForMap.get("PagesLayout")));
		int pageDirection = TypeConverter.parseInt(loadForMap.get("PageDirection"));
		main.setPageDirection(pageDirection);

		// page direction: 0 vertical, 1 horizontal, 2 both
		if (pageDirection == 0 || pageDirection == 2) {
			main.setVerticalViewSize(TypeConverter.parseIntArray((String) loadForMap.get("VerticalViewSize")));
		}

		// With pageDirection 2 both view sizes are read; with 0 only the vertical one.
		if (pageDirection == 1 || pageDirection == 2) {
			main.setHorizontalViewSize(TypeConverter.parseIntArray((String) loadForMap.get("HorizontalViewSize")));
		}

		// These keys mirror MainParser, so a key added there needs adding here too for both paths
		// to produce the same Main.
		main.setPageCotentType(TypeConverter.parseString(loadForMap.get("PageCotentType")));
		main.setDocBaseLoc(TypeConverter.parseString(loadForMap.get("DocBaseLoc")));
		main.setDocInfoName(TypeConverter.parseString(loadForMap.get("DocInfoName")));
		main.setPageBaseLoc(TypeConverter.parseString(loadForMap.get("PageBaseLoc")));
		main.setPageInfoName(TypeConverter.parseString(loadForMap.get("PageInfoName")));
		main.setAdBaseLoc(TypeConverter.parseString(loadForMap.get("AdBaseLoc")));
		main.setAdPageInfoName(TypeConverter.parseString(loadForMap.get("AdPageInfoName")));
		main.setPluginResBaseLoc(TypeConverter.parseString(loadForMap.get("PluginResBaseLoc")));
		main.setVocBaseLoc(TypeConverter.parseString(loadForMap.get("VocBaseLoc")));
		main.setVocInfoName(TypeConverter.parseString(loadForMap.get("VocInfoName")));
		return main;
	}

}
