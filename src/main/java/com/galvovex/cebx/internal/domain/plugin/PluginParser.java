/*
 * Base for the type-specific plugin parsers: each subclass turns a plist map into its own
 * AbsPlugin type through parseDocument. The pixel ratio and journal data path setters return the
 * parser, so calls can be chained before parseDocument, as parseMap does. setAnimations is a
 * protected helper that builds the plugin's animation map from its Animation_Array entry.
 */
package com.galvovex.cebx.internal.domain.plugin;

import com.galvovex.cebx.internal.domain.journal.model.PluginAnimation;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class PluginParser<T extends AbsPlugin> 
{
	protected float pixelValue;
	
	protected String journalDataPath;
	
	public abstract T parseDocument(Map<String, Object> map) throws Exception;
	/**
	 * 配置像素比例
	 */
	public PluginParser<T> setPixelValue(float pixel){
		this.pixelValue = pixel;
		return this;
	}
	/**
	 * 配置期刊data目录路径.
	 * @param journalDataPath
	 */
	public PluginParser<T> setJournalDataPath(String journalDataPath) 
	{
		this.journalDataPath = journalDataPath;
		return this;
	}
	/**
	 * Reads the plugin's id, bound box and page size at call time, so these must be set before
	 * this runs or the animations copy stale values.
	 */
	protected void setAnimations(AbsPlugin plugin, Map<String, Object> pluginMap) throws Exception
	{
		ArrayList<Map<String, Object>> animationArray = TypeConverter.parseArrayList(pluginMap.get("Animation_Array"));
		HashMap<Integer, PluginAnimation> pluginAnimations = new HashMap<Integer, PluginAnimation>();
		// An empty array still installs an empty map, replacing any map the plugin held before.
		int length = animationArray.size();
		Map<String, Object> animationPropertyList = null; 
		PluginAnimation pluginAnimation = null;
		for (int x = 0; x < length; x++) 
		{
			animationPropertyList = animationArray.get(x);
			// 第一个动画属性，如果第一个动画属性为IN时，就该组件默认为隐藏
			if (x == 0)
			{
				// Only the first entry is checked: if it is IN with an event, isFirstVisible
				// becomes false; if it is OUT, the flag stays true.
				String actionType = TypeConverter.parseString(animationPropertyList.get("Animation_Action_Type"));
				if(actionType.equals("IN"))
				{
					String animEvent = TypeConverter.parseString(animationPropertyList.get("Animation_Event"));
					if(animEvent != null){
						plugin.setFirstVisible(false);
					}
				}
				
			}
			pluginAnimation = new PluginAnimation();
			// Uses the mutable id from getId, not the final ID.
			pluginAnimation.setPluginId(plugin.getId());
			pluginAnimation.setAnimEvent(TypeConverter.parseString(animationPropertyList.get("Animation_Event")));
			pluginAnimation.setAnimId(TypeConverter.parseInt(animationPropertyList.get("Animation_ID")));
			pluginAnimation.setRelatedAnimId(TypeConverter.parseInt(animationPropertyList.get("Related_Animation_ID")));
			pluginAnimation.setAnimActionType(TypeConverter.parseString(animationPropertyList.get("Animation_Action_Type")));
			pluginAnimation.setAnimStyle(TypeConverter.parseString(animationPropertyList.get("Animation_Style")));
			pluginAnimation.setAnimRunTime(TypeConverter.parseFloat(animationPropertyList.get("Animation_Run_Time")));
			pluginAnimation.setAnimPath(TypeConverter.parseString(animationPropertyList.get("Animation_Path")));
			pluginAnimation.setAnimDelayTime(TypeConverter.parseFloat(animationPropertyList.get("Animation_Delay_Time")));
			
			// Each animation gets the plugin's current placement and page size.
			pluginAnimation.setBoundBox(plugin.getBoundBox());
			pluginAnimation.setPageWidth(plugin.getPageWidth());
			pluginAnimation.setPageHeight(plugin.getPageHeight());
			
			// Only the final entry is flagged; with three entries, only x == 2 is marked last.
			if (animationArray.size() - 1 == x) {
				pluginAnimation.setLast(true);
			}
			// Keyed by animation id, so a later entry with a repeated id replaces the earlier one
			// in the map.
			pluginAnimations.put(new Integer(pluginAnimation.getAnimId()), pluginAnimation);
		}
		plugin.setPluginAnimations(pluginAnimations);
	}
}
