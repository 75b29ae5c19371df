/*
 * Holds two static helpers for slideshow views: one recycles the bitmap behind an ImageView, the
 * other turns a Box into absolute FrameLayout placement.
 */
package com.galvovex.dps.view.plugins.slide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.dps.utils.LogTag;

public class Utils
{
	
	public static void destoryImageViewSrc(ImageView imageView){
		if (imageView == null)
			return;
		try{
			// A drawable that is absent or not a BitmapDrawable throws here; the catch logs it and
			// nothing is recycled.
			BitmapDrawable bid = (BitmapDrawable) imageView.getDrawable(); 
			bid.setCallback(null);
			Bitmap b = bid.getBitmap();
			if (b != null && !b.isRecycled())
				b.recycle();
		}catch (Exception e) {
			LogTag.w("Founder DPSClient", "destoryImageViewSrc:"+e.getMessage());
		}
	}
	
	/**
	 * 根据盒子生产layout <br>
	 * 
	 * @param box
	 * @return
	 */
	public static FrameLayout.LayoutParams getLayoutParams(Box box) {
		
		// Size comes from the box and position from its left and top margins, anchored top-left
		// inside the FrameLayout.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(box.getWidth() , box.getHeight() , Gravity.LEFT);
		param.leftMargin = box.getLeftMargin();
		param.topMargin = box.getTopMargin();
		return param;
	}
}
