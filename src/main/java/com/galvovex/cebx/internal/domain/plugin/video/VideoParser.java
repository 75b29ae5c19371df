/*
 * Converts a parsed map into a Video through a single eagerly created instance. Logo, video and
 * placeholder image paths are resolved against the inherited journalDataPath, and every flag and
 * the delay get a fallback value.
 */
package com.galvovex.cebx.internal.domain.plugin.video;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

public class VideoParser extends PluginParser<Video> {
	
	private static VideoParser vpInstance = new VideoParser();
	
	public static VideoParser getInstance()
	{
		return vpInstance;
	}
	
	@Override
	public Video parseDocument(Map<String, Object> map) throws Exception {
		Video video = new Video();
		video.setId(TypeConverter.parseInt(map.get("ID")));
		video.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
		video.setLogoLoc(TypeConverter.parseFilePath(map.get("Logo_Loc"), journalDataPath));
		video.setLogoPos(TypeConverter.parseString(map.get("Logo_Pos"),"CENTER"));
		video.setVideoPath(TypeConverter.parseFilePath(map.get("Video_Path"), journalDataPath));
		video.setFPOContentImage(TypeConverter.parseFilePath(map.get("FPO_Content_Image"), journalDataPath));
		// The fallbacks true, true, false, false and true for Local_File, Show_Panel, Auto_Play,
		// Play_Loop and Full_Screen equal the values a new Video already holds.
		video.setLocalFile(TypeConverter.parseBoolean(map.get("Local_File"), true));
		video.setShowPanel(TypeConverter.parseBoolean(map.get("Show_Panel"), true));
		video.setAutoPlay(TypeConverter.parseBoolean(map.get("Auto_Play"), false));
		video.setPlayLoop(TypeConverter.parseBoolean(map.get("Play_Loop"), false));
		video.setFullScreen(TypeConverter.parseBoolean(map.get("Full_Screen"), true));
		// Parsed as an int with fallback 0, whereas SlideLineParser reads its delay with
		// parseFloat.
		video.setDelayTime(TypeConverter.parseInt(map.get("Delay_Time"), 0));
				
		// Animations are attached last, after every field of the Video itself is set.
		setAnimations(video, map);
		
		return video;
	}

}
