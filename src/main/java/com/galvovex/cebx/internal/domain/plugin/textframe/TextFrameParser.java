/*
 * Builds a TextFrame from a parsed map through one shared, eagerly created instance. It fills the
 * id, bound box, logo location and position, input mode and background path, then attaches
 * animations.
 */
package com.galvovex.cebx.internal.domain.plugin.textframe;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.io.File;
import java.util.Map;

public class TextFrameParser extends PluginParser<TextFrame> {
	
	private static TextFrameParser tfpInstance = new TextFrameParser();
	
	public static TextFrameParser getInstance()
	{
		return tfpInstance;
	}
	
	@Override
	public TextFrame parseDocument(Map<String, Object> map) throws Exception {
		TextFrame pl = new TextFrame();
		pl.setId(TypeConverter.parseInt(map.get("ID")));
		pl.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
		pl.setLogoLoc(TypeConverter.parseFilePath(map.get("Logo_Loc"), journalDataPath));
		// Logo_Pos falls back to "CENTER", as it does in VideoParser.
		pl.setLogoPos(TypeConverter.parseString(map.get("Logo_Pos"),"CENTER"));
		pl.setInputMode(TypeConverter.parseString(map.get("Input_Mode")));
		// Unlike the logo path above, the background path is joined by plain concatenation with
		// the platform separator rather than through parseFilePath.
		pl.setInputBgPath(journalDataPath + File.separator
				+ TypeConverter.parseString(map.get("Input_BG_Path")));
				
	    setAnimations(pl, map);
	    
		return pl;
	}

}
