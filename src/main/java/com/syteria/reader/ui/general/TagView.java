/*
 * Label that keeps a tag-cloud position (left, top) separate from its own layout and predicts its
 * width before measurement, so the cloud can pack rows without a layout pass.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.text.TextPaint;

public class TagView extends QzLabelView {
	// 占据tagcloud区域位置信息（设计上不能影响到tag本身绘制行为）
	private int mLeft;
	private int mTop;

	public TagView(Context context) {
		super(context, null);
	}

	public void setReckonLeft(int left) {
		mLeft = left;
	}

	public void setReckonTop(int top) {
		mTop = top;
	}

	public int getReckonLeft() {
		return mLeft;
	}

	public int getReckonTop() {
		return mTop;
	}

	/**
	 * Uses the current paint, so text size and padding must be set first; the result is the
	 * rounded text width plus left and right padding.
	 */
	public int getReckonWidth() {
		TextPaint tp = getPaint();
		float widthF = tp.measureText(getText().toString());
		int width = Math.round(widthF) + getPaddingLeft() + getPaddingRight();
		return width;
	}

	public int getReckonWidth(String text) {
		TextPaint tp = getPaint();
		float widthF = tp.measureText(text);
		int width = Math.round(widthF) + getPaddingLeft() + getPaddingRight();
		return width;
	}

}
