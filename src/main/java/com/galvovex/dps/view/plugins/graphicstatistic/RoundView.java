/*
 * Hosts a RoundItemView, with an info panel below it that shows the selected slice's name and
 * size, or the slice's note while the panel or its button is held. The constructor only inflates
 * the panel; initViews must be called afterwards to create the chart, lay out both children and
 * connect the selection callback. The callback stores the selected slice in chartInfo, which the
 * touch listener reads; isShowNote stops the callback from overwriting a note that is being shown.
 */
package com.galvovex.dps.view.plugins.graphicstatistic;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvovex.cebx.internal.domain.plugin.stats.GraphicStatistic;
import com.galvovex.dps.founderreader.R;

public class RoundView extends FrameLayout{

	private GraphicStatistic graphicStatistic;
	//信息资源view
	private View infoLayout;
	//环装视图主体
	private RoundItemView roundItemView;
	//信息按钮
	private Button showChartNoteBtn;
	//一维图表对象
	private OneDimensionalChartInfo chartInfo = new OneDimensionalChartInfo();
	//显示图标信息
	private TextView showCharInfoTxt;
	//判断是否显示提示信息
	private boolean isShowNote = false;
	//布局信息文件
	private LayoutInflater mLayoutInflater;
	private Context context;

	public RoundView(Context context,GraphicStatistic graphicStatistic){
		super(context);
		this.context=context;
		this.graphicStatistic=graphicStatistic;
		mLayoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		infoLayout=mLayoutInflater.inflate(R.layout.round_view_info_layout, null);
		showChartNoteBtn=(Button) infoLayout.findViewById(R.id.show_info_btn);
		showCharInfoTxt=(TextView) infoLayout.findViewById(R.id.show_info_txt);
	}
	
	/**
	 * 初始化视图资源
	 */
	public void initViews(){
		roundItemView=new RoundItemView(context, graphicStatistic);
		// The chart gets its own computed height; the info panel is placed just below it, 70% of
		// the bound box wide and centred.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,roundItemView.getViewHeight());
		addView(roundItemView,lp);
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(graphicStatistic.getBoundBox().getWidth() * 0.7f) , LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = roundItemView.getViewHeight();
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		addView(infoLayout, layoutParams);
		
		roundItemView.setTouchRotationInterface(new ShowRoundItemInfo() {
			
			@Override
			public void showRoundItemInfo(OneDimensionalChartInfo dataInfo) {
				if(!isShowNote)
				{
					chartInfo=dataInfo;
					// OR-ing in 0xff000000 makes the colour opaque: 0xFF0000 becomes 0xFFFF0000.
					int color=0xff000000 | dataInfo.getColor();
					showCharInfoTxt.setTextColor(color);
					showCharInfoTxt.setText(chartInfo.getName()+": "+dataInfo.getPercentSize());
				}
			}
		});
		infoLayout.setOnTouchListener(touchListener);
		showChartNoteBtn.setDuplicateParentStateEnabled(false);
		showChartNoteBtn.setOnTouchListener(touchListener);
	}
	
	OnTouchListener touchListener=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			// Until a slice is selected, chartInfo is the default object; with no note the touch
			// is not consumed.
			if(chartInfo.getNote()==null)return false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true for ACTION_DOWN and ACTION_MOVE keeps the gesture here, so the
				// ACTION_UP that restores the name and size arrives.
				isShowNote=true;
				showChartNoteBtn.setVisibility(View.GONE);
				showCharInfoTxt.setText(chartInfo.getNote());
				return true;
			case MotionEvent.ACTION_UP:
				isShowNote=false;
				showChartNoteBtn.setVisibility(View.VISIBLE);
				showCharInfoTxt.setText(chartInfo.getName()+": "+chartInfo.getPercentSize());
				break;
			case MotionEvent.ACTION_MOVE:
				return true;

			}
			return false;
		}
	};
	
	/**
	 * 释放资源视图
	 */
	public void releaseResources(){
		// Children are detached before the chart's bitmap is recycled; afterwards this view must
		// not be drawn again.
		clearDisappearingChildren();
		detachAllViewsFromParent();
		if(roundItemView!=null)
		{
			roundItemView.releaseResources();
			roundItemView=null;;
		}
		if(showChartNoteBtn!=null)
		{
			showChartNoteBtn.destroyDrawingCache();
			showChartNoteBtn=null;
		}
		if(showCharInfoTxt!=null)
		{
			showCharInfoTxt.setText(null);
			showCharInfoTxt.destroyDrawingCache();
			showCharInfoTxt=null;
		}
		if(infoLayout!=null)
		{
			infoLayout.destroyDrawingCache();
			infoLayout=null;
		}
		if(mLayoutInflater!=null)
		{
			mLayoutInflater=null;
		}
		chartInfo=null;
		graphicStatistic=null;
		System.gc();
	}
}
