/*
 * Image view that invalidates itself after each horizontal offset, so it redraws whenever its
 * parent shifts it sideways.
 */
package com.galvovex.dps.core.openflow.view;

import android.content.Context;
import android.widget.ImageView;

public class CoverFlowImage extends ImageView{
	
	public CoverFlowImage(Context context) {
		super(context);
	}
	
	@Override
	public void offsetLeftAndRight(int offset) {
		super.offsetLeftAndRight(offset);
		invalidate();
	}

}
