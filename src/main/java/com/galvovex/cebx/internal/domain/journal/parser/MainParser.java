/*
 * Reads a journal's main plist into a Main, decrypting it when needed. The file is first parsed as
 * plain XML. If that throws, or if it parses but MagGUID is an empty string, the file is decoded
 * with the stored activation key and the device id, and the decoded text is parsed instead. The
 * remaining keys are then copied into Main, with view sizes read only for the page directions the
 * journal declares.
 */
package com.galvovex.cebx.internal.domain.journal.parser;

import com.galvovex.cebx.internal.domain.journal.model.Main;
import com.galvovex.cebx.internal.utils.EnDeCryption;
import com.galvovex.cebx.internal.utils.TypeConverter;
import com.galvovex.cebx.internal.xml.FileParser;
import com.galvovex.cebx.internal.xml.Parse;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.xmlwise.Plist;
import com.galvovex.xmlwise.XmlParseException;

import java.io.File;
import java.util.Map;

/**
 * 杂志总信息解析器
 * 
 * */
public class MainParser extends FileParser<Main> {

	/** singleton instance */
	private static MainParser INSTANCE = new MainParser();

	/** construct uniquely */
	private MainParser() {
	}

	/**
	 * No state is kept between calls, so the single instance is shared.
	 */
	public static MainParser getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Main parseDocument(File file, Parse parse) throws Exception {
		LogTag.i("", "parseDocument file: " + file.getAbsolutePath());

		Map<String, Object> loadForMap;
		try {
			loadForMap = Plist.load(file);
		} catch (XmlParseException e) {
			// the file is encrypted: decode it with the activation key and device id
			ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(DPSApplication.mContext);
			String xmlContentString = EnDeCryption.mainXmlDecode(file.getAbsolutePath(), activateInfos.getGeneralKey(),
					AndroidUtils.getDeviceId(DPSApplication.mContext));
			try {
				// If the decoded text still fails to parse, the failure is logged and null is
				// returned instead of throwing, so callers must handle a null Main.
				loadForMap = Plist.fromXml(new String(xmlContentString.getBytes("utf-8"), "utf-8"));
			} catch (XmlParseException e1) {
				LogTag.i("", "parseDocument exception ");
				return null;
			}
		}
		Main main = new Main();

		main.setMagGUID((String) loadForMap.get("MagGUID"));
		// A plain plist with an empty MagGUID is taken as not being the real content; decoding and
		// reparsing here is outside any try, so a parse failure on this path propagates as an
		// exception.
		if (main.getMagGUID().equals("")) {
			ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(DPSApplication.mContext);
			String xmlContentString = EnDeCryption.mainXmlDecode(file.getAbsolutePath(), activateInfos.getGeneralKey(),
					AndroidUtils.getDeviceId(DPSApplication.mContext));
			// The decoded map replaces the plain one entirely; no keys from the first parse are
			// merged in.
			loadForMap.clear();
			loadForMap = Plist.fromXml(new String(xmlContentString.getBytes("utf-8"), "utf-8"));

			main.setMagGUID((String) loadForMap.get("MagGUID"));
		}
		main.setMagPage(TypeConverter.parseInt(loadForMap.get("MagPage")));
		main.setPagesLayout(TypeConverter.parseInt(loadForMap.get("PagesLayout")));
		int pageDirection = TypeConverter.parseInt(loadForMap.get("PageDirection"));
		main.setPageDirection(pageDirection);

		// page direction: 0 vertical, 1 horizontal, 2 both
		if (pageDirection == 0 || pageDirection == 2) {
			main.setVerticalViewSize(TypeConverter.parseIntArray((String) loadForMap.get("VerticalViewSize")));
		}

		// For example, pageDirection 1 reads only HorizontalViewSize and leaves the vertical size
		// unset; a value outside 0 to 2 sets neither size.
		if (pageDirection == 1 || pageDirection == 2) {
			main.setHorizontalViewSize(TypeConverter.parseIntArray((String) loadForMap.get("HorizontalViewSize")));
		}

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
