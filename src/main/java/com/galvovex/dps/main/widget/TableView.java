/*
 * Lays out children in a grid with a fixed number of columns, equal column widths and configurable
 * spacing. onMeasure measures each visible child and groups the children into Line rows of
 * columnCount views, kept in mLines. onLayout then walks those rows from top to bottom and calls
 * Line.layoutView, which re-measures each child to the column width before placing it. onMeasure
 * must therefore run before onLayout, because layout only reads the rows that measure built.
 */
package com.galvovex.dps.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按固定列数排列子View的布局
 */
public class TableView extends ViewGroup {

	public static final String TAG = "TableView";
	//1.数据有多少个，确定绘制的View个数
	//2.测量和计算每个标签View的布局位置（这里是关键），计算每一行需要有多少个，确定所有标签占用的尺寸，也就是该ViewGroup的size
	//3.把每个标签View绘制到ViewGroup的相应位置上

	private int DEFAULT_COLUMN_COUNT = 2; // 默认列数
	private int columnCount = DEFAULT_COLUMN_COUNT;
	public final int DEFAULT_SPACING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
	private int mHorizontalSpacing = DEFAULT_SPACING; //水平间距
	private int mVerticalSpacing = DEFAULT_SPACING; //垂直间距

	/**
	 * While this is still true, onLayout returns early unless the bounds changed; the first pass
	 * that gets through clears it, and every later call lays out.
	 */
	boolean mNeedLayout = true;
	/**
	 * Filled by onMeasure and read by onLayout and layoutView, which also checks its size for the
	 * single-row case.
	 */
	private final List<Line> mLines = new ArrayList<Line>(); // 行的对象保存了布局的基本信息,每次调用onMeasure时清空
	
	public TableView(Context context) {
		this(context, null);
	}

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置列数
	 * 
	 * @param columnCount
	 *            列数
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/**
	 * 获取列数
	 * 
	 * @return 列数
	 */
	public int getColumnCount() {
		return columnCount;
	}

	public void setHorizontalSpace(int horizontalSpace) {
		this.mHorizontalSpacing = horizontalSpace;
	}

	public void setVerticalSpace(int verticalSpace) {
		this.mVerticalSpacing = verticalSpace;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 父容器给的宽度去掉左右padding
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		mLines.clear();
		Line line = null;
		int count = getChildCount(); // 获取子View对象个数
		int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST); // 根据父容器的尺寸构造宽度测量规则
		int childHeightSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec); // 测量子View
				// 当前行已满时换行
				if (line == null) {
					line = new Line();
					mLines.add(line);
				}
				line.addView(child);
				// A row closes after columnCount views, and any leftover views form a shorter last
				// row: 5 children in 2 columns give rows of 2, 2 and 1.
				if (line.getViewCount() == columnCount) {
					line = null;
				}
			}
		}
		int widthResult = MeasureSpec.getSize(widthMeasureSpec) + 1; // 取父容器的宽度
		int heightResult = 0;
		int linCount = mLines.size();
		for (int i = 0; i < linCount; i++) {
			heightResult += mLines.get(i).mHeight;
		}
		// Spacing sits above the first row, between rows and below the last, hence linCount + 1
		// gaps: two 40 px rows with 3 px spacing give 80 + 9 = 89 px plus padding.
		heightResult += mVerticalSpacing * (linCount + 1) + getPaddingTop() + getPaddingBottom();
		heightResult = resolveSize(heightResult, heightMeasureSpec); // 解析Size
		setMeasuredDimension(widthResult, heightResult);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		if (mNeedLayout && !changed) {
			return;
		}

		mNeedLayout = false;
		int lineCount = mLines.size();
		int startL = getPaddingLeft(); // 布局起点跳过 padding起点
		int startT = getPaddingTop() + mVerticalSpacing;
		// 循环排列每一行
		for (int i = 0; i < lineCount; i++) {
			Line line = mLines.get(i);
			line.layoutView(startL, startT);
			startT += line.mHeight + mVerticalSpacing;
		}
	}

	/**
	 * 一行对象,保存行的信息
	 */
	class Line {
		int mHeight = 0; // 行的高度
		List<View> views = new ArrayList<View>();

		public void addView(View view) {
			views.add(view);
			int childHeight = view.getMeasuredHeight();
			mHeight = mHeight >= childHeight ? mHeight : childHeight;
		}

		public int getViewCount() {
			return views.size();
		}

		/**
		 * 布局当前行的每一个子View
		 * 
		 * @param startL
		 * @param startT
		 */
		public void layoutView(int startL, int startT) {
			int count = getViewCount();
			// Column width is the inner width less columnCount + 1 horizontal gaps, shared
			// equally: 300 px wide, no padding, 3 px spacing and 2 columns give (300 - 9) / 2 =
			// 145.
			int width = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mHorizontalSpacing * (columnCount + 1)) / columnCount;
			int left = startL + mHorizontalSpacing;

			for (int i = 0; i < count; i++) {
				View child = views.get(i);
				int h = child.getMeasuredHeight();
				// Offset that centres the child vertically, rounded half up: a 25 px child in a 40
				// px row gets 15 / 2.0 + 0.5, which is 8.
				int margin = (int) ((mHeight - h) / 2.0 + 0.5);
				margin = margin < 0 ? 0 : margin;
				int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
				int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
				child.measure(widthSpec, heightSpec);
				// A child tagged with an Integer gets exactly the column box; any other child's
				// box is widened by one horizontal spacing and extended downward by one vertical
				// spacing.
				int index = child.getTag() instanceof Integer ? (Integer)child.getTag():-1;
				if (index != -1){
					child.layout(left , margin + startT, left + width, startT + h + margin);
				}else{
					// 只有一行时
					if (mLines.size() == 1) {
						child.layout(left, startT + margin - mVerticalSpacing, left + width + mHorizontalSpacing,
								startT + margin + h + mVerticalSpacing);
					} else {
						child.layout(left, startT + margin, left + width + mHorizontalSpacing, startT + margin + h
								+ mVerticalSpacing);
					}
				}
				left += width + mHorizontalSpacing;

			}
		}
	}
}
