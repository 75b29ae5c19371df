/*
 * Lays out a list of words as clickable tag views that flow left to right in rows, with a cap on
 * how many rows are shown. When measured with an exact width, it puts each word into the first row
 * that still has room, so a later short word can fill a gap in an earlier row. It then spreads
 * each row's leftover width across that row's tags, except on the last row, and attaches the tags
 * of the visible rows as children. Positions are worked out during measure and stored on each tag,
 * and onLayout only places children at them. A rebuild happens only when the words or the exact
 * width change, so style setters take effect at the next rebuild.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public class TagsView extends FrameLayout {
	
	//接口，Tag点击回调
	public static interface TagClickListener {
		public void onTagClicked(String word);
	}
	
	//显示的最大行
	private int mShowMaxLine = Integer.MAX_VALUE;
	//文字列表
	private List<String> mWords;
	//是否已经做过layout
	private boolean mIsTagsLayout = false;
	//tag字体大小
	private float mTextSize = 20;
	//tag字体颜色
	private int mTextColor = Color.BLACK;
	//最大宽度自适应
	private int mMaxWith = 0;
	//tag字体单位
	private int mTextSizeUnit = TypedValue.COMPLEX_UNIT_SP;
	//tag点击回调监听器
	private TagClickListener mListener;
	//tag背景样式
	private Drawable[] mTagViewBgDrawables;
	
	//tag纵向间距
	public final int TAG_VERTICAL_SPACE;
	//tag横向间距
	public final int TAG_HORIZONTAL_SPACE;
	//tag文字纵向padding
	public final int TAG_VERTICAL_PADDING;
	//tag文字横向padding当剩余空间大于此值时才会自适应调节大小
	public final int TAG_MIN_HORIZONTAL_PADDING;
	
	//行槽管理
	private List<LineSlot> mLineSlots;
	
	/**
	 * 行槽
	 */
	private class LineSlot {
		/**
		 * Usable row width, which excludes the view's horizontal padding; mUsedWidth is the right
		 * edge of the last tag placed, measured from the view's left edge.
		 */
		int mWidth;
		int mUsedWidth;
		int mTop;
		int mHeight;
		List<TagView> mTags;
	}
	
	/**
	 * Spacing is converted from dp: 10dp gaps between tags and rows, 15dp total vertical text
	 * padding and 30dp minimum horizontal text padding, each padding split in half per side.
	 */
	public TagsView (Context context, AttributeSet attrs) {
		super(context, attrs);
		TAG_VERTICAL_SPACE = ReaderUi.dip2px(context, 10);
		TAG_HORIZONTAL_SPACE = ReaderUi.dip2px(context, 10);
		TAG_VERTICAL_PADDING = ReaderUi.dip2px(context, 15);
		TAG_MIN_HORIZONTAL_PADDING = ReaderUi.dip2px(context, 30);
	}
	
	public TagsView (Context context) {
		this(context, null);
	}
	
	/**
	 * 设置tag列表
	 * @param words tag列表
	 */
	public void setTags(List<String> words) {
		// Clearing the flag makes the next onMeasure rebuild every tag from these words.
		mWords = words;
		mIsTagsLayout = false;
		removeAllViews();
	}
	
	/**
	 * 设置tag文字颜色
	 * @param color tag文字颜色
	 */
	public void setTagViewTextColor(int color) {
		mTextColor = color;
	}
	
	/**
	 * 设置tag文字尺寸
	 * @param unit tag文字尺寸单位
	 * @param size tag文字尺寸
	 */
	public void setTagViewTextSize(int unit, float size) {
		mTextSize = size;
		mTextSizeUnit = unit;
	}
	
	/**
	 * 设置tag背景样式
	 * @param drawables tag背景样式
	 */
	public void setTagViewBackground(Drawable... drawables) {
		mTagViewBgDrawables = drawables;
	}
	
	/**
	 * 设置最大显示行
	 * @param line 最大显示行
	 */
	public void setShowMaxLine(int line) {
		mShowMaxLine = line;
	}
	
	/**
	 * 设置tag点击监听器
	 * @param listener tag点击监听器
	 */
	public void setOnTagClickLinster(TagClickListener listener) {
		mListener = listener;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < this.getChildCount(); i++) {
			
			// The cast relies on every child being a TagView, which holds because this class adds
			// only TagViews.
			TagView child = (TagView) this.getChildAt(i);
			
			child.layout(child.getReckonLeft(), 
						 child.getReckonTop(), 
						 child.getReckonLeft() + child.getMeasuredWidth(), 
						 child.getReckonTop() + child.getMeasuredHeight());
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		
		// Without an exact width no tags are built and FrameLayout measures whatever children
		// exist.
		if (widthMode != MeasureSpec.EXACTLY) {
			//暂不支持非EXACTLY模式计算高度
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		
		// A new width makes earlier row packing invalid, so the tags are rebuilt.
		if (mMaxWith != maxWidth) {
			//尺寸变化，重新布局
			mMaxWith = maxWidth;
			mIsTagsLayout = false;
		}
		
		if (!mIsTagsLayout) {
			
			//布局构造
			buildTagsView(maxWidth, MeasureSpec.getSize(heightMeasureSpec));
			
			mIsTagsLayout = true;
			
			//先用EXACTLY计算一次，再用EXACTLY的高度进行制定模式计算，用来决定最终尺寸大小
			super.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(guessViewHeight(), MeasureSpec.EXACTLY));
			
		} else {
			
			// The flag is always true in this branch, so the height is always forced to the
			// computed row height.
			super.onMeasure(widthMeasureSpec, mIsTagsLayout ? 
					MeasureSpec.makeMeasureSpec(guessViewHeight(), MeasureSpec.EXACTLY) : 
					heightMeasureSpec);
			
		}
	}
	
	/**
	 * Backgrounds cycle by index: with 3 drawables, tag 4 gets drawable 1. Each tag gets its own
	 * copy, built from the constant state when one exists, so tags don't share drawable state.
	 */
	protected Drawable getTagViewBgDrawable(int index) {
		if (mTagViewBgDrawables == null || mTagViewBgDrawables.length == 0) {
			return new ColorDrawable(Color.TRANSPARENT);
		}
		Drawable drawable = mTagViewBgDrawables[index%mTagViewBgDrawables.length];
		Drawable.ConstantState state = drawable.getConstantState();
		return state != null ? state.newDrawable().mutate() : drawable.mutate();
	}
	
	/**
	 * 构建TagView
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @return 构建结果
	 */
	private boolean buildTagsView(int maxWidth, int maxHeight) {
		
		// Rows are reset before the early return, so with no words guessViewHeight yields only the
		// vertical padding.
		mLineSlots = new LinkedList<LineSlot>();
		
		if (mWords == null || mWords.isEmpty() || maxWidth <= 0) {
			return false;
		}
		
		layoutTagsView(maxWidth, maxHeight);
		
		return true;
	}
	
	/**
	 * 猜测最终需要的高度
	 * @return 最终需要的高度
	 */
	private int guessViewHeight() {
		
		// Height is the vertical padding plus the heights of the first mShowMaxLine rows, plus one
		// vertical gap per shown row. Example: 3 rows of 40px with max 2 lines and a 10px gap
		// gives 80 + 2*10 = 100 plus padding.
		int paddingTop = this.getPaddingTop();
		int paddingBottom = this.getPaddingBottom();
		int height = paddingTop + paddingBottom;
		
		if (mLineSlots != null && mLineSlots.size() > 0) {
			for (int i = 0; i < mLineSlots.size() && i < mShowMaxLine; i++) {
				height += mLineSlots.get(i).mHeight;
			}
			height += Math.max(1, Math.min(mLineSlots.size(), mShowMaxLine)) * TAG_VERTICAL_SPACE;
		}
		
		return height;
	}
	
	/**
	 * 向ViewGroup挂接TagView
	 */
	private void attachTagView() {
		removeAllViews();
		
		for (int i = 0; i < mLineSlots.size(); i++) {
			// Rows past the limit are still built, but their tags are never attached.
			if (i >= mShowMaxLine) {
				break;
			}
			
			List<TagView> tags = mLineSlots.get(i).mTags;
			for (final TagView tag : tags) {
				addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}
	
	/**
	 * 构造TagView的布局
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 */
	private void layoutTagsView(int maxWidth, int maxHeight) {
		
		// One shared view is used only for measuring; attachTagView later removes it along with
		// every other child.
		TagView measureView = new TagView(getContext());
		measureView.setTextSize(mTextSizeUnit, mTextSize);
		measureView.setTextColor(mTextColor);
		measureView.setSingleLine(true);
		measureView.setPadding(TAG_MIN_HORIZONTAL_PADDING >> 1, 
				TAG_VERTICAL_PADDING >> 1,
				TAG_MIN_HORIZONTAL_PADDING >> 1, 
				TAG_VERTICAL_PADDING >> 1);
		measureView.setText(" ");
		
		this.removeAllViews();
		this.addView(measureView);
		
		// This measure happens once, with a single space, so every row takes this same measured
		// height.
		measureView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), 
							MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST)
							);
		
		//测量并找合适的位子摆放Tag View
		for (int i = 0; i < mWords.size(); i++) {
			
			final String tagText = mWords.get(i);
			
			measureView.setText(tagText);
			
			//获取最合适的行槽
			LineSlot targetSlot = getRightLineSlot(measureView.getReckonWidth(), maxWidth, measureView.getMeasuredHeight());
			
			if (targetSlot != null) {
				
				//创建Tag View
				TagView tag = new TagView(getContext());
				
				tag.setTextSize(this.mTextSizeUnit, this.mTextSize);
				tag.setTextColor(this.mTextColor);
				tag.setText(mWords.get(i));
				tag.setGravity(Gravity.CENTER);
				tag.setSingleLine(true);
				tag.setBackgroundDrawable(getTagViewBgDrawable(i));
				tag.setReckonTop(targetSlot.mTop);
				// The first tag in a row starts at the left padding; each later tag starts one
				// horizontal gap after the row's used width.
				tag.setReckonLeft(targetSlot.mTags.size() == 0 ? getPaddingLeft() : targetSlot.mUsedWidth + TAG_HORIZONTAL_SPACE);
				tag.setPadding(TAG_MIN_HORIZONTAL_PADDING >> 1, 
						TAG_VERTICAL_PADDING >> 1,
						TAG_MIN_HORIZONTAL_PADDING >> 1, 
						TAG_VERTICAL_PADDING >> 1);
				tag.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							// The callback receives the text of the clicked tag.
							mListener.onTagClicked(((TagView)v).getText().toString());
						}
					}
				});
				
				//刷新行槽信息
				targetSlot.mHeight = measureView.getMeasuredHeight();
				targetSlot.mUsedWidth = tag.getReckonLeft() + measureView.getReckonWidth();
				targetSlot.mTags.add(targetSlot.mTags.size(), tag);
			}
		}
		
		makeHorizontalLayoutBeautify();
		
		//挂接TagView
		attachTagView();
	}
	
	/**
	 * 获得合适的槽位，放不下时返回null
	 * @param tagWidth tag宽度
	 * @param maxWidth 最大宽度
	 * @param tagHeight tag高度
	 * @return 合适的行槽
	 */
	private LineSlot getRightLineSlot(int tagWidth, int maxWidth, int tagHeight) {
		
		// Widths are compared against the width inside the horizontal padding.
		maxWidth = maxWidth - getPaddingLeft() - getPaddingRight();
		
		if (tagWidth > maxWidth) {
			return null;
		}
		
		//寻找行内空闲
		for (LineSlot slot : mLineSlots) {
			if (slot.mUsedWidth + TAG_HORIZONTAL_SPACE + tagWidth <= maxWidth) {
				return slot;
			}
		}
		
		//创建行槽，并且指定其尺寸和顶点位置
		LineSlot newSlot = new LineSlot();
		
		//属性指定：其中宽度是行宽{maxWidth}，top是根据行数和{tagHeight}指定
		newSlot.mWidth = maxWidth;
		newSlot.mUsedWidth = 0;
		newSlot.mTags = new LinkedList<TagView>();
		// A row's top is the top padding plus its index times (tag height + gap). Example: the
		// third row, with 40px tags and a 10px gap, starts at paddingTop + 100.
		newSlot.mTop = getPaddingTop() + Math.round(mLineSlots.size()*(tagHeight + TAG_VERTICAL_SPACE));
		mLineSlots.add(mLineSlots.size(), newSlot);
		
		return newSlot;
	}
	
	/**
	 * 水平布局美化
	 */
	private void makeHorizontalLayoutBeautify() {	
		// The last row is excluded, so it stays packed to the left.
		for (int i = 0; i < mLineSlots.size() - 1; i++) {
			
			LineSlot slot = mLineSlots.get(i);
			
			//行内tag的个数
			int slotTagCount = slot.mTags.size();
			//行内剩余的空隙
			int remainSpace = slot.mWidth - slot.mUsedWidth;
			
			// Rows with no tags or with negative leftover space are left unchanged.
			if (slotTagCount <= 0 || remainSpace < 0) {
				continue;
			}
			
			// Example: 60px left over among 3 tags gives 20px each. Each tag gains 10px of padding
			// per side and shifts right by j*20, that is by 0, 20 and 40.
			float increaseWidth = remainSpace*1f/slotTagCount;
			
			for (int j = 0; j < slotTagCount; j++) {
				TagView view = slot.mTags.get(j);
				
				//将将行内剩余的空隙平均分配给行内所有Tag
				view.setPadding(Math.round(TAG_MIN_HORIZONTAL_PADDING/2 + increaseWidth/2),
								TAG_VERTICAL_PADDING/2,
								Math.round(TAG_MIN_HORIZONTAL_PADDING/2 + increaseWidth/2),
								TAG_VERTICAL_PADDING/2);
				
				view.setReckonLeft(view.getReckonLeft() + Math.round(j*increaseWidth));
			}
		}
	}
}
