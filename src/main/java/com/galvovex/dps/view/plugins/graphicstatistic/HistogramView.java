/*
 * Builds a bar chart view from a GraphicStatistic. The constructor copies the box size, speed,
 * orientation, text color and effect flags, loads a plist array into chart info entries and
 * creates an inner LinearLayout. initViews must then be called to split the box evenly among the
 * entries, find the largest absolute percentage, create one HistogramItemView per entry and attach
 * the layout. Touch callbacks from the items show a floating TextView in its own window near the
 * touch point, and destoryResources tears down the children, that window and the cached data.
 */
package com.galvovex.dps.view.plugins.graphicstatistic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.cebx.internal.domain.plugin.stats.GraphicStatistic;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.xmlwise.Plist;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * 描述：柱状图绘制
 */
public class HistogramView extends FrameLayout {
	private Context mContext;
	private GraphicStatistic mGraphicStatistic;
	/**
	 * Filled by getData with one entry per plist dictionary, in file order.
	 */
	private List<OneDimensionalChartInfo> mDatasInfos;
	private float mTotalHeight, mTotalWidth;
	private GraphicStatisticEnum.Speed mSpeed=GraphicStatisticEnum.Speed.SLOW;
	/**
	 * Orientation 0 means vertical bars, which setOrientation reads as LinearLayout.HORIZONTAL so
	 * the bars sit side by side; 1 means horizontal bars stacked as LinearLayout.VERTICAL.
	 */
	private int mOrientation = 0,mTextColor=Color.BLACK;
	private boolean isTextAnimation=true,is3DEffect=true;
	private float mSignalWidth/*数据信号宽度，为动态值*/, mSignalHeight/*数据信号高度，为动态值*/;
	private HistogramItemView[] histogramItemViews;
	private LinearLayout histogramLayout;
	//该字段表示当前在拖动水平柱状图是跟随的文字信息
	private TextView showItemInfo=null;
	/**
	 * Fetched on the first touch; when non-null, destoryResources removes the floating text from
	 * it.
	 */
	private WindowManager mWm=null;
	/**
	 * Built once on the first touch and reused for every later position update.
	 */
	private WindowManager.LayoutParams moveTextLayoutParams=null;
	private String mPlistFileLoc;
	
	public HistogramView(Context mContext,GraphicStatistic mGraphicStatistic) {
		super(mContext);
		this.mContext=mContext; 
		this.mGraphicStatistic=mGraphicStatistic;
		mTotalWidth=mGraphicStatistic.getBoundBox().getWidth();
		mTotalHeight=mGraphicStatistic.getBoundBox().getHeight();
		mSpeed=GraphicStatisticEnum.getSpeed(mGraphicStatistic.getSpeed());
		mOrientation=getOrientation(mGraphicStatistic.getOrientation());
		mTextColor=mGraphicStatistic.getTextColor();
		isTextAnimation=mGraphicStatistic.isTextAnimation();
		is3DEffect=mGraphicStatistic.isIs3D();
		//初始化整体数据信息
		mPlistFileLoc=mGraphicStatistic.getDatePath();
		// getData must run here, before initViews reads mDatasInfos.
		getData(mPlistFileLoc);
		histogramLayout=new LinearLayout(mContext);
		histogramLayout.setOrientation(mOrientation);
	}

