package com.galvovex.dps.main.widget.loopview.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages of a loop banner: one page per item of the LoopData (the subclass makes the page's view
 * from the item's picture URL), repeated so that paging wraps around. A tap on a page tells the
 * OnItemClickListener the item's index.
 */
public abstract class BaseLoopAdapter extends PagerAdapter {
	/** Pages per item, so that the user can page on both ways from the middle. */
	public static final int REPEAT = 1000;

	public interface OnItemClickListener {
		void onItemClick(PagerAdapter adapter, View view, int position, int realPosition);
	}

	protected final Context mContext;
	protected final ViewPager mViewPager;
	private LoopData data;
	private OnItemClickListener listener;

	public BaseLoopAdapter(Context context, LoopData data, ViewPager viewPager) {
		this.mContext = context;
		this.data = data;
		this.mViewPager = viewPager;
	}

	/** The view of the page showing the picture at url; position is the item's index. */
	public abstract View instantiateItemView(String url, int position);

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
		View image = instantiateItemView(data.items.get(index).imgUrl, index);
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
