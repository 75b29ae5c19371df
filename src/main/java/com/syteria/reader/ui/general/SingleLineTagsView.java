/*
 * Shows a list of words as clickable single-line tag views placed left to right on one line,
 * leaving out words that do not fit. Layout happens in onMeasure once the width is exact:
 * buildTagsView creates and measures the tags and records each tag's position, and the view's
 * height becomes the padding plus the tallest tag. onLayout then places the children at those
 * recorded positions. setTags clears the views and marks the layout stale, so the style setters
 * take effect only at the next build.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public class SingleLineTagsView extends FrameLayout {
	
	private List<String> mWords;
	
	private int mTextSizeUnit;
	private float mTextSize;
	private int mTextColor;

	/**
	 * 0 means no background resource is applied to the tags.
	 */
	private int mTagViewBgDrawable = 0;
	/**
	 * Vertical and horizontal padding are stored as sums; half of each goes on each side of a tag,
	 * and the horizontal sum also serves as the gap between tags.
	 */
	private int mTagViewVerPadding;
	private int mTagViewHorPadding;
	private TagClickListener mListener;
	private boolean mIsTagsLayout = false;
	
	public SingleLineTagsView(Context context) {
		this(context, null);
	}

	public SingleLineTagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWords = new LinkedList<String>();
	}

	public void setTags(List<String> words) {
		mWords = words;
		// Clearing the flag makes buildTagsView run again at the next exact-width measure.
		mIsTagsLayout = false;
		removeAllViews();
	}
	
	public void setTagViewTextColor(int color) {
		mTextColor = color;
	}
	
	public void setTagViewTextSize(int unit, float size) {
		mTextSize = size;
		mTextSizeUnit = unit;
	}
	
	public void setTagViewPadding(int left, int top, int right, int bottom) {
		mTagViewVerPadding = top + bottom;
		mTagViewHorPadding = left + right;
	}
	
	public void setOnTagClickListener(TagClickListener listener) {
		mListener = listener;
	}
	
	public void setTagViewBackground(int resId) {
		mTagViewBgDrawable = resId;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		// Without an exact width the space available for tags is unknown, so the FrameLayout
		// measures normally and no tags are built.
		if (modeWidth != MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		if (!mIsTagsLayout) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			mIsTagsLayout = buildTagsView(width, height);
		}
		
		// After a successful build the height is fixed to the padding plus the line height,
		// whatever the parent asked for.
		super.onMeasure(widthMeasureSpec, mIsTagsLayout ? MeasureSpec.makeMeasureSpec(guessViewHeight(), MeasureSpec.EXACTLY)
						: heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Every child is a TagView created by buildTagsView, placed at its recorded position with
		// its measured size.
		for (int i = 0; i < getChildCount(); i++) {
			TagView child = (TagView) getChildAt(i);
			child.layout(child.getReckonLeft(),
					child.getReckonTop(),
					child.getReckonLeft() + child.getMeasuredWidth(),
					child.getReckonTop() + child.getMeasuredHeight());
		}
	}
	
	private int guessViewHeight() {
		int height = getPaddingTop() + getPaddingBottom();
		if(mLineSlot != null){
			height += mLineSlot.mHeight;
		}
		return height;
	}
	
	private LineSlot mLineSlot;
	private boolean buildTagsView(int width, int height) {
		// Null or empty words, or a non-positive width, build nothing and return false, so the
		// next measure tries again.
		if (mWords == null || mWords.isEmpty() || width <= 0) {
			return false;
		}

		removeAllViews();
		
		mLineSlot = new LineSlot();
		mLineSlot.mUsedWidth = 0;
		mLineSlot.mTop = getPaddingTop();
		mLineSlot.mTags = new LinkedList<TagView>();
		mLineSlot.mWidth = width - getPaddingLeft() - getPaddingRight();

		for (int i = 0; i < mWords.size(); i++) {
			// begin to new view
			TagView tagView = newDefaultTagView();
			tagView.setTag(i);
			tagView.setText(mWords.get(i));
			tagView.setReckonTop(mLineSlot.mTop);
			tagView.setReckonLeft(getPaddingLeft() + mLineSlot.mUsedWidth);
			if (mTagViewBgDrawable != 0) {
				tagView.setBackgroundResource(mTagViewBgDrawable);
			}
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag carries its index, which looks up the word in the current list when
					// the tag is clicked.
					int i = (Integer) ((TagView)v).getTag();
					if (mListener != null) {
						mListener.onTagClicked(mWords.get(i), i);
					}
				}
			});
			
			// measure view
			tagView.measure(
					MeasureSpec.makeMeasureSpec(mLineSlot.mWidth - mLineSlot.mUsedWidth,
							MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED));
			// Each tag is measured with at most the width left on the line, so a long word is cut
			// with an ellipsis instead of overflowing. It is added before the fit check, so the
			// tag that fills the line is still shown.
			addView(tagView, new LayoutParams(tagView.getMeasuredWidth(), tagView.getMeasuredHeight()));
			// break when view is more than used width
			if ((mLineSlot.mUsedWidth + tagView.getMeasuredWidth() >= mLineSlot.mWidth || 
					mLineSlot.mUsedWidth + tagView.getMeasuredWidth() + mTagViewHorPadding >= mLineSlot.mWidth) && mLineSlot.mTags.size() > 0) {
				// Example with a line width of 300, a gap of 20 and tags 100, 100 and 150 wide:
				// the first two leave 240 used, and the third is measured at no more than 60.
				// Since 240 plus 60 reaches 300, the third tag is kept and the loop stops; the
				// first tag can never be the one that ends the line.
				mLineSlot.mHeight = Math.max(mLineSlot.mHeight, tagView.getMeasuredHeight());
				mLineSlot.mTags.add(tagView);
				break;
			} else {
				mLineSlot.mHeight = Math.max(mLineSlot.mHeight, tagView.getMeasuredHeight());
				mLineSlot.mTags.add(tagView);
				mLineSlot.mUsedWidth += tagView.getMeasuredWidth()
									+ mTagViewHorPadding;
			}
		}

		return true;
	}
	
	private TagView newDefaultTagView() {
		TagView tagView = new TagView(getContext());
		tagView.setTextSize(mTextSizeUnit, mTextSize);
		tagView.setTextColor(mTextColor);
		tagView.setSingleLine(true);
		tagView.setGravity(Gravity.CENTER);
		tagView.setEllipsize(TextUtils.TruncateAt.END);
		// Half of each padding sum goes on each side, so a left of 6 and a right of 10 give 8 on
		// both sides.
		tagView.setPadding(mTagViewHorPadding >> 1, mTagViewVerPadding >> 1,
				mTagViewHorPadding >> 1, mTagViewVerPadding >> 1);
		return tagView;
	}
	
	public interface TagClickListener {
		void onTagClicked(String word, int index);
	}

	private class LineSlot {
		int mTop;
		int mWidth;
		int mUsedWidth = 0;
		int mHeight;
		List<TagView> mTags;
	}
}
