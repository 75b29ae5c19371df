/*
 * Supplies a Gallery with one image view per page. Each view shows a reflected bitmap built from
 * the path list at the render size, or the worker's loading image when no path exists for that
 * position. The count comes from the page number, not from the path list, so positions past the
 * end of the list still get a placeholder. Views are created as CoverFlowImage with one shared
 * layout params object and reused through convertView. removeAllItems recycles the held bitmaps,
 * clears the worker's caches and drops every reference, which ends the adapter's use.
 */
package com.galvovex.dps.core.openflow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galvovex.dps.utils.image.ImageUtils;
import com.galvovex.dps.utils.image.ImageWorker;

import java.util.ArrayList;
import java.util.List;

public class CoverImageAdapter extends BaseAdapter {
	private Context mContext;
	// 封面
	private List<String> mImgPaths;
	public static final int IMG_V_HEIGHT = 420;
	public static final int IMG_V_WIDTH = 384;
	private ImageWorker mImageWorker;
	private Gallery.LayoutParams mGalleryParams;
	private int mRenderWidth;
	private int mRenderHeight;
	private int mPageNum;

	private ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();

	public CoverImageAdapter(Context context, int pageNum, int defaultResID,
			List<String> imgPaths, int renderWidth, int renderHeight) {
		mContext = context;
		mImgPaths = imgPaths;
		mPageNum = pageNum;
		mRenderWidth = renderWidth;
		mRenderHeight = renderHeight;
		mGalleryParams = new Gallery.LayoutParams(mRenderWidth, mRenderHeight);
		mImageWorker = new ImageWorker(context);
		mImageWorker.setLoadingImage(defaultResID);

	}

	public void removeInVisibleImage(int viewId) {

		for (int i = 0; i < mBitmaps.size(); i++) {
			if (i != viewId - 1 && i != viewId && i != viewId + 1) {
				Bitmap b = mBitmaps.get(i);
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
			mBitmaps.remove(i);
		}
	}

	/**
	 * Leaves the context, paths and image worker null, so no other method that uses them may run
	 * afterwards.
	 */
	public void removeAllItems() {
		mContext = null;
		if (mImgPaths != null)
			mImgPaths.clear();
		mImgPaths = null;

		for (Bitmap b : mBitmaps) {
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		mBitmaps.clear();
		mBitmaps = null;
		mImageWorker.getImageCache().clearCaches();
		mImageWorker.setImageCache(null);
		mImageWorker = null;
		System.gc();
	}

	@Override
	public int getCount() {
		return mPageNum;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new CoverFlowImage(mContext);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(mGalleryParams);
		} else {
			// A reused view keeps the layout params and scale type it got when it was created;
			// only its bitmap is replaced below.
			imageView = (ImageView) convertView;
		}

		if (mImgPaths == null || mImgPaths.isEmpty()
				|| mImgPaths.size() <= position) {
			imageView.setImageBitmap(mImageWorker.getLoadingImage());
		} else {
			Bitmap bitmap = ImageUtils.createReflectedImage(
					mImgPaths.get(position), mRenderWidth, mRenderHeight);
			imageView.setImageBitmap(bitmap);
		}

		return imageView;
	}

	/**
	 * Halves for each step away from the centre: offset 0 gives 1 and offset -2 gives 1/4. The
	 * focused flag does not affect the result.
	 */
	public float getScale(boolean focused, int offset) {
		/* Formula: 1 / (2 ^ offset) */
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

}
