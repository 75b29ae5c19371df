package com.galvovex.dps.main.widget.loopview.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages of a loop banner: one picture per item of the LoopData, repeated so that paging wraps
 * around. A tap on a picture tells the OnItemClickListener the item's index.
 */
public class BaseLoopAdapter extends PagerAdapter {
	/** Pages per item, so that the user can page on both ways from the middle. */
	static final int REPEAT = 1000;

	public interface OnItemClickListener {
		void onItemClick(PagerAdapter adapter, View view, int position, int realPosition);
	}

	private final Context context;
	private LoopData data;
	private OnItemClickListener listener;

	public BaseLoopAdapter(Context context, LoopData data) {
		this.context = context;
		this.data = data;
	}

	public void setLoopData(LoopData data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public LoopData getLoopData() {
		return data;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public int realCount() {
		return data == null || data.items == null ? 0 : data.items.size();
	}

	@Override
	public int getCount() {
		int n = realCount();
		return n <= 1 ? n : n * REPEAT;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final int index = position % realCount();
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = data.items.get(index).imgUrl;
		if (url != null && ImageLoader.getInstance().isInited()) ImageLoader.getInstance().displayImage(url, image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onItemClick(BaseLoopAdapter.this, v, index, position);
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
