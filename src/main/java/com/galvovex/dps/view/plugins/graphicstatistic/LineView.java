/*
 * Builds a line chart from a plist file named by the statistic's data path. Global y bounds and x
 * labels are derived from the loaded series, and a full-size `LineItemView` is added to this
 * layout. Notes for touched series are shown in a floating `TextView` added through the
 * `WindowManager` at raw screen coordinates. Construct with the statistic, call `initViews`, and
 * call `releaseResources` to tear everything down.
 */
package com.galvovex.dps.view.plugins.graphicstatistic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvovex.cebx.internal.domain.plugin.stats.GraphicStatistic;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.xmlwise.Plist;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LineView extends FrameLayout{
	
	private String[] xValueInfos;
	private LineItemView lineViewBg;
	private TextView showViewInfo =null;
	private List<TwoDimensionalChartInfo> twoDimensionalChartInfos;	
	private WindowManager mWm=null;
	private WindowManager.LayoutParams moveTextLayoutParams=null;
	private float viewWidth , viewHeight;
	private boolean isShowInfo;
	private Context context;
	private GraphicStatistic graphicStatistic;
	
	public LineView(Context context) {
		super(context);
		this.context=context;
	}
	/**
	 * 入口
	 * @param context 上下文
	 */
	public LineView(Context context,GraphicStatistic p) {
		super(context);
		this.context=context;
		graphicStatistic=p;
		viewWidth=p.getBoundBox().getWidth();
		viewHeight=p.getBoundBox().getHeight();
		getData(p.getDatePath());
	}

	/**
	 * 获取数据
	 * @param dataPath 数据路径
	 */
	@SuppressWarnings("unchecked")
	private void getData(String dataPath){
		List<Map<String, Object>> m;
		twoDimensionalChartInfos = new ArrayList<TwoDimensionalChartInfo>();
		try {
			if(dataPath!=null){
				m = Plist.loadForList(new File(dataPath));
				for(int i=0;i<m.size();i++){
					Map<String,Object> currentTwoDimChartData = m.get(i);
					twoDimensionalChartInfos.add(TwoDimensionalMapParse.getChartInfo(currentTwoDimChartData));
				}
				m.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * setDatas must precede drawing. The listener is set in the same call, before any draw,
	 * because onDraw calls it unconditionally. Without a series (no or unreadable data file)
	 * nothing is drawn.
	 */
	protected void initViews(){
		if(twoDimensionalChartInfos.isEmpty())return;
		double [] allMAxYArray=getMaxAndMinYvalue();
		double maxValue=allMAxYArray[0];
		double miniValue=allMAxYArray[1];
		int totalXPoint=getTotalXPoint();
		// The max and min over all series become the chart's y bounds. The first series sets the x
		// count and labels.
		lineViewBg=new LineItemView(context,maxValue,miniValue,totalXPoint,getXValueInfo(),viewWidth,viewHeight,graphicStatistic);
		lineViewBg.setDatas(twoDimensionalChartInfos);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
		addView(lineViewBg, layoutParams );
		// Shows the bubble centred horizontally just above the touch point. It is added to the
		// window once and then moved and reused, and hiding makes it GONE instead of removing it.
		lineViewBg.setShowLineInfoInterface(new ShowTouchItemInfo() {
			@Override
			public void showTouchItemInfo(boolean isShow,String showInfoText,float touchRawX, float touchRawY) {
				isShowInfo=isShow;
				if(isShowInfo){
					if(moveTextLayoutParams==null){
						moveTextLayoutParams=new WindowManager.LayoutParams();
						// Not touchable, so the bubble never takes touches from the chart under
						// it. LEFT|TOP gravity makes x and y offsets from the top-left.
						moveTextLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
						moveTextLayoutParams.width = LayoutParams.WRAP_CONTENT;
						moveTextLayoutParams.height = LayoutParams.WRAP_CONTENT;
						moveTextLayoutParams.gravity=Gravity.LEFT | Gravity.TOP;
						moveTextLayoutParams.format=PixelFormat.TRANSLUCENT; 
					}
					if(showViewInfo==null){
						initShowViewInfo();
						
						// A freshly created `TextView` has not been laid out yet, so its width and
						// height read 0 and the bubble's top-left lands on the touch point the
						// first time.
						moveTextLayoutParams.x=(int) (touchRawX-showViewInfo.getWidth()/2); 
						moveTextLayoutParams.y=(int) (touchRawY-showViewInfo.getHeight());
						mWm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
						showViewInfo.setText(showInfoText);
						mWm.addView(showViewInfo, moveTextLayoutParams);
					}else{
						showViewInfo.setText(showInfoText);
						showViewInfo.setVisibility(View.VISIBLE);
						moveTextLayoutParams.x=(int) (touchRawX-showViewInfo.getWidth()/2); 
						moveTextLayoutParams.y=(int) (touchRawY-showViewInfo.getHeight());
						mWm.updateViewLayout(showViewInfo, moveTextLayoutParams);
					}
					showViewInfo.postInvalidate();
				}else
				if(showViewInfo!=null){
					showViewInfo.setVisibility(View.GONE);
				}
			}
	    	   
    	});
	}
	/**
	 * 初始化展示点击的信息
	 */
	private void initShowViewInfo(){
		showViewInfo=new TextView(context);
		showViewInfo.setMaxLines(5);
		showViewInfo.setMaxWidth(AndroidUtils.transform(250));
		showViewInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_line_view_bg));
		showViewInfo.setTextColor(Color.BLACK);
		showViewInfo.setVisibility(View.VISIBLE);
	}
	/**
	 * 获取整个要绘制曲线中的最大值和最小值
	 * @return
	 */
	private double[] getMaxAndMinYvalue(){
		// Scans every point of every series, seeded with ±`Float.MAX_VALUE`. For example, series
		// [3, 8] and [1, 5] give {8, 1}, with the max first.
		TwoDimensionalChartInfo[] twoDimensionalChartInfo=new TwoDimensionalChartInfo[twoDimensionalChartInfos.size()];
		ChartData[] dataList=new ChartData[twoDimensionalChartInfo.length];
		double miniValue=Float.MAX_VALUE;
		double maxValue=-Float.MAX_VALUE;
		for(int i=0;i<twoDimensionalChartInfos.size();i++){
			twoDimensionalChartInfo[i]=twoDimensionalChartInfos.get(i);
			dataList=twoDimensionalChartInfo[i].getData();
			for(int j=0;j<dataList.length;j++){
				if(maxValue<dataList[j].getyPaint()){
					maxValue=dataList[j].getyPaint();
				}
				if(miniValue>dataList[j].getyPaint()){
					miniValue=dataList[j].getyPaint();
				}
			}
		}
		return new double[]{maxValue,miniValue};
	}
	/**
	 * 获取x上的点数
	 * @return
	 */
	private int getTotalXPoint(){
		// The first series alone defines the number of x points, so the other series must be at
		// least as long.
		TwoDimensionalChartInfo twoDimensionalChartInfo =twoDimensionalChartInfos.get(0);
		return twoDimensionalChartInfo.getData().length;
	}
	/**
	 * 获取X轴上的坐标点信息
	 * @return
	 */
	private String[] getXValueInfo(){
		// Also kept in the field so `releaseResources` can drop it.
		xValueInfos=new String[getTotalXPoint()];
		TwoDimensionalChartInfo oneDimensionalChartInfo =twoDimensionalChartInfos.get(0);
		ChartData[] data=oneDimensionalChartInfo.getData();
		
		for(int i=0;i<data.length;i++){
			xValueInfos[i]=data[i].getxPaint();
		}
		return xValueInfos;
		
	}
    public void releaseResources(){
    	this.detachAllViewsFromParent();
    	if(lineViewBg!=null){
    		lineViewBg.releaseResources();
    		lineViewBg.destroyDrawingCache();
    		lineViewBg=null;
    	}
    	
    	// `mWm` is set only when the bubble is first added, so the removal is attempted only after
    	// it was added.
    	if(mWm!=null){
    		mWm.removeView(showViewInfo);
    		mWm=null;
    	}
    	AndroidUtils.releaseResourceOfViewBG(showViewInfo);
    	showViewInfo =null;
    	moveTextLayoutParams=null;
    	
    	if(xValueInfos!=null){
    		for(String x:xValueInfos){
    			x=null;
    		}
    		xValueInfos=null;
    	}
    	if(!twoDimensionalChartInfos.isEmpty()){
    		twoDimensionalChartInfos.clear();
    		twoDimensionalChartInfos=null;
    	}
    	graphicStatistic=null;
    	context=null;
    	System.gc();
    }
}
