/*
 * Builds a TwoDimensionalChartInfo from one plist dictionary. Name, Color and Note are read by
 * fixed keys, and the "Data" list becomes a ChartData array with one element per entry. Each entry
 * is expected to hold a single key: the first key the iterator yields becomes the label, and its
 * value is parsed as a double.
 */
package com.galvovex.dps.view.plugins.graphicstatistic;

import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TwoDimensionalMapParse {
	//解析Map
	private static TwoDimensionalChartInfo workByEntry(Map<String, Object> map)
	{
		TwoDimensionalChartInfo mapInfo=new TwoDimensionalChartInfo();
		mapInfo.setName(TypeConverter.parseString(map.get("name")));
		// A missing Color key makes Integer.decode throw, as does a missing Data list at size().
		mapInfo.setColor(Integer.decode((String) map.get("Color")));
		mapInfo.setNote(TypeConverter.parseString(map.get("Note")));

		List<Map<String,Object>> dateList = (List<Map<String,Object>>)map.get("Data");
		ChartData[] chartDatas = new ChartData[dateList.size()];
		for(int i = 0;i<dateList.size();i++)
		{
			try{
				Map<String,Object> infoMap = dateList.get(i);
				//迭代这个map，在infoMap中，只有一个信息
				Iterator iter = infoMap.keySet().iterator();
				if (iter.hasNext()) {
					String key = (String) iter.next();
					chartDatas[i] = new ChartData(key.toString(),TypeConverter.parseDouble(infoMap.get(key)));
				}else
				{
					// An empty entry still fills its slot, so the array keeps the list's length
					// and order.
					chartDatas[i] = new ChartData();
				}
			}catch (Exception e)
			{
				// A failing entry leaves its slot null, and the loop continues with the next one.
				e.printStackTrace();
			}

		}
		mapInfo.setData(chartDatas);
		return mapInfo;
	}

	/**
	 * 封装独立MAP到TwoDimensionalChartInfo对象中
	 */
	protected static TwoDimensionalChartInfo getChartInfo(Map<String, Object> map)
	{
		return workByEntry(map);
	}
}
