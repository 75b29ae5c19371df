/*
 * Shows a 3D annotation built from a JSON description; an exit click goes first to the outer
 * listener, and then the GL view is paused and released.
 */
package com.galvovex.dps.view.plugins.obj3d.view;

import android.content.Context;

public class Annotation3DView extends GLESFrameLayout implements IOnClickBtnListener {
	private IOnClickBtnListener mListener;
	
	public Annotation3DView(Context context, IOnClickBtnListener listener,String name,String filePath) {
		super(context,name , filePath);
		this.setIOnClickBtnListener(this);
		this.mListener = listener;
	}	
	
	@Override
	public void onClickExitBtn() {
		mListener.onClickExitBtn();
		this.onPause();
		this.onDestory();
	}

	@Override
	public void onClickImage() {
	}
	
}
