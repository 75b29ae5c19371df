/*
 * Base click listener whose subclasses log statistics through StatisticDataUtil, stamping each
 * record with the current time in milliseconds and ReaderPageView.PAGE_NUM_INDEX; readButtonInfo
 * skips any button id of -1.
 */
package com.galvovex.dps.view.plugins.common;

import android.view.View;

import com.galvovex.dps.core.readerpage.view.ReaderPageView;
import com.galvovex.dps.utils.statistic.StatisticDataUtil;

import java.util.HashMap;

public abstract class ButtonOnClickListener implements View.OnClickListener {
	
	public void readButtonInfo(int buttonId){
		if (buttonId != -1){
			StatisticDataUtil.readButtonInfo(buttonId, System.currentTimeMillis(), ReaderPageView.PAGE_NUM_INDEX);
		}
	}

	public void readPluginInfo(int behaviorId, HashMap<String, Object> attachingInfo, int componentId){
		StatisticDataUtil.readPluginInfo(behaviorId, System.currentTimeMillis(), attachingInfo, componentId, ReaderPageView.PAGE_NUM_INDEX);
	}
	
}
