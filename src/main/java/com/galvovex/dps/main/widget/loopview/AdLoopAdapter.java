/*
 * Supplies banner pages for a looping ViewPager through BaseLoopAdapter: each page is a full-size
 * ImageView stretched with FIT_XY and filled asynchronously from its URL by Universal Image
 * Loader.
 */
package com.galvovex.dps.main.widget.loopview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.main.widget.loopview.internal.BaseLoopAdapter;
import com.galvovex.dps.main.widget.loopview.internal.LoopData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdLoopAdapter extends BaseLoopAdapter{

	/**
	 * Shared by all pages: bitmaps are cached in memory and on disk and decoded as RGB_565, at two
	 * bytes per pixel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public AdLoopAdapter(Context context, LoopData loopData, ViewPager viewPager) {
		super(context, loopData, viewPager);
	}

	@Override
	public View instantiateItemView(String newurl, final int position) {
		View view = null;
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A null or empty URL yields a blank page, and no load is started.
		if (!TextUtils.isEmpty(newurl)) {
			ImageLoader.getInstance().displayImage(newurl, imageView, options);
		}
		view = imageView;
		return view;
	}

}
