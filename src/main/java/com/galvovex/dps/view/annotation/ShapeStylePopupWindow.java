/*
 * Shows a grid popup of twenty drawing shapes under an anchor view and reports the tapped shape's
 * key to a callback. Five parallel arrays, indexed by grid position, give each shape its key,
 * label, normal image, selected image and the icon placed on the anchor view. mCurrentPosition
 * holds the highlighted cell; a tap stores it, notifies the callback, changes the anchor's icon
 * and redraws the grid. show() can clear the highlight for some tool names, and outside code can
 * read or set the position.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

public class ShapeStylePopupWindow {
	/**
	 * EveryLineCount is the number of cells per row; together with SPACE and EveryLineHeight it
	 * sets the popup height in initLayout.
	 */
	private final static int WIDTH = AndroidUtils.transform(390);
	private final static int SPACE = 30;
	private final static int EveryLineHeight = 75;
	private final static int EveryLineCount = 5;
	private Context mContext;
	private View mShapeStyleView;
	/**
	 * Set only by the first constructor; the second leaves it null and relies on its own callback.
	 */
	private OnClickButtonsListener onCkickButtonsListener;

	private GridView mShapeStyleGridView;
	private PopupWindow mShapeStylePopupWindow;
	private ShapeStyleAdapter mShapeStyleAdapter;

	/**
	 * Receives the key of each tapped shape; taps do nothing while it is null.
	 */
	private onShapeStyleSelected onStyleSelected;

	public interface onShapeStyleSelected {
		public void onStyleSelected(String styleName);
	}

	/**
	 * Forwards each selection to OnClickButtonsListener.onShapeStyleSelected.
	 */
	public ShapeStylePopupWindow(Context context,
			OnClickButtonsListener clickListener, View view) {
		mContext = context;
		onCkickButtonsListener = clickListener;
		mShapeStyleView = view;
		initLayout();
		setShapeStyleSelected(new onShapeStyleSelected() {

			@Override
			public void onStyleSelected(String style) {
				onCkickButtonsListener.onShapeStyleSelected(style);
			}
		});
	}

	/**
	 * Uses the given callback directly instead of an OnClickButtonsListener.
	 */
	public ShapeStylePopupWindow(Context context, onShapeStyleSelected style,
			View view) {
		mContext = context;
		mShapeStyleView = view;
		initLayout();
		setShapeStyleSelected(style);
	}

	public void setShapeStyleSelected(onShapeStyleSelected style) {
		this.onStyleSelected = style;
	}

	/**
	 * -1 means no cell is highlighted; any other value is an index into the shape arrays.
	 */
	private int mCurrentPosition = -1;

	/**
	 * Keys, shapes and the three drawable arrays must keep the same length and order, because one
	 * grid position indexes all five.
	 */
	public final String[] Keys = new String[] { "line", "rect", "square",
			"ellipse", "circle", "triangle", "diamond", "polygon",
			"parallelogram", "quadrangle", "lines", "grid", "cuboid", "cube",
			"cylinder","halfcylinder","torus","halftorus","arc_compass","arc_cse"};

	public final String[] shapes = new String[] { "直线段", "矩形", "正方形", "椭圆",
			"圆", "三角形", "菱形", "多边形", "平行四边形", "四边形", "折线", "网格", "长方体", "正方体",
			"圆柱体","半圆柱体","圆环体","半圆环体","圆规圆弧","圆心圆弧" };

	public final int[] drawables_unse = { R.drawable.draw_line_unse,
			R.drawable.draw_rect_unse, R.drawable.draw_square_unse,
			R.drawable.draw_ellipse_unse, R.drawable.draw_circle_unse,
			R.drawable.draw_triangle_unse, R.drawable.draw_diamond_unse,
			R.drawable.draw_polygon_unse, R.drawable.draw_parallelogram_unse,
			R.drawable.draw_quadrangle_unse, R.drawable.draw_lines_unse,
			R.drawable.draw_grid_unse, R.drawable.draw_cuboid_unse,
			R.drawable.draw_cube_unse, R.drawable.draw_cylinder_unse,
			R.drawable.draw_halfcylinder_unse,R.drawable.draw_torus_unse,
			R.drawable.draw_halftorus_unse,R.drawable.draw_arc_compass_unse,
			R.drawable.draw_arc_cse_unse};
	public final int[] drawables_se = { R.drawable.draw_line_se,
			R.drawable.draw_rect_se, R.drawable.draw_square_se,
			R.drawable.draw_ellipse_se, R.drawable.draw_circle_se,
			R.drawable.draw_triangle_se, R.drawable.draw_diamond_se,
			R.drawable.draw_polygon_se, R.drawable.draw_parallelogram_se,
			R.drawable.draw_quadrangle_se, R.drawable.draw_lines_se,
			R.drawable.draw_grid_se, R.drawable.draw_cuboid_se,
			R.drawable.draw_cube_se, R.drawable.draw_cylinder_se, 
			R.drawable.draw_halfcylinder_se,R.drawable.draw_torus_se,
			R.drawable.draw_halftorus_se,R.drawable.draw_arc_compass_se,
			R.drawable.draw_arc_cse_se };
	public final int[] drawables_icon = { R.drawable.draw_line_icon,
			R.drawable.draw_rect_icon, R.drawable.draw_square_icon,
			R.drawable.draw_ellipse_icon, R.drawable.draw_circle_icon,
			R.drawable.draw_triangle_icon, R.drawable.draw_diamond_icon,
			R.drawable.draw_polygon_icon, R.drawable.draw_parallelogram_icon,
			R.drawable.draw_quadrangle_icon, R.drawable.draw_lines_icon,
			R.drawable.draw_grid_icon, R.drawable.draw_cuboid_icon,
			R.drawable.draw_cube_icon, R.drawable.draw_cylinder_icon,
			R.drawable.draw_halfcylinder_icon,R.drawable.draw_torus_icon,
			R.drawable.draw_halftorus_icon,R.drawable.draw_arc_compass_icon,
			R.drawable.draw_arc_cse_icon};

	private void initLayout() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.annotation_linestyle_grid, null);

		mShapeStyleGridView = (GridView) layout.findViewById(R.id.shapeGridView);
		if (mShapeStyleAdapter == null) {
			mShapeStyleAdapter = new ShapeStyleAdapter(mContext);
		}
		mShapeStyleGridView.setAdapter(mShapeStyleAdapter);

		mShapeStylePopupWindow = new PopupWindow(mContext);
		mShapeStylePopupWindow.setContentView(layout);
		mShapeStylePopupWindow.setWidth(WIDTH);
		// Twenty keys at five per row give 4 rows, so the height is transform(30 + 4 * 75) =
		// transform(330).
		int lines = getLines(Keys.length, EveryLineCount);
		int height = AndroidUtils.transform(SPACE + lines * EveryLineHeight);
		mShapeStylePopupWindow.setHeight(height);
		mShapeStylePopupWindow.setOutsideTouchable(false);
		mShapeStylePopupWindow.setFocusable(true);

		// An empty BitmapDrawable replaces the popup's default background.
		mShapeStylePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mShapeStylePopupWindow.update();
	}

	/**
	 * Ceiling division: 20 items at 5 per row give 4 rows, and 21 give 5.
	 */
	int getLines(int total, int every) {
		return total % every == 0 ? (total / every) : ((total / every) + 1);
	}

	/**
	 * show below the anchor view with a horizontal offset
	 */
	public void show(View v, String s) {
		// These tool names clear the highlight, so the grid shows no selected shape when it is
		// next drawn.
		if (s != null
				&& (s.equals("select")
						|| s.equals("splines") || s
							.equals("earser"))) {
			mCurrentPosition = -1;
		}

		/* set an offset to make current window in the center */
		int xposOffset = -(WIDTH / 2) + v.getWidth() / 2;
		mShapeStylePopupWindow.showAsDropDown(v, xposOffset, 5);
	}

	public void showAtLocation(View view, int gravity, int x, int y) {
		mShapeStylePopupWindow.showAtLocation(view, gravity, x, y);
	}

	public void dismiss() {
		mShapeStylePopupWindow.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		mShapeStylePopupWindow.setOnDismissListener(onDismissListener);
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	/**
	 * Changes only the stored index; the grid shows it the next time its cells are drawn.
	 */
	public void setCurrentPasition(int position) {
		mCurrentPosition = position;
	}

	public void resetCurrentPosition() {
		mCurrentPosition = -1;
	}

	/**
	 * Draws one cell per shape and holds the tap handling, reading and writing the outer class's
	 * selection state.
	 */
	class ShapeStyleAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;

		class ViewHolder {
			public ImageView imageView;
		}

		public ShapeStyleAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			// The count comes from shapes, while the popup height comes from Keys, which is one
			// more reason the arrays must stay the same length.
			return shapes.length;
		}

		@Override
		public Object getItem(int position) {
			return shapes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the inflated cell and its ViewHolder when the grid recycles a view, so
			// findViewById runs only once per cell view.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.annotation_linestyle_grid_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.shapestyle_imageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The highlight is chosen on every bind, so a recycled cell never keeps a stale
			// selected image.
			if (mCurrentPosition == position) {
				holder.imageView
						.setBackgroundResource(drawables_se[position]);
			} else {
				holder.imageView
						.setBackgroundResource(drawables_unse[position]);
			}
			// A new listener on each bind captures this call's position, so a recycled view
			// reports its current cell.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onStyleSelected != null) {
						mCurrentPosition = position;
						onStyleSelected.onStyleSelected(Keys[position]);
						mShapeStyleView
								.setBackgroundResource(drawables_icon[position]);
						// Rebinds every cell so the old highlight clears and the new one shows;
						// the popup stays open.
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
	}
}
