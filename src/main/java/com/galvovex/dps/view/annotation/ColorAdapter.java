/*
 * Supplies the palette's colour grid: each position shows one fixed colour square, drawn with the
 * selected drawable at mCurrentPosition and with the unselected drawable everywhere else.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

public class ColorAdapter extends BaseAdapter {
	/**
	 * colors, drawable_unse and drawable_se each hold 12 entries matched by index, so position 0
	 * uses colors[0], drawable_se[0] and drawable_unse[0]. Every colour here has alpha ff, i.e. is
	 * fully opaque. A new colour needs an entry in the same slot of all three arrays.
	 */
	public static final int[] colors = new int[] { 0xffff0000, 0xfffe4e02, 0xfffcb501, 0xfffadc00, 0xff30a12b, 0xff03968c, 0xff034883, 0xff0b2b82,
        0xff5e13b8, 0xff9f017c, 0xff000000, 0xffffffff };
	
	public static final int[] drawable_unse = new int[]{ R.drawable.draw_red_unse, R.drawable.draw_pink_unse, R.drawable.draw_orange_unse, R.drawable.draw_yellow_unse, R.drawable.draw_green_unse, R.drawable.draw_cyan_unse,
			R.drawable.draw_blue_unse, R.drawable.draw_darkblue_unse, R.drawable.draw_purple_unse, R.drawable.draw_fuchsia_unse, R.drawable.draw_black_unse,
			R.drawable.draw_white_unse };
	
	public static final int[] drawable_se = new int[] { R.drawable.draw_red_se, R.drawable.draw_pink_se, R.drawable.draw_orange_se, R.drawable.draw_yellow_se, R.drawable.draw_green_se, R.drawable.draw_cyan_se, R.drawable.draw_blue_se,
			R.drawable.draw_darkblue_se, R.drawable.draw_purple_se, R.drawable.draw_fuchsia_se, R.drawable.draw_black_se, R.drawable.draw_white_se };
	private Context mContext;
	private static final int WIDTH = AndroidUtils.transform(32);// 颜色块宽度
	private static final int HEIGHT = AndroidUtils.transform(32);// 颜色块高度
	private int mCurrentPosition = 0;
	public ColorAdapter(Context context){
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The background is set on every call, for new and recycled cells alike, so a reused cell
		// never keeps the previous position's selection state.
		if (convertView == null) {
			convertView = new View(mContext);
			convertView.setLayoutParams(new AbsListView.LayoutParams(WIDTH, HEIGHT));
		}
		// 设置当前状态的背景
		if (mCurrentPosition == position) {
			convertView.setBackgroundResource(drawable_se[position]);
		} else {
			convertView.setBackgroundResource(drawable_unse[position]);
		}
		
		return convertView;
	}
	
	/**
	 * Does not refresh the grid; cells show the new selection only when rebound, e.g. after
	 * notifyDataSetChanged. A value outside 0..11 matches no cell, so every square shows as
	 * unselected.
	 */
	public void setCurrentPosition(int current){
		this.mCurrentPosition = current;
	}
	
	public int getCurrentPosition(){
		return mCurrentPosition;
	}
}
