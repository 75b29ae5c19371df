/*
 * Builds an Elfin from one plugin attribute map, reading the box, image folder, image width,
 * height and count, speed, delay, auto-play and audio path. It then reads the comma-separated
 * image names and attaches animations last.
 */
package com.galvovex.cebx.internal.domain.plugin.elf;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

/**
 * 精灵对象插件XML解析
 * @ClassName: ElfinParser 
 * @Package: com.galvovex.cebx.internal.domain.plugin.elf 
 */
public class ElfinParser extends PluginParser<Elfin> {
	private static ElfinParser INSTANCE = new ElfinParser();

	private ElfinParser() {
	}

	public static ElfinParser getInstance() {
		return INSTANCE;
	}

	@Override
	public Elfin parseDocument(Map<String, Object> objMap) throws Exception {

		Elfin elfin = new Elfin();
		elfin.setId(TypeConverter.parseInt(objMap.get("ID")));
		elfin.setBoundBox(TypeConverter.parseBox(
				objMap.get("Bound_Box"), pixelValue));
		elfin.setImageDirectory(TypeConverter.parseFilePath(
				objMap.get("Image_Directory"), journalDataPath)); // 图片存放位置
		// Speed falls back to 5 and Delay_Time to 0; Image_Width, Image_Height and Image_Num are
		// read with no default.
		elfin.setSpeed(TypeConverter.parseInt(objMap.get("Speed"), 5));// 速度
		elfin.setWidth(TypeConverter.parseInt(objMap.get("Image_Width"))); // 图片宽
		elfin.setHeight(TypeConverter.parseInt(objMap.get("Image_Height"))); // 图片高
		elfin.setImageNum(TypeConverter.parseInt(objMap.get("Image_Num"))); // 图片数量
		elfin.setDelayTime(TypeConverter.parseInt(objMap.get("Delay_Time"), 0)); // 延迟时间
		elfin.setAutoPlay(TypeConverter.parseBoolean(objMap.get("Auto_Play"), false)); // 自动播放
		elfin.setAudio_Loc(TypeConverter.parseFilePath(objMap.get("Audio_Loc"), journalDataPath)); // 音频路径
		
		//取出图片名，可能有多张图片，使用英文","分隔
		String elfinNames = TypeConverter.parseString(objMap.get("Image_Name"));
		// For example, a,b,c gives three names; String.split drops trailing empty entries, so a,b,
		// gives two. If parseString yields null for a missing key, split throws.
		String[] elfinName = elfinNames.split(",");
		elfin.setImageNames(elfinName);
		
		
		setAnimations(elfin, objMap);
		return elfin;
	}

}
