/*
 * Turns a plist file into a DocBase describing a journal's table of contents: two image base
 * locations, a channel list and a list of structure entries. Each entry is either an ad or an
 * article, chosen by its IsAd flag. Both sets of text fields are copied either way, but the flag
 * decides which space-separated page list becomes the entry's page numbers and which key supplies
 * its title image.
 */
package com.galvovex.cebx.internal.domain.journal.parser;

import com.galvovex.cebx.internal.domain.journal.model.Channel;
import com.galvovex.cebx.internal.domain.journal.model.DocBase;
import com.galvovex.cebx.internal.domain.journal.model.StructInfo;
import com.galvovex.cebx.internal.utils.TypeConverter;
import com.galvovex.cebx.internal.xml.FileParser;
import com.galvovex.cebx.internal.xml.Parse;
import com.galvovex.xmlwise.Plist;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 杂志内容信息(目录)解析器
 * 
 * */
public class DocBaseParser extends FileParser<DocBase> {

	/** singleton instance */
	private static DocBaseParser INSTANCE = new DocBaseParser();

	/** construct uniquely */
	private DocBaseParser() {
	}

	/**
	 * The parser keeps no per-call state, so every caller shares this one instance.
	 */
	public static DocBaseParser getInstance() {
		return INSTANCE;
	}

	@Override
	protected DocBase parseDocument(File file, Parse parse) throws Exception {
		Map<String, Object> loadForMap = Plist.load(file);
		DocBase docBase = new DocBase();
		docBase.setThumbImgBaseLoc(TypeConverter.parseString(loadForMap.get("ThumbImgBaseLoc")));
		docBase.setTitleImgBaseLoc(TypeConverter.parseString(loadForMap.get("TitleImgBaseLoc")));

		ArrayList<Channel> channelList = new ArrayList<Channel>();
		// Each ChannelList element is read as a key-value map giving one channel's title and page
		// number, and channels keep their file order.
		ArrayList<Map<String, Object>> loadForList = TypeConverter.parseArrayList(loadForMap.get("ChannelList"));
		for (Map<String, Object> map : loadForList) {
			Channel channel = new Channel();
			channel.setChannelTitle(TypeConverter.parseString(map.get("ChannelTitle")));
			channel.setPageNum(TypeConverter.parseInt(map.get("PageNum")));
			channelList.add(channel);
		}
		docBase.setChannels(channelList);

		ArrayList<Map<String, Object>> loadForList2 = TypeConverter.parseArrayList(loadForMap.get("StructInfo"));
		ArrayList<StructInfo> structInfoList = new ArrayList<StructInfo>();
		for (Map<String, Object> map : loadForList2) {
			StructInfo structInfo = new StructInfo();

			// IsAd is stored first because both page-list branches below and the title-image
			// choice test structInfo.isAd().
			structInfo.setAd(TypeConverter.parseBoolean(map.get("IsAd")));
			structInfo.setAdUID(TypeConverter.parseString(map.get("AdUID")));
			structInfo.setAdMaster(TypeConverter.parseString(map.get("AdMaster")));
			structInfo.setAdTitle(TypeConverter.parseString(map.get("AdTitle")));
			structInfo.setAdChannel(TypeConverter.parseString(map.get("AdChannel")));
			String adPageNumList = TypeConverter.parseString(map.get("AdPageNumList"));
			if (structInfo.isAd() && adPageNumList != null) {
				// Splits on single spaces, so "12 13 14" gives ["12", "13", "14"]; two spaces in a
				// row would add an empty string between numbers.
				String[] adPageNums = adPageNumList.split(" ");
				ArrayList<String> pageNums = new ArrayList<String>();
				for (String pageNum : adPageNums) {
					pageNums.add(pageNum);
				}
				structInfo.setPageNums(pageNums);
			}
			structInfo.setArticleChannel(TypeConverter.parseString(map.get("ArticleChannel")));
			structInfo.setArticleTitle(TypeConverter.parseString(map.get("ArticleTitle")));
			String articlePageNumList = TypeConverter.parseString(map.get("ArticlePageNumList"));
			// For an article only ArticlePageNumList is used; if the list for the entry's kind is
			// absent, setPageNums is never called for that entry.
			if (!structInfo.isAd() && articlePageNumList != null) {
				String[] articlePageNums = articlePageNumList.split(" ");
				ArrayList<String> pageNums = new ArrayList<String>();
				for (String pageNum : articlePageNums) {
					pageNums.add(pageNum);
				}
				structInfo.setPageNums(pageNums);
			}
			structInfo.setArticleNote(TypeConverter.parseString(map.get("Note")));

			// Ads take their title image from AdTitleImage, articles from TitleImage.
			if (structInfo.isAd()) {
				structInfo.setTitleImage(TypeConverter.parseString(map.get("AdTitleImage")));
			} else {
				structInfo.setTitleImage(TypeConverter.parseString(map.get("TitleImage")));
			}

			structInfoList.add(structInfo);
		}
		docBase.setStructInfos(structInfoList);
		return docBase;
	}

}
