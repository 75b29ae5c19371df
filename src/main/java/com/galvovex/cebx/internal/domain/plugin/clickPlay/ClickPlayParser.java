/*
 * Fills a ClickPlay from one plugin attribute map, resolving each file key against journalDataPath
 * and scaling both the plugin box and the bar box by pixelValue. The speed folder and the
 * comma-separated speed names are stored as read, and ClickPlay.getAudioSpeedPaths combines them
 * later. setAnimations runs last on the finished object.
 */
package com.galvovex.cebx.internal.domain.plugin.clickPlay;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

/**
 * 解析点读插件Xml文档
 * 
 * @ClassName: ClickPlayParser
 * @Package: com.galvovex.cebx.internal.domain.plugin.clickPlay
 */
public class ClickPlayParser extends PluginParser<ClickPlay> {
	private static ClickPlayParser INSTANCE = new ClickPlayParser();

	public static ClickPlayParser getInstance() {
		return INSTANCE;
	}

	@Override
	public ClickPlay parseDocument(Map<String, Object> objMap)
			throws Exception {
		ClickPlay clickPlay = new ClickPlay();
		clickPlay.setId(TypeConverter.parseInt(objMap.get("ID")));
		clickPlay.setBoundBox(TypeConverter.parseBox(
				objMap.get("Bound_Box"), pixelValue));
		clickPlay.setLogoLoc(TypeConverter.parseFilePath(
				objMap.get("Logo_Loc"), journalDataPath)); 
		// Logo_Pos is read as a plain string with a CENTER default.
		String logoPos = TypeConverter.parseString(objMap.get("Logo_Pos"));
		clickPlay.setLogoPos(logoPos != null ? logoPos : "CENTER");
		clickPlay.setLrcLoc(TypeConverter.parseFilePath(
				objMap.get("Lrc_Loc"), journalDataPath));
		clickPlay.setPlayBGImgLoc(TypeConverter.parseFilePath(
				objMap.get("Play_BG_Img_Loc"), journalDataPath));
		// Bar_Style defaults to 0 and Auto_Play to false when absent; Delay_Time and the two box
		// keys are passed with no default.
		clickPlay.setBarStyle(TypeConverter.parseInt(
				objMap.get("Bar_Style"), 0));
		clickPlay.setMusicNoteIconLoc(TypeConverter.parseFilePath(
				objMap.get("Music_Note_Icon_Loc"), journalDataPath));
		clickPlay.setAudioLoc(TypeConverter.parseFilePath(
				objMap.get("Audio_Loc"), journalDataPath)); // 音频
		clickPlay.setAutoPlay(TypeConverter.parseBoolean(
				objMap.get("Auto_Play"), false));
		clickPlay.setDelayTime(TypeConverter
				.parseFloat(objMap.get("Delay_Time")));
		clickPlay.setBarBoundBox(TypeConverter.parseBox(
				objMap.get("Bar_Bound_Box"), pixelValue));
		clickPlay.setChangeSpeedLoc(TypeConverter.parseFilePath(
				objMap.get("Modified_Speed_Folder_Loc"),
				journalDataPath));
		// Kept as one string; it is split on commas only when getAudioSpeedPaths is called.
		clickPlay.setChangeSpeedNames(TypeConverter.parseString(objMap
				.get("Modified_Speed_Audio_Name")));
		clickPlay.setAccompanimentPath(TypeConverter.parseFilePath(
				objMap.get("Accompaniment_Loc"), journalDataPath));
		setAnimations(clickPlay, objMap);
		return clickPlay;
	}

}
