/*
 * Maps a parsed map onto a new GraphicStatistic through one eagerly created shared instance. Each
 * key is converted with TypeConverter, and the data path is resolved against the inherited
 * journalDataPath before animations are attached.
 */
package com.galvovex.cebx.internal.domain.plugin.stats;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

public class GraphicStatisticParser extends PluginParser<GraphicStatistic>{
	private static GraphicStatisticParser gspInstance = new GraphicStatisticParser();
	
	public static GraphicStatisticParser getInstance()
	{
		return gspInstance;
	}

	@Override
	public GraphicStatistic parseDocument(Map<String, Object> map)
			throws Exception {
		GraphicStatistic gs = new GraphicStatistic();
		gs.setId(TypeConverter.parseInt(map.get("ID")));
		// The box is converted using the inherited pixelValue, so that value must be set before
		// parsing.
		gs.setBoundBox(TypeConverter.parseBox(map.get("Bound_Box"), pixelValue));
		gs.setStyle(TypeConverter.parseString(map.get("Style")));
		
		gs.setSpeed(TypeConverter.parseString(map.get("Speed"),"NORMAL"));
		gs.setOrientation(TypeConverter.parseString(map.get("Orientation"),"VERTICAL"));
		// Falls back to 0xff000000 when Text_Color is absent, which differs from the 0 that a bare
		// GraphicStatistic holds.
		gs.setTextColor(TypeConverter.parseRGBColor(map.get("Text_Color"),0xff000000));
		gs.setDatePath(TypeConverter.parseFilePath(map.get("Data_Path"), journalDataPath));
		gs.setTextAnimation(TypeConverter.parseBoolean(map.get("Text_Animation"), true));
		gs.setIs3D(TypeConverter.parseBoolean(map.get("3D"), true));
	
		setAnimations(gs, map);
		
		return gs;
	}

}
