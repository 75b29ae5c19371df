/*
 * Shows a popup grid for picking a drawing shape and reports the chosen shape key to a listener.
 * The constructor builds the popup and grid through initLayout, and ShapeStyleAdapter draws one
 * cell per shape from five parallel arrays that share an index. A tap stores the index in
 * mCurrentPosition, sends the matching key, puts the shape's icon on the view passed to the
 * constructor and redraws the grid. show() anchors the popup under a view and clears the selection
 * for some tool types, and callers can also read or set the selection directly.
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

public class PdfShapeStylePopupWindow {
	/**
	 * Popup width in pixels; show() also uses it to center the popup under the anchor.
	 */
	private static final int WIDTH = AndroidUtils.transform(390);
	/**
	 * Grid columns per row; with EveryLineHeight and SPACE it sets the popup height.
	 */
	private static final int EveryLineCount = 5;
	private static final int EveryLineHeight =75;
	private static final int SPACE = 30;
	private PdfOnClickButtonsListener onCkickButtonsListener;
	private PopupWindow mShapeStylePopupWindow;
	private GridView mShapeStyleGridView;
	private ShapeStyleAdapter mShapeStyleAdapter;
	/**
	 * Index of the highlighted shape in the parallel arrays; -1 means no cell is selected.
	 */
	private int mCurrentPosition = -1;
	private View mShapeStyleView;
	/**
	 * Gets each tap's shape key; while it is null, taps change nothing.
	 */
	private onShapeStyleSelected onStyleSelected;
	private Context mContext;
	
	public PdfShapeStylePopupWindow(Context context,
			PdfOnClickButtonsListener onClick, View view) {
		this.mContext = context;
		this.onCkickButtonsListener = onClick;
		this.mShapeStyleView = view;
		
		initLayout();
		// This constructor forwards each chosen key to the button listener's onShapeStyleSelected.
		setShapeStyleSelected(new onShapeStyleSelected() {
			@Override
			public void onStyleSelected(String shapeStyle) {
				onCkickButtonsListener.onShapeStyleSelected(shapeStyle);
			}
		});
	}
	
	public PdfShapeStylePopupWindow(Context context,
			onShapeStyleSelected onSelected, View view) {
		this.mContext = context;
		this.mShapeStyleView = view;
		
		initLayout();
		setShapeStyleSelected(onSelected);
	}

	public interface onShapeStyleSelected {
		void onStyleSelected(String shapeStyle);
	}

	public void setShapeStyleSelected(onShapeStyleSelected onSelected) {
		this.onStyleSelected = onSelected;
	}

	/**
	 * Keys, shapes and the three drawable arrays are parallel, 20 entries each, and all are
	 * indexed by grid position. getCount uses shapes.length, the popup height uses Keys.length,
	 * and getView indexes every array, so all five must keep the same length and order.
	 */
	public final String[] Keys = { "line", "rect", "square", "ellipse",
			"circle", "triangle", "diamond", "polygon", "parallelogram",
			"quadrangle", "lines", "grid", "cuboid", "cube", "cylinder",
			"halfcylinder", "torus", "halftorus", "arc_compass", "arc_cse" };
	/**
	 * Display labels, one per key; the adapter returns them as items.
	 */
	public final String[] shapes = { "直线段", "矩形", "正方形", "椭圆", "圆", "三角形",
			"菱形", "多边形", "平行四边形", "四边形", "折线", "网格", "长方体", "正方体", "圆柱体",
			"半圆柱体", "圆环体", "半圆环体", "圆规圆弧", "圆心圆弧" };

	/**
	 * Cell backgrounds: drawables_unse for normal cells, drawables_se for the selected cell, and
	 * drawables_icon for the view that shows the current shape.
	 */
	public final int[] drawables_unse = { R.drawable.draw_line_unse,
			R.drawable.draw_rect_unse, R.drawable.draw_square_unse,
			R.drawable.draw_ellipse_unse, R.drawable.draw_circle_unse,
			R.drawable.draw_triangle_unse, R.drawable.draw_diamond_unse,
			R.drawable.draw_polygon_unse, R.drawable.draw_parallelogram_unse,
			R.drawable.draw_quadrangle_unse, R.drawable.draw_lines_unse,
			R.drawable.draw_grid_unse, R.drawable.draw_cuboid_unse,
			R.drawable.draw_cube_unse, R.drawable.draw_cylinder_unse,
			R.drawable.draw_halfcylinder_unse, R.drawable.draw_torus_unse,
			R.drawable.draw_halftorus_unse, R.drawable.draw_arc_compass_unse,
			R.drawable.draw_arc_cse_unse };

	public final int[] drawables_se = { R.drawable.draw_line_se,
			R.drawable.draw_rect_se, R.drawable.draw_square_se,
			R.drawable.draw_ellipse_se, R.drawable.draw_circle_se,
			R.drawable.draw_triangle_se, R.drawable.draw_diamond_se,
			R.drawable.draw_polygon_se, R.drawable.draw_parallelogram_se,
			R.drawable.draw_quadrangle_se, R.drawable.draw_lines_se,
			R.drawable.draw_grid_se, R.drawable.draw_cuboid_se,
			R.drawable.draw_cube_se, R.drawable.draw_cylinder_se,
			R.drawable.draw_halfcylinder_se, R.drawable.draw_torus_se,
			R.drawable.draw_halftorus_se, R.drawable.draw_arc_compass_se,
			R.drawable.draw_arc_cse_se };

	public final int[] drawables_icon = { R.drawable.draw_line_icon,
			R.drawable.draw_rect_icon, R.drawable.draw_square_icon,
			R.drawable.draw_ellipse_icon, R.drawable.draw_circle_icon,
			R.drawable.draw_triangle_icon, R.drawable.draw_diamond_icon,
			R.drawable.draw_polygon_icon, R.drawable.draw_parallelogram_icon,
			R.drawable.draw_quadrangle_icon, R.drawable.draw_lines_icon,
			R.drawable.draw_grid_icon, R.drawable.draw_cuboid_icon,
			R.drawable.draw_cube_icon, R.drawable.draw_cylinder_icon,
			R.drawable.draw_halfcylinder_icon, R.drawable.draw_torus_icon,
			R.drawable.draw_halftorus_icon, R.drawable.draw_arc_compass_icon,
			R.drawable.draw_arc_cse_icon};

	private void initLayout() {
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mRootShapeView = mLayoutInflater.inflate(
				R.layout.annotation_linestyle_grid, null);
		mShapeStyleGridView = (GridView) mRootShapeView
				.findViewById(R.id.shapeGridView);

		// The adapter is created only once, so its selection state stays with this window.
		if (mShapeStyleAdapter == null)
			mShapeStyleAdapter = new ShapeStyleAdapter(mContext);
		mShapeStyleGridView.setAdapter(mShapeStyleAdapter);

		mShapeStylePopupWindow = new PopupWindow(mContext);
		mShapeStylePopupWindow.setContentView(mRootShapeView);
		mShapeStylePopupWindow.setWidth(WIDTH);
		
		// Height fits the number of rows: 20 keys at 5 per row gives 4 rows, so the height is
		// transform(30 + 4 * 75) = transform(330).
		int lines = getLines(Keys.length, EveryLineCount);
		int height = AndroidUtils.transform(SPACE + lines * EveryLineHeight);
		mShapeStylePopupWindow.setHeight(height);
		mShapeStylePopupWindow.setOutsideTouchable(false);	//不可点击外部消失
		mShapeStylePopupWindow.setFocusable(true);			//可获得焦点
		// Gives the popup a non-null background drawable.
		mShapeStylePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mShapeStylePopupWindow.update();
	}

	class ShapeStyleAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;

		public ShapeStyleAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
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

		class ViewHolder {
			public ImageView imageView;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.annotation_linestyle_grid_item, null);
				mViewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.shapestyle_imageView);
				convertView.setTag(mViewHolder);
			} else
				mViewHolder = (ViewHolder) convertView.getTag();

			// Each rebind picks a background from the shared selection, so notifyDataSetChanged
			// after a tap moves the highlight and clears the previous cell.
			if (mCurrentPosition == position)
				mViewHolder.imageView.setBackgroundResource(drawables_se[position]);
			else
				mViewHolder.imageView.setBackgroundResource(drawables_unse[position]);

			// The listener is attached on every bind because recycled views may now stand for a
			// different position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onStyleSelected != null) {
						mCurrentPosition = position;
						onStyleSelected.onStyleSelected(Keys[position]);
						mShapeStyleView.setBackgroundResource(drawables_icon[position]);
						// Rebinds every cell so the new selection is shown.
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Ceiling division giving the rows needed for len items at j per row, e.g. (20, 5) gives 4 and
	 * (21, 5) gives 5. A j of zero throws ArithmeticException.
	 */
	int getLines(int len, int j) {
		if (len % j == 0)
			return len / j;
		return len / j + 1;
	}
	
	public void show(View anchor, String type) {
		// For "select", "splines" and "earser" the selection is cleared, so no shape cell is
		// highlighted.
		if (type != null && (type.equals("select") || type.equals("splines") || type.equals("earser" ))) {
			mCurrentPosition = -1;
		}
		// The x offset centers the popup under the anchor: with a width of 400 and an anchor 60
		// wide, -200 + 30 = -170. The popup sits 5 px below the anchor.
		mShapeStylePopupWindow.showAsDropDown(anchor, -(WIDTH / 2) + anchor.getWidth() / 2, 5);
	}
	
	public void showAtLocation(View parent, int gravity, int x, int y) {
		mShapeStylePopupWindow.showAtLocation(parent, gravity, x, y);
	}
	
	public void dismiss(){
		mShapeStylePopupWindow.dismiss();
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mShapeStylePopupWindow.setOnDismissListener(listener);
	}
	
	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	/**
	 * Changes only the stored index; cells show it the next time they are bound.
	 */
	public void setCurrentPasition(int position) {
		this.mCurrentPosition = position;
	}

	public void resetCurrentPosition(){
		mCurrentPosition = -1;
	}
}
