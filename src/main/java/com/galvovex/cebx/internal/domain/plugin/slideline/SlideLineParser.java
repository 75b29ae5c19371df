/*
 * Builds a SlideLine from a map of raw values keyed by entry name, converting each entry with
 * TypeConverter. File names are joined onto the inherited journalDataPath. One shared instance is
 * created eagerly and handed out by getInstance. Each entry of Node_List becomes one SlideNode, in
 * list order, and animations are attached last.
 */
package com.galvovex.cebx.internal.domain.plugin.slideline;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class SlideLineParser extends PluginParser<SlideLine> {
	private static SlideLineParser slpInstance = new SlideLineParser();
	
	public static SlideLineParser getInstance() {
		return slpInstance;
	}

	/**
	 * The unchecked cast of Node_List to a list of maps is why the warning is suppressed. That
	 * entry must be present, because the loop calls size on it.
	 */
	@SuppressWarnings("unchecked")
    @Override
	public SlideLine parseDocument(Map<String, Object> map) throws Exception  {
	 	SlideLine sl = new SlideLine();
		sl.setId(TypeConverter.parseInt(map.get("ID")));
		sl.setLogoPos(TypeConverter.parseString(map.get("Logo_Pos")));
		// Logo and slider icon paths are built by plain concatenation with the platform separator,
		// so "logo.png" under a data path "/d" gives "/d/logo.png" on Android.
		sl.setLogoLoc(journalDataPath + File.separator
				+ TypeConverter.parseString(map.get("Logo_Loc")));
		sl.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
		sl.setSliderIconPath(journalDataPath + File.separator
				+ TypeConverter.parseString(map.get("Slider_Icon_Path")));
		ArrayList<Map<String, Object>> lnv = (ArrayList<Map<String, Object>>) map.get("Node_List");
		ArrayList<SlideNode> snlns = new ArrayList<SlideNode>();
		for (int i = 0; i < lnv.size(); i ++) {
			Map<String, Object> mnlns = lnv.get(i);
			SlideNode sn = new SlideNode();
			// Image_Name holds names separated by commas, so "a.png,b.png" gives two names. split
			// does not trim, so any spaces stay part of the names.
			sn.setImageNames(TypeConverter.parseString(mnlns.get("Image_Name")).split(","));
			// SlideNode stores journalDataPath plus this directory and later joins each image name
			// onto it.
			sn.setNodeImageDirectroy(TypeConverter.parseString(mnlns.get("Image_Directory")), journalDataPath);
			sn.setNodeAudioPath(journalDataPath + File.separator
					+ TypeConverter.parseString(mnlns.get("Audio_Path")));
			sn.setNodeName(TypeConverter.parseString(mnlns.get("Node_Name")));
			sn.setNodeValue(TypeConverter.parseFloat(mnlns.get("Node_Value")));
			snlns.add(sn);
		}
		sl.setNodes(snlns);
		// Auto_Play falls back to false, while Show_Slider_Line below falls back to true.
		sl.setAutoPlay(TypeConverter.parseBoolean(map.get("Auto_Play"), false));
		sl.setDelayTime(TypeConverter.parseFloat(map.get("Delay_Time")));
		sl.setShowSliderLine(TypeConverter.parseBoolean(map.get("Show_Slider_Line"), true));
		setAnimations(sl, map);
		return sl;
	}	
}
