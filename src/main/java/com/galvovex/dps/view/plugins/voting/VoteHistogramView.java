/*
 * Builds a vertical stack of VoteHistogramItem bars, one per vote option, from parallel lists of
 * option texts and vote counts. The constructor first turns each count into a chart entry whose
 * label is either the raw count or its share of all votes. It then creates one row per entry,
 * gives every row an equal part of the total height, and scales all bars against the highest
 * count. destoryView tears the rows down and stops their animations.
 */
package com.galvovex.dps.view.plugins.voting;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galvovex.cebx.internal.domain.plugin.voting.VoteContent;
import com.galvovex.dps.view.plugins.graphicstatistic.GraphicStatisticEnum;
import com.galvovex.dps.view.plugins.graphicstatistic.OneDimensionalChartInfo;

import java.util.ArrayList;
import java.util.List;

public class VoteHistogramView extends FrameLayout{
	static float mSignalWidth;
	private float mSignalHeight;
	public float mTotalWidth,mTotalHeight;
	private GraphicStatisticEnum.Speed mSpeed = GraphicStatisticEnum.Speed.NORMAL;
	private int mOrientation = LinearLayout.VERTICAL;
	private boolean isTextAnimation = true; 
	private boolean is3DEffect = true;
	
	private Context context;
	private String resultStyle = "RATIO";
	private ArrayList<VoteContent> votecontent;
	private int voteResult[];
	private int voteItemCount;
	private LinearLayout histogramLayout ;
	private VoteHistogramItem [] histogramItemView;
	private List<OneDimensionalChartInfo> listDatas ;
	
    
    public VoteHistogramView(Context context) {
        super(context);
        this.context = context;
        }
    /**
     * voteResults is read by index for each voteContents entry, so it needs at least as many
     * elements; results selects COUNT or RATIO labels.
     */
    public VoteHistogramView(Context context, ArrayList<VoteContent> voteContents, int [] voteResults,float width,float height,String results
    		) {
        super(context);
        this.context = context;
        this.mTotalWidth=width;
        this.mTotalHeight = height;
        this.resultStyle=results;
        histogramLayout= new LinearLayout(context);
        histogramLayout.setOrientation(mOrientation);
		votecontent = voteContents;
		voteResult = voteResults;
		voteItemCount = voteContents.size();
        formatListDatas();
        initViews();
    	}
	private void formatListDatas() {
		listDatas= new ArrayList<OneDimensionalChartInfo>();
		getMaxVoteResult();
		int totalCount = getTotalVoteCount();
		for(int i = 0;i<voteItemCount;i++){
		    String result = null;
			// Any style other than COUNT or RATIO leaves result null, which the concatenation
			// below writes as the text null.
			if(resultStyle.equals("COUNT")){
				result = voteResult[i]+"";
		    }
		    else if(resultStyle.equals("RATIO")){
		    	// The percentage is truncated, not rounded, to one decimal: 1 of 3 votes gives
		    	// 33.333334, cut to 33.3%; a total of zero shows 0.0%.
		    	float percent =(totalCount==0? 0 : ((float)voteResult[i]/totalCount))*100; 
		    	String pe = percent+"";
				result=pe.substring(0, pe.indexOf(".")+2)+"%";
		    }
				
		OneDimensionalChartInfo dimensionalChartinfo = new OneDimensionalChartInfo();
		dimensionalChartinfo.setColor(Color.GRAY);
	    dimensionalChartinfo.setName("");
		dimensionalChartinfo.setNote(result+"  "+votecontent.get(i).getVoteItem());
		// The bar length uses the raw count, not the percentage, so every bar is measured against
		// the highest count.
		dimensionalChartinfo.setPercentSize(voteResult[i]);
		listDatas.add(dimensionalChartinfo);	
			
		}
	}
	private int getMaxVoteResult() {
		int max = 0;
		for(int i =0;i<voteItemCount;i++){
			if(voteResult[i]>max){
				max = voteResult[i];
			}
		}
		return max;
	}
	private int getTotalVoteCount() {
		int total = 0;
		for(int i =0;i<voteItemCount;i++){
			total = total + voteResult[i];
		}
		return total;
	}
	protected void initViews() {
		mSignalWidth = mTotalWidth;
		// Each row gets an equal share of the height: 400 px in total over 4 options gives 100 px
		// rows.
		mSignalHeight = mTotalHeight/voteItemCount;
		// Passed to every item so that the option with the most votes fills 80% of the row width.
		float maxValue = getMaxVoteResult();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) mSignalHeight);
        histogramItemView = new VoteHistogramItem[voteItemCount];
		for (int i = 0; i < voteItemCount; i ++) {
			histogramItemView[i] = new VoteHistogramItem(context, listDatas.get(i), mSpeed, isTextAnimation, is3DEffect, mSignalWidth, mSignalHeight, maxValue,  mOrientation, i);
			histogramLayout.addView(histogramItemView[i], lp);
		}
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(histogramLayout, flp);
	}
	
	
	/**
	 * Only the constructor that takes vote data creates histogramLayout; for a view built with the
	 * one-argument constructor, the item cleanup inside the null check is skipped.
	 */
	protected void destoryView() {
		removeAllViews();
		detachAllViewsFromParent();
		if(histogramLayout!=null){
			histogramLayout.removeAllViews();
			histogramLayout.destroyDrawingCache();
		histogramLayout = null;
		// Each item's destroy interrupts its animation thread if it is still running.
		for(VoteHistogramItem item:histogramItemView){
			item.destroy();
			item.destroyDrawingCache();
		}
		histogramItemView = null;
		if (!listDatas.isEmpty()) {
			listDatas.clear();
			listDatas = null;
		}
		}
		mSpeed = null;
		voteResult = null;	
		context = null;
		this.destroyDrawingCache();
		
	}

}
