/*
 * Base item-click listener that gives subclasses readPluginInfo, which logs a plugin behavior
 * through StatisticDataUtil with the current time in milliseconds and
 * ReaderPageView.PAGE_NUM_INDEX.
 */
package com.galvovex.dps.view.plugins.common;

import android.widget.AdapterView;

import com.galvovex.dps.core.readerpage.view.ReaderPageView;
import com.galvovex.dps.utils.statistic.StatisticDataUtil;

import java.util.HashMap;

public abstract class ItemOnItemClickListener implements AdapterView.OnItemClickListener {
	
	public void readPluginInfo(int behaviorId, HashMap<String, Object> attachingInfo, int componentId){
		StatisticDataUtil.readPluginInfo(behaviorId, System.currentTimeMillis(), attachingInfo, componentId, ReaderPageView.PAGE_NUM_INDEX);
	}
	
}
