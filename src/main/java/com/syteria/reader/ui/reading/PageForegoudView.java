/*
 * Overlays a page with an ads action view and two serial chapter views, each filling the frame.
 * Children added later draw on top, so the second chapter view is uppermost. reset hides all three
 * while they keep their layout space.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.dps.founderreader.R;

public class PageForegoudView extends FrameLayout {
	
	
	private final SerialChapterView mFirstSerialView;
	private final SerialChapterView mSecondSerialView;
	private final View mAdsActionView;
	
	public PageForegoudView(Context context) {
		super(context);
		
		mFirstSerialView = new SerialChapterView(context, null);
		mSecondSerialView = new SerialChapterView(context, null);
		
		// Inflated without a parent, so the layout root's own params are dropped and the fill
		// params below apply instead.
		mAdsActionView = LayoutInflater.from(context).inflate(R.layout.reading__screen_ads_action_view, null);
		
		addView(mAdsActionView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		addView(mFirstSerialView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		addView(mSecondSerialView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}
	
	public View getAdsActionView() {
		return mAdsActionView;
	}
	
	public SerialChapterView getFirstSerialChapterView() {
		return mFirstSerialView;
	}

	public SerialChapterView getSecondSerialChapterView() {
		return mSecondSerialView;
	}
	
	public void reset() {
		mAdsActionView.setVisibility(View.INVISIBLE);
		mFirstSerialView.setVisibility(View.INVISIBLE);
		mSecondSerialView.setVisibility(View.INVISIBLE);
	}
	
}
