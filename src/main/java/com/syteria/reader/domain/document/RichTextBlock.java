/*
 * Caches a block's measured size and layout so the costly steps run only when a setting that
 * affects geometry has changed. Setters that change the size limit, line gap, paragraph spacing,
 * tab stop, first-line indent or text size clear both cached flags. Reading the measured width or
 * height runs doMeasure if needed. render runs measurement, then layout, then doRender. Subclasses
 * supply those three steps and report their size through setMeasuredSize.
 */
package com.syteria.reader.domain.document;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

public abstract class RichTextBlock {
	
	/**
	 * Both flags start false, so the first size query or render always runs doMeasure, and the
	 * first render always runs doLayout.
	 */
	private boolean mMeasureValid = false;
	private boolean mLayoutValid = false;
	
	private int mMaxWidth = 0;
	private int mMeasuredWidth = 0;
	private int mMeasuredHeight = 0;
	private float mLineGap = 1.2f;
	private float mParaSpacing = 0;
	private float mTabStop = 4f;
	private float mFirstLineIndent = 0;
	private int mTextSize = 12;
	private int mTextColor = Color.TRANSPARENT;
	
	public int getMaxWidth() {
		return mMaxWidth;
	}
	
	public void setMaxWidth(int maxWidth) {
		// Setting the value already held keeps the cached measurement and layout, so repeated
		// setter calls with the same value cost nothing.
		if(mMaxWidth != maxWidth) {
			mMaxWidth = maxWidth;
			requestMeasure();
		}
	}

	public int getMeasuredWidth() {
		ensureMeasureValid();
		return mMeasuredWidth;
	}

	public int getMeasuredHeight() {
		ensureMeasureValid();
		return mMeasuredHeight;
	}
	
	public float getLineGap() {
		return mLineGap;
	}
	
	public void setLineGap(float lineGap) {
		if(mLineGap != lineGap) {
			mLineGap = lineGap;
			requestMeasure();
		}
	}
	
	public float getParaSpacing() {
		return mParaSpacing;
	}
	
	public void setParaSpacing(float paraSpacing) {
		if(mParaSpacing != paraSpacing) {
			mParaSpacing = paraSpacing;
			requestMeasure();
		}
	}
	
	public float getTabStop() {
		return mTabStop;
	}
	
	public void setTabStop(float tabStop) {
		if(mTabStop != tabStop) {
			mTabStop = tabStop;
			requestMeasure();
		}
	}
	
	public float getFirstLineIndent() {
		return mFirstLineIndent;
	}
	
	public void setFirstLineIndent(float firstLineIndent) {
		if(mFirstLineIndent != firstLineIndent) {
			mFirstLineIndent = firstLineIndent;
			requestMeasure();
		}
	}
	
	public float getTextSize() {
		return mTextSize;
	}
	
	public void setTextSize(int textSize) {
		if(mTextSize != textSize) {
			mTextSize = textSize;
			requestMeasure();
		}
	}
	
	public int getTextColor() {
		return mTextColor;
	}
	
	public void setTextColor(int textColor) {
		// Color changes skip requestMeasure, so the cached measurement and layout are kept.
		mTextColor = textColor;
	}
	
	public void render(Bitmap bitmap, Rect viewport) {
		ensureLayoutValid();
		doRender(bitmap, viewport);
	}
	
	private void ensureLayoutValid() {
		// Measurement always runs before layout, and requestMeasure clears both flags together, so
		// doLayout never runs against an old measurement.
		ensureMeasureValid();
		if(!mLayoutValid) {
			doLayout();
			mLayoutValid = true;
		}
	}
	
	private void ensureMeasureValid() {
		if(!mMeasureValid) {
			doMeasure();
			// The flag is set only after doMeasure returns, so if it throws, the next query tries
			// again.
			mMeasureValid = true;
		}
	}
	
	private void requestMeasure() {
		mMeasureValid = false;
		mLayoutValid = false;
	}
	
	/**
	 * Meant to be called from doMeasure; if a subclass never calls it, the getters keep returning
	 * the previous size, which starts at 0 by 0.
	 */
	protected void setMeasuredSize(int width, int height) {
		mMeasuredWidth = width;
		mMeasuredHeight = height;
	}
	
	protected abstract void doLayout();
	protected abstract void doMeasure();
	protected abstract void doRender(Bitmap bitmap, Rect viewport);
}
