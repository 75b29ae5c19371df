/*
 * Converts one plugin attribute map into an Audio object, reading each key through TypeConverter
 * with a fixed fallback where one is given. File keys are resolved against journalDataPath and the
 * bound box is scaled by pixelValue, both inherited from PluginParser. setAnimations runs last on
 * the filled object, and one eagerly created instance is shared through getInstance.
 */
package com.galvovex.cebx.internal.domain.plugin.audio;

import android.graphics.Color;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

public class AudioParser extends PluginParser<Audio> {
	/**
	 * Created at class load; the private constructor keeps other classes from making more parsers.
	 */
	private static AudioParser INSTANCE = new AudioParser();

	private AudioParser() {
	}

	public static AudioParser getInstance() {
		return INSTANCE;
	}
	@Override
	public Audio parseDocument(Map<String, Object> objMap)
			throws Exception {
		Audio audio = new Audio();
		
		audio.setId(TypeConverter.parseInt(objMap.get("ID")));
		audio.setBoundBox(TypeConverter.parseBox(
				objMap.get("Bound_Box"), pixelValue));
		audio.setLogoPos(TypeConverter.parseString(objMap.get("Logo_Pos"),"CENTER"));
		audio.setLogoLoc(TypeConverter.parseFilePath(
				objMap.get("Logo_Loc"), journalDataPath));
		// Passing the current getLogoScal as the fallback keeps whatever scale a new Audio starts
		// with when Logo_Scale is absent.
		audio.setLogoScal(TypeConverter.parseFloat(objMap.get("Logo_Scale"), audio.getLogoScal()));
		audio.setAudioPath(TypeConverter.parseFilePath(objMap.get("Audio_Path"), journalDataPath));
		audio.setPlayIcon(TypeConverter.parseFilePath(objMap.get("Play_Icon"), journalDataPath));
		audio.setPauseIcon(TypeConverter.parseFilePath(objMap.get("Pause_Icon"), journalDataPath));
		// This runs after Play_Icon was parsed, so Custom_Audio_Image_1 is read only when that
		// parse produced null; Pause_Icon falls back to Custom_Audio_Image_2 the same way.
		if(audio.getPlayIcon() == null) {
			audio.setPlayIcon(TypeConverter.parseFilePath(objMap.get("Custom_Audio_Image_1"), journalDataPath));
		}
		if(audio.getPauseIcon() == null) {
			audio.setPauseIcon(TypeConverter.parseFilePath(objMap.get("Custom_Audio_Image_2"), journalDataPath));
		}
		audio.setProgressStyle(TypeConverter.parseString(objMap.get("Progress_Style"),"NONE"));
		audio.setPlayLoop(TypeConverter.parseBoolean(objMap.get("Play_Loop"), false));
		audio.setLocalFile(TypeConverter.parseBoolean(objMap.get("Local_File"), true));
		audio.setAutoPlay(TypeConverter.parseBoolean(objMap.get("Auto_Play"), false));
		audio.setDelayTime(TypeConverter.parseInt(objMap.get("Delay_Time"), 0));
		audio.setProgressColor(TypeConverter.parseRGBColor(objMap.get("Progress_Color"), Color.BLACK));
		setAnimations(audio, objMap);
		return audio;
	}

}