	/**
	 * Reads the file as a plist array of dictionaries and converts each one; a null path gives an
	 * empty list, and an exception is printed, keeping the entries already added.
	 */
	private void getData(String filePath){
		mDatasInfos=new ArrayList<OneDimensionalChartInfo>();
		if(filePath!=null){
			try {
				File file=new File(filePath);
				List<Map<String, Object>> list = Plist.loadForList(file);
				Map<String, Object> datas;
				for(int i =0;i<list.size();i++){
					datas=list.get(i);
					mDatasInfos.add(OneDimensionalMapParse.getChartInfo(datas));
				}
				list.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	 protected void initViews(){
		//动态的求刻间距信息，mSignalWidth、mSignalHeight
		 if(mOrientation==0){
			 //垂直
			mSignalWidth=mTotalWidth/mDatasInfos.size();
			mSignalHeight=mTotalHeight;
		 }else{
			 //水平
			mSignalWidth=mTotalWidth;
		 	mSignalHeight=mTotalHeight/mDatasInfos.size();
		 }
		/*还需要是得到maxPercentSize*/
		double maxPercentSize=0;
		for(OneDimensionalChartInfo indimensionalChartInfo : mDatasInfos){
			if(maxPercentSize<Math.abs(indimensionalChartInfo.getPercentSize()))maxPercentSize=Math.abs(indimensionalChartInfo.getPercentSize());
		}
		LinearLayout.LayoutParams llLayoutParams=null;
		//关于动态的添加子元素的相关信息
		if(mOrientation==0){
			// One params object is shared by all children; the cast truncates, so 600 over 7
			// entries gives 85 per slot.
			llLayoutParams= new LinearLayout.LayoutParams((int)mSignalWidth,LayoutParams.MATCH_PARENT);
		}else{
			llLayoutParams= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)mSignalHeight);
		}
		histogramItemViews= new HistogramItemView[mDatasInfos.size()];
		for(int i=0;i<mDatasInfos.size();i++){
			histogramItemViews[i]=new HistogramItemView(mContext,mDatasInfos.get(i),mSpeed,isTextAnimation,is3DEffect,mTextColor,mSignalWidth,mSignalHeight,maxPercentSize,mOrientation,i,mGraphicStatistic);
			histogramLayout.addView(histogramItemViews[i],llLayoutParams);
			// Each item reports touches through this callback; tag true shows or moves the label,
			// false hides it.
			histogramItemViews[i].setShowLineInfoInterface(new ShowTouchItemInfo(){

				@Override
				public void showTouchItemInfo(boolean tag, String touchedItemInfo,float touchItemX, float touchItemY) {
					if(tag){
						//显示定制当前触摸的文字相关信息
						if(moveTextLayoutParams==null){
							moveTextLayoutParams=new WindowManager.LayoutParams();
							moveTextLayoutParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
							moveTextLayoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
							moveTextLayoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
							moveTextLayoutParams.gravity=Gravity.TOP|Gravity.LEFT;
							moveTextLayoutParams.format=PixelFormat.TRANSLUCENT;
						}
						// The first touch creates the label and adds it to the window; later
						// touches only update its text, visibility and position.
						if(showItemInfo==null){
							mWm=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
							initShowItemInfo();
							showItemInfo.setText(touchedItemInfo);
							//调整其显示位置信息
							moveTextLayoutParams.x=(int) (touchItemX-showItemInfo.getWidth()/2);
							moveTextLayoutParams.y=(int) (touchItemY-showItemInfo.getHeight());
							mWm.addView(showItemInfo, moveTextLayoutParams);
						}else{
							showItemInfo.setText(touchedItemInfo);
							showItemInfo.setVisibility(VISIBLE);
							//调整其显示位置信息
							moveTextLayoutParams.x=(int) (touchItemX-showItemInfo.getWidth()/2);
							moveTextLayoutParams.y=(int) (touchItemY-showItemInfo.getHeight());
							mWm.updateViewLayout(showItemInfo, moveTextLayoutParams);
						}
						showItemInfo.postInvalidate();
					}else{
						// Hiding keeps the window view, so the next touch reuses it.
						if(showItemInfo!=null)showItemInfo.setVisibility(View.GONE);
					}
				}
				
			});
		}
		 // The inner layout fills this frame.
		 LayoutParams selfLayoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		 addView(histogramLayout,selfLayoutParams);
	 }
	 
	 /**
	  * The label holds at most 3 lines, is at most 200 wide, and shows centered black text over a
	  * drawable background.
	  */
	 private void initShowItemInfo(){
		 showItemInfo=new TextView(mContext);
		 showItemInfo.setMaxLines(3);
		 showItemInfo.setMaxWidth(200);
		 showItemInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_line_view_bg));
		 showItemInfo.setGravity(Gravity.CENTER);
		 showItemInfo.setTextColor(Color.BLACK);
		 showItemInfo.setVisibility(View.VISIBLE);
	 }
	
	//水平(HORIZONTAL)   垂直（VERTICAL）
	private int getOrientation(String orientation){
		if(orientation.equals("HORIZONTAL")){
			return 1;
		}else if(orientation.equals("VERTICAL")){
			return 0;
		}
		return 0;
	}
	
/**
 * Removes the floating label from the window before releasing its background, then clears the
 * inner layout and releases each item view. Afterwards the fields are null, so this view cannot be
 * used again.
 */
public void destoryResources() {

		// 断开了所有的子view与父view之间的关系，但是此view作为其他view的子view还是存在的。
		detachAllViewsFromParent();
		// 从viewGroup中移除所有的childView
		removeAllViews();
		
		if (mWm != null) {
			mWm.removeViewImmediate(showItemInfo);
			mWm = null;
		}
		LogTag.w("CF!!!", "SJDKLF");
		AndroidUtils.releaseResourceOfViewBG(showItemInfo);
		showItemInfo=null;
		
		if(histogramLayout!=null){
			histogramLayout.removeAllViews();
			histogramLayout.destroyDrawingCache();
			histogramLayout=null;
			
			// Item views are released only after they are removed from the inner layout.
			if(histogramItemViews != null){
				for(HistogramItemView itemView : histogramItemViews){
					itemView.releaseResources();
				}
			}
			histogramItemViews=null;
		}
		
		if(mDatasInfos!=null && !mDatasInfos.isEmpty()){
			mDatasInfos.clear();
			mDatasInfos=null;
		}
		mSpeed=null;
		mPlistFileLoc=null;
		mContext=null;
		moveTextLayoutParams=null;
		System.gc();
	}
	
}
