/*
 * A transparent overlay that hosts a ButtonViews bar at its bottom centre and passes its own
 * lifecycle calls on to that bar. The view builds the bar in the constructor and starts hidden.
 * show and dismiss switch visibility, and dismiss also resets the bar first. onRelease and
 * setOnExitListener delegate straight to the bar.
 */
package com.galvovex.dps.view.plugins.recoderplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.popup.AbstractIconView;
import com.galvovex.dps.view.plugins.recoderplayer.views.ButtonViews;

public class RecorderAndPlayerView extends AbstractIconView {
	ButtonViews buttonViews;
	private static final String TAG = "RecorderAndPlayerView";
	private Context context;
	public RecorderAndPlayerView(Context context,String filePath) {
		super(context);
		this.context=context;
		// An alpha of 00 makes the background fully transparent, so only the bar is visible.
		setBackgroundColor(Color.parseColor("#00ffffff"));
		initializedView(filePath);
		if(buttonViews!=null){
			setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// keep the parent from intercepting touch events
					v.getParent().requestDisallowInterceptTouchEvent(true);
					// Returning false leaves the event unconsumed, so child views still get it;
					// the listener only stops ancestors from intercepting the gesture.
					return false;
				}
			});
		}
	}
	private void initializedView(String filePath) {
		// This runs inside the constructor, before the view has a parent, so getRootView resolves
		// to this view itself.
		buttonViews = new ButtonViews(context,this,filePath,getRootView());
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.BOTTOM);
		params.bottomMargin=30;
		// This replaces the BOTTOM gravity given to the constructor above with bottom-centre.
		params.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				
		addView(buttonViews,params);
		// The overlay stays hidden until show() is called.
		setVisibility(View.INVISIBLE);
	}
	@Override
	public void setOnExitListener(IOnExitListener iOnExitListener) {
		buttonViews.setOnExitListener(iOnExitListener);
	}
	
	@Override
	public void onRelease()
	{
		LogTag.w("CF", "RecorderAndPlayerView release");
		if(buttonViews != null)
		{
			buttonViews.release();
		}
	}
	
	@Override
	public void show() {
		LogTag.i(TAG, "show()");
		setVisibility(View.VISIBLE);
	}

	@Override
	public void dismiss() {
		// The bar is reset before hiding, so the next show() starts from its initial state.
		buttonViews.reset();
		LogTag.i(TAG, "dismiss()");
		setVisibility(View.INVISIBLE);
	}
}
