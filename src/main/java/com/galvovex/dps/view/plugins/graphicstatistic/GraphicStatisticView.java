/*
 * Hosts one statistics-chart plugin as a FrameLayout sized and placed by the plugin's bounding
 * box. initialize stores the plugin, builds its animation pair and sets the layout, so it must run
 * before onRender or playAnimation, which read those fields. onRender adds a single histogram,
 * round or line child chosen by the plugin's style string. destroy and releaseResources remove the
 * children and release whichever child field is set. isRelease starts true and is only ever
 * assigned true, so each onRender call with a matching style adds another child.
 */
package com.galvovex.dps.view.plugins.graphicstatistic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.stats.GraphicStatistic;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginView;

public class GraphicStatisticView extends FrameLayout  implements PluginView<GraphicStatistic> {

	private GraphicStatistic mGraphicStatistic;
	private HistogramView mHistogramView;
	private RoundView roundView;
	private LineView lineView;
	private boolean isRelease = true;
	private AnimationPair mAnimationPair;

	public GraphicStatisticView(Context context) {
		super(context);
	}

	@Override
	public void initialize(GraphicStatistic mGraphicStatistic) {
		LogTag.i("", "当前组件是统计图表");
		this.mGraphicStatistic = mGraphicStatistic;
		// The animation pair is built from the plugin's animations, scaled to the page width and
		// height, and is what playAnimation later starts.
		this.mAnimationPair = AnimationUtil.getAnimationPair(this.mGraphicStatistic.getPluginAnimations(), this.mGraphicStatistic.getPageWidth(), this.mGraphicStatistic.getPageHeight());
		setLayout(mGraphicStatistic.getBoundBox());
		// Renders this view and its chart children in a software layer instead of a hardware one.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * An unknown style adds nothing and a null style throws NullPointerException; each child fills
	 * this view and gets initViews only after it is attached.
	 */
	private void addedGraphStatisticDifferentView(String style) {
		if (style.equals("HISTOGRAM")) {
			mHistogramView = new HistogramView(getContext(),mGraphicStatistic);
			addView(mHistogramView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			mHistogramView.initViews();
		} else if (style.equals("ROUND")) {
			roundView = new RoundView(getContext(),mGraphicStatistic);
			addView(roundView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			roundView.initViews();
		} else if (style.equals("LINE")) {
			lineView = new LineView(getContext(),mGraphicStatistic);
			addView(lineView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			lineView.initViews();
		}
	}

	@Override
	public void onRender() {
		if(isRelease){
		    addedGraphStatisticDifferentView(mGraphicStatistic.getStyle());// 根据统计图的类型选择添加视图种类
		}
	}

	public void onPause(){
		
	}

	public void onResume(){
		
	}
	
	@Override
	public void destroy() {
		// Unlike releaseResources this keeps mGraphicStatistic, so a later onRender can build the
		// chart again.
		getView().clearAnimation();
		isRelease = true;
		removeAllViews();
		if (mHistogramView != null){
			mHistogramView.removeAllViews();
			mHistogramView.destoryResources();
			mHistogramView = null;
		}
		if(roundView != null){
			roundView.removeAllViews();
			roundView.releaseResources();
			roundView.destroyDrawingCache();
			roundView = null;
		}
		if(lineView != null){
			lineView.removeAllViews();
			lineView.releaseResources();
			lineView.destroyDrawingCache();
			lineView = null;
		}
	}

	/**
	 * The box gives a fixed pixel size, and its left and top margins give the position inside the
	 * parent FrameLayout.
	 */
	private void setLayout(Box bbox) {
		int width = bbox.getWidth();
		int height = bbox.getHeight();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.LEFT);
		params.leftMargin = (bbox.getLeftMargin());
		params.topMargin = (bbox.getTopMargin());
		this.setLayoutParams(params);
	}

	@Override
	public void playAnimation() {
		this.mAnimationPair.startAnimation(this);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void releaseResources() {
		// This also detaches the children and drops the plugin reference, so initialize must be
		// called again before onRender or any other use.
		isRelease = true;
		removeAllViews();
		detachAllViewsFromParent();
		if (mHistogramView != null){
			mHistogramView.removeAllViews();
			mHistogramView.destoryResources();
			mHistogramView = null;
		}
		if(roundView != null){
			roundView.removeAllViews();
			roundView.releaseResources();
			roundView.destroyDrawingCache();
			roundView = null;
		}
		if(lineView != null){
			lineView.removeAllViews();
			lineView.releaseResources();
			lineView.destroyDrawingCache();
			lineView = null;
		}
		System.gc();
		mGraphicStatistic = null;
	}
}
