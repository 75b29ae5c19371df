/*
 * Turns one plugin's key/value map into a Repeater through a single shared parser instance.
 */
package com.galvovex.cebx.internal.domain.plugin.repeater;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

public class RepeaterParser extends PluginParser<Repeater>{
	/**
	 * Created eagerly, so every caller uses this one object and the pixelValue and journalDataPath
	 * values it reads from its parent.
	 */
	private static RepeaterParser INSTANCE = new RepeaterParser();
	
	private RepeaterParser(){};
	
	public static RepeaterParser getInstance() {
		return INSTANCE;
	}

	@Override
	public Repeater parseDocument(Map<String, Object> pluginInfo)
			throws Exception {
		Repeater repeater = new Repeater();
		// TypeConverter does each conversion; the box is parsed with pixelValue, and the three
		// file keys are resolved against journalDataPath.
		repeater.setId(TypeConverter.parseInt(pluginInfo.get("ID")));
		repeater.setBoundBox(TypeConverter.parseBox(pluginInfo.get("Bound_Box"), pixelValue));
		repeater.setFileType(TypeConverter.parseString(pluginInfo.get("File_Type")));
		repeater.setMainFileLoc(TypeConverter.parseFilePath(pluginInfo.get("Main_File_Loc"), journalDataPath));
		repeater.setAlternateFileLoc(TypeConverter.parseFilePath(pluginInfo.get("Alternate_File_Loc"), journalDataPath));
		repeater.setFPOContentImage(TypeConverter.parseFilePath(pluginInfo.get("FPO_Content_Image"), journalDataPath));
		// Animations are attached last, after the plugin's own fields are set.
		setAnimations(repeater, pluginInfo);
		
		return repeater;
	}

}
