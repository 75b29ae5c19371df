/*
 * Image view showing the return-to-shelf selector drawable, placed top-left in a FrameLayout with
 * left and top margins of AndroidUtils.transform(20); deleteBitmap passes it to AndroidUtils to
 * release its image.
 */
package com.galvovex.dps.core.openflow.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

public class MyBookShelfView extends ImageView {
	public MyBookShelfView(Context context) {
		super(context);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
		flp.leftMargin = AndroidUtils.transform(20);
		flp.topMargin = AndroidUtils.transform(20);
		this.setLayoutParams(flp);
		this.setImageResource(R.drawable.topmenu_returnshelf_selector);

	}
	
	public void deleteBitmap(){
		AndroidUtils.releaseResourceOfImageView(this);
	}
}
