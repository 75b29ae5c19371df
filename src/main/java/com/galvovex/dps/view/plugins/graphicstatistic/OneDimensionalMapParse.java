/*
 * Turns one plist dictionary into a OneDimensionalChartInfo: the "Color" key becomes the colour,
 * "Note" becomes the note, and any other key becomes the slice name, with its value as the size.
 */
package com.galvovex.dps.view.plugins.graphicstatistic;

import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Map;

public class OneDimensionalMapParse {
	//解析Map
	private static OneDimensionalChartInfo workByEntry(Map<String, Object> map)
	{
		OneDimensionalChartInfo mapInfo=new OneDimensionalChartInfo();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if(entry.getKey().equals("Color"))
			{
				// Integer.decode reads decimal or 0x/# hex strings, so "0xFF0000" gives 16711680.
				mapInfo.setColor(Integer.decode((String) entry.getValue()));
			}else if(entry.getKey().equals("Note"))
			{
				mapInfo.setNote(TypeConverter.parseString(entry.getValue()));
			}else
			{
				mapInfo.setName(entry.getKey());
				mapInfo.setPercentSize(TypeConverter.parseDouble(entry.getValue()));
			}
		}
		return mapInfo;
	}

	/**
	 * 封装独立MAP到OneDimensionalChartInfo对象中
	 */
	protected static OneDimensionalChartInfo getChartInfo(Map<String, Object> map)
	{
		return workByEntry(map);
	}
}
