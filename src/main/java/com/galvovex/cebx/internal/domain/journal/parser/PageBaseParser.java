/*
 * Reads a plist file into a PageBase holding two path names, PagePathName and ImagePathName, taken
 * from top-level keys.
 */
package com.galvovex.cebx.internal.domain.journal.parser;

import com.galvovex.cebx.internal.domain.journal.model.PageBase;
import com.galvovex.cebx.internal.utils.TypeConverter;
import com.galvovex.cebx.internal.xml.FileParser;
import com.galvovex.cebx.internal.xml.Parse;
import com.galvovex.xmlwise.Plist;

import java.io.File;
import java.util.Map;

/**
 * 杂志内容信息解析器
 * 
 * */
public class PageBaseParser extends FileParser<PageBase> {

	/** singleton instance */
	private static PageBaseParser INSTANCE = new PageBaseParser();

	/** construct uniquely */
	private PageBaseParser() {
	}

	public static PageBaseParser getInstance() {
		return INSTANCE;
	}

	@Override
	protected PageBase parseDocument(File file, Parse parse) throws Exception {
		// There is no fallback for a file that fails to parse; any exception from Plist.load goes
		// straight to the caller.
		Map<String, Object> loadForMap = Plist.load(file);
		PageBase pageBase = new PageBase();
		pageBase.setPagePathName(TypeConverter.parseString(loadForMap.get("PagePathName")));
		pageBase.setImagePathName(TypeConverter.parseString(loadForMap.get("ImagePathName")));
		return pageBase;
	}

}
