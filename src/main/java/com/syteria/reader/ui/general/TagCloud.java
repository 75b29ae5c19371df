/*
 * Lays out keyword tags as a randomised word cloud inside a FrameLayout. Once keywords and at
 * least one colour pair are set and a size has been measured, show() splits the height into
 * fixed-height rows and places randomly ordered words into whichever row has the most free width.
 * It then shifts rows and spreads leftover width at random, and adds each tag as a child
 * positioned by margins. A change in measured size reruns show(), so the cloud rebuilds on resize.
 * Tapping a tag passes its keyword and its index in the keyword list to the listener.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syteria.util.PublicFunc;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class TagCloud extends FrameLayout {

	/**
	 * These are static and rewritten by every constructor, so all instances share the latest
	 * values.
	 */
	public static int HORIZONTAL_SPACE_MIN; // 横向间距最小值
	public static int VERTICAL_SPACE_MIN; // 竖向间距最小值
	public static int LINE_HEIGHT_MIN; // 行高最小值
	public static final int TEXT_SIZE_MIN = 15;
	public static final int TEXT_SIZE_MAX = 25;

	private int mWidth;
	private int mHeight;

	private List<LineSlot> mLineSlots; // 竖向从上往下的各个行

	private List<String> mWords;
	private List<Integer> mColors;
	private List<Integer> mShadowColors;

	private Random mRandom = new Random();
	private int mShowMaxCout; // 显示多少个词
	/**
	 * True once a non-zero max count is set; setKeyword then keeps that count instead of showing
	 * every word.
	 */
	private boolean mShowMaxCountSet;

	public TagCloudListener mListener;

	public TagCloud(Context context) {
		this(context, null);
	}

	public TagCloud(Context context, AttributeSet attrs) {
		super(context, attrs);

		mColors = new ArrayList<Integer>();
		mShadowColors = new ArrayList<Integer>();
		// Row height is a fixed 50 pixels, while the spacing scales with screen density.
		LINE_HEIGHT_MIN = Math.round(50);
		HORIZONTAL_SPACE_MIN = VERTICAL_SPACE_MIN = PublicFunc.dip2px(context,
				10);
	}

	public void setKeyword(List<String> keywords) {
		mWords = keywords;
		if (mWords != null && !mWords.isEmpty()) {
			// A max count of 0 means unset and shows every word. A count set through setShowMaxCount is kept.
			mShowMaxCout = !mShowMaxCountSet ? mWords.size() : mShowMaxCout;
		}
	}

	/**
	 * Passing 0 clears the limit, but mShowMaxCout stays 0 until setKeyword is called again.
	 */
	public void setShowMaxCount(int showMaxCout) {
		mShowMaxCout = showMaxCout;
		mShowMaxCountSet = showMaxCout != 0;
	}

	/**
	 * Colour and shadow colour share an index so that one random pick uses them as a pair; a
	 * shadow colour of 0 means no shadow.
	 */
	public void addTextColor(int color, int shadowColor) {
		mColors.add(color);
		mShadowColors.add(shadowColor);
	}

	public void setTagCloudListener(TagCloudListener l) {
		mListener = l;
	}

	/**
	 * Does nothing until size, words and colours are all present; rows and children are rebuilt
	 * from scratch, so the random layout changes on every call.
	 */
	public void show() {
		if (!isReady())
			return;
		initLineSlots();
		layoutTags();
		attach2Screen();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Only a real size change triggers a rebuild, so repeated measure passes do not reshuffle
		// the cloud.
		if (mWidth != width || mHeight != height) {
			mWidth = width;
			mHeight = height;
			show();
		}
	}

	private void layoutTags() {
		// too short for a single line
		if (mLineSlots.isEmpty())
			return;

		List<String> wordsTmp = new LinkedList<String>(mWords);
		Random r = new Random(System.currentTimeMillis());

		// Each of up to mWords.size() attempts draws one word without replacement. A word that
		// does not fit the roomiest row is dropped, so fewer than mShowMaxCout tags may appear.
		for (int i = 0, tagscount = 0; i < mWords.size()
				&& tagscount < mWords.size() && tagscount < mShowMaxCout; i++) {
			String word = wordsTmp.remove(r.nextInt(wordsTmp.size()));
			TagView view = getDkTag(word);
			int wordW = view.getReckonWidth();
			int idx = getMaxUnUsedWithLineSlotIndex();
			LineSlot line = mLineSlots.get(idx);

			if (line.getUnUsedWith() >= wordW) { // 若改行还有容身之地， 即挂上墙
				view.setReckonLeft(line.mUsedWidth);
				// Advances the row's next free x by the word width plus the minimum spacing.
				line.mUsedWidth += wordW + VERTICAL_SPACE_MIN;
				line.mTags.add(view);
				view.setOnClickListener(new onTagClickListener());

				tagscount++;

			}
		}
		makeVerticalLayoutBeautify();
		makeHorizontalLayoutBeautify();
	}

	/**
	 * Finds the last empty row and moves every filled row up by half that row's top; with rows at
	 * 25, 85 and 145 and the last one empty, filled rows move up by 72.
	 */
	private void makeVerticalLayoutBeautify() {
		LineSlot saver = null;
		for (LineSlot line : mLineSlots) {
			if (line.mTags.size() == 0)
				saver = line;
		}
		if (saver != null) {
			int extra = saver.mTop / 2;
			for (LineSlot line : mLineSlots) {
				if (line.mTags.size() == 0)
					continue;
				line.mTop -= extra;
			}
		}
	}

	/**
	 * 将每行剩余的宽度随机分配到各个标签之前
	 */
	private void makeHorizontalLayoutBeautify() {
		for (LineSlot line : mLineSlots) {
			int n = line.mTags.size();
			int extra = line.getUnUsedWith(); // 剩余空间,按概率置于两边,或者中间
			if (n <= 0 || extra <= 2)
				continue;

			// Half the time, up to half of the spare width is held back and stays at the row's
			// right end. extra > 2 ensures extra >> 1 is at least 1, as nextInt requires.
			if (mRandom.nextBoolean())
				extra -= mRandom.nextInt(extra >> 1); // 左边预留部
													// 分,保持扰动和随机
			while (extra > 0) {
				// Each step shifts a random tag and every tag after it right by b, which keeps
				// their order. b is at least 1, so the loop always ends.
				int reg = mRandom.nextInt(n);
				int b = Math.max(1, mRandom.nextInt(extra));
				extra -= b;
				for (int k = reg; k < n; k++) {
					TagView view = line.mTags.get(k);
					view.setReckonLeft(view.getReckonLeft() + b);
				}
				// With a single tag the loop may stop at random, leaving part of the space unused.
				if (mRandom.nextBoolean()) { // 不要只更新一个，否则造型没意义
					if (line.mTags.size() == 1)
						break;
				}
			}
		}
	}

	/**
	 * Ties go to the later row because of >=. When every row is full it still returns an index,
	 * and the caller's width check rejects the word.
	 */
	private int getMaxUnUsedWithLineSlotIndex() {
		int w = 0;
		int idx = 0;
		for (int i = 0; i < mLineSlots.size(); i++) {
			LineSlot line = mLineSlots.get(i);
			if (line.getUnUsedWith() >= w) {
				w = line.getUnUsedWith();
				idx = i;
			}
		}
		return idx;
	}

	private void attach2Screen() {
		// Old tags are removed first, so each show() replaces the previous cloud.
		removeAllViews();
		for (LineSlot line : mLineSlots) {
			for (TagView tag : line.mTags) {
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LINE_HEIGHT_MIN + VERTICAL_SPACE_MIN);
				lp.gravity = Gravity.LEFT | Gravity.TOP; // 以左上角为基准，用margin定位
				// FrameLayout adds its own padding for LEFT|TOP children, so these margins are
				// offsets inside the content area.
				lp.leftMargin = line.mLeft + tag.getReckonLeft();
				lp.topMargin = line.mTop;
				addView(tag, lp);
			}
		}
	}

	// 获取dktag 参数需调用者确定
	private TagView getDkTag(String strKey) {
		final TagView view = new TagView(getContext());
		int colorIdx = mRandom.nextInt(mColors.size());
		view.setTextColor(mColors.get(colorIdx));
		// Random whole-number size from 15 to 25 inclusive, in the sp units of one-argument
		// setTextSize.
		int textSize = mRandom.nextInt(TEXT_SIZE_MAX - TEXT_SIZE_MIN + 1)
				+ TEXT_SIZE_MIN;
		view.setTextSize(textSize);
		view.setText(strKey);
		view.setGravity(Gravity.TOP);
		view.setSingleLine(true);
		// Horizontal padding equals the text size, and getReckonWidth counts it, so it widens the
		// tag's slot.
		view.setPadding(textSize, 0, textSize, 0); // + padding，不增加行高
		if (mShadowColors.get(colorIdx) != 0) {
			// Shadow radius is capped at 40% of row height, which is 20 pixels, and the shadow is
			// offset downward by half the radius.
			float shadowWidth = Math.min(textSize, LINE_HEIGHT_MIN * 0.4f);
			view.setShadowLayer(shadowWidth, 0, shadowWidth / 2,
					mShadowColors.get(colorIdx));
		}
		return view;
	}

	/** 初始化行，格式化行属性，定位上下左右位置 **/
	private void initLineSlots() {
		// Rows of 50 + spacing pixels are stacked while they fit the padded height. With height
		// 200 and 10-pixel spacing this gives 3 rows of 60; the 20 left over is halved, so every
		// row shifts down 10 and the block is centred.
		mLineSlots = new ArrayList<LineSlot>();
		int bottom = mHeight - getPaddingTop() - getPaddingBottom();
		int used = 0, intervalH = LINE_HEIGHT_MIN + VERTICAL_SPACE_MIN;
		while (used + intervalH <= bottom) {
			int top = used;
			LineSlot line = new LineSlot();
			line.mLeft = 0; // tagcloud可能有padding, 这里只设置域: used（已占有宽度）为0
			line.mTop = top;
			line.mWidth = mWidth - getPaddingLeft() - getPaddingRight();
			line.mUsedWidth = 0;
			line.mTags = new ArrayList<TagView>();
			mLineSlots.add(line);
			used += intervalH;
		}
		int leftH = bottom - used;
		leftH >>= 1;
		if (leftH > 0) {
			for (LineSlot line : mLineSlots) {
				line.mTop += leftH;
			}
		}
	}

	/**
	 * The colour lists are created in the constructor, so only their emptiness matters here.
	 */
	private boolean isReady() {
		return mHeight != 0 && mWidth != 0 && mWords != null
				&& !mWords.isEmpty() && mColors != null && !mColors.isEmpty()
				&& mShadowColors != null && !mShadowColors.isEmpty();
	}

	/**
	 * Case-insensitive search that returns the first matching keyword or -1; tags are shuffled and
	 * some dropped, so a tag's position says nothing about its index in the source list.
	 */
	private int findIndexInSrcKeyWords(String keyword) {
		if (TextUtils.isEmpty(keyword) || mWords == null || mWords.size() <= 0){ 
		return -1;
		}
		int idx = -1, keywordsSize = mWords.size();
		for (int i = 0; i < keywordsSize; i++) {
			if (mWords.get(i).equalsIgnoreCase(keyword)) {
				return i;
			}
		}
		return idx;
	}

	private class onTagClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				String keyword = ((TextView) v).getText().toString();
				int targetIdx = findIndexInSrcKeyWords(keyword);
				mListener.onTagClicked(targetIdx, keyword); // 交给调用者自己去实现页面跳转！
			}
		}
	}

	/**
	 * One row: mTop is its offset from the content top, and mUsedWidth is the next free x position
	 * within mWidth.
	 */
	private class LineSlot {
		int mLeft, mTop; // 坐标
		List<TagView> mTags;

		int mUsedWidth;
		int mWidth;

		public int getUnUsedWith() {
			return mWidth - mUsedWidth;
		}
	}

	public interface TagCloudListener {
		void onTagClicked(int idx, String keyword);
	}
}
