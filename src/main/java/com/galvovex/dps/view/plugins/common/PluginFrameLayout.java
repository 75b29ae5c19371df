/*
 * FrameLayout base for plugin views such as ElfinView, adding readPluginInfo, which logs a
 * behavior through StatisticDataUtil with the current time in milliseconds and
 * ReaderPageView.PAGE_NUM_INDEX.
 */
package com.galvovex.dps.view.plugins.common;

import android.content.Context;
import android.widget.FrameLayout;

import com.galvovex.dps.core.readerpage.view.ReaderPageView;
import com.galvovex.dps.utils.statistic.StatisticDataUtil;

import java.util.HashMap;

public class PluginFrameLayout extends FrameLayout {

    public PluginFrameLayout(Context context){
        super(context);
    }

    public void readPluginInfo(int behaviorId, HashMap<String, Object> attachingInfo, int componentId){
        StatisticDataUtil.readPluginInfo(behaviorId, System.currentTimeMillis(), attachingInfo, componentId, ReaderPageView.PAGE_NUM_INDEX);
    }
}
