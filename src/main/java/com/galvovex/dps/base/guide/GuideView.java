/*
 * Frame layout holding a Gallery that shows five bundled guide drawables, landscape or portrait
 * according to the flag passed in. reloadResources swaps in the set for a new orientation and
 * tells the adapter; destroy releases the gallery, adapter and list.
 */
package com.galvovex.dps.base.guide;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.galvovex.dps.founderreader.R;

import java.util.ArrayList;

public class GuideView extends FrameLayout{
	
	private Context mContext;
	private ArrayList<Integer> mGuideImages = new ArrayList<Integer>();
	private Gallery mGuideView;
	private GuideViewAdapter mGuideAdapter;

	public GuideView(Context context,boolean isLandscape){
		super(context);
		this.mContext = context;
		mGuideView = new Gallery(mContext);
		Gallery.LayoutParams params = new Gallery.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// The same five-image choice is repeated in reloadResources, so the two lists must be kept
		// in step.
		if(isLandscape){
			//load horizontal resources
			mGuideImages.add(R.drawable.guide_h_01);
			mGuideImages.add(R.drawable.guide_h_02);
			mGuideImages.add(R.drawable.guide_h_03);
			mGuideImages.add(R.drawable.guide_h_04);
			mGuideImages.add(R.drawable.guide_h_05);
		} else {
			//load vertical resources
			mGuideImages.add(R.drawable.guide_v_01);
			mGuideImages.add(R.drawable.guide_v_02);
			mGuideImages.add(R.drawable.guide_v_03);
			mGuideImages.add(R.drawable.guide_v_04);
			mGuideImages.add(R.drawable.guide_v_05);
		}
		mGuideAdapter = new GuideViewAdapter(mContext, mGuideImages);
		mGuideView.setAdapter(mGuideAdapter);
		this.addView(mGuideView, params);
	}
	
	public void reloadResources(boolean isLandscape){
		// The old list is cleared before a new one is built. The adapter keeps the old list until
		// setList, and notifyDataSetChanged comes only after that call, so the gallery redraws
		// from the new five.
		mGuideImages.clear();
		mGuideImages = new ArrayList<Integer>();
		if(isLandscape){
			//load horizontal resources
			mGuideImages.add(R.drawable.guide_h_01);
			mGuideImages.add(R.drawable.guide_h_02);
			mGuideImages.add(R.drawable.guide_h_03);
			mGuideImages.add(R.drawable.guide_h_04);
			mGuideImages.add(R.drawable.guide_h_05);
		} else {
			//load vertical resources
			mGuideImages.add(R.drawable.guide_v_01);
			mGuideImages.add(R.drawable.guide_v_02);
			mGuideImages.add(R.drawable.guide_v_03);
			mGuideImages.add(R.drawable.guide_v_04);
			mGuideImages.add(R.drawable.guide_v_05);
		}
		mGuideAdapter.setList(mGuideImages);
		mGuideAdapter.notifyDataSetChanged();
	}
	
	/**
	 * After this every field that reloadResources uses is null, so it must not be called again.
	 */
	public void destroy(){
		mGuideView.destroyDrawingCache();
		mGuideView = null;
		mGuideAdapter = null;
		mGuideImages.clear();
		mGuideImages = null;
	}
	
}
