/*
 * Builds an invisible, clickable button that covers one outline rectangle and reports that
 * rectangle's page number to a listener when it is tapped.
 */
package com.galvovex.dps.view.plugins.outline;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.journal.model.OutlineRect;
import com.galvovex.dps.utils.LogTag;

public class OutlineView extends Button {

	private int pageNumber;
	private OutlineOnClickListener outlineOnClickListener;

	public OutlineView(Context context) {
		super(context);

		// The drawing cache stays off, and release still destroys any cache that exists.
		setWillNotCacheDrawing(true);
		setDrawingCacheEnabled(false);

		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Call this before the view is placed in a FrameLayout parent. The rectangle's edges become
	 * the view's size and its left and top margins, each truncated to whole pixels: left 10.7 and
	 * right 110.2 give margin 10 and width 99.
	 */
	public void initalize(OutlineRect outlineRect) {

		LogTag.i("", "当前的组件是目录");
		pageNumber = outlineRect.getPageNumber();

		int recWidth = (int) (outlineRect.getRight() - outlineRect.getLeft());
		int recHeight = (int) (outlineRect.getBottom() - outlineRect.getTop());

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				recWidth, recHeight, Gravity.LEFT);

		layoutParams.leftMargin = (int) outlineRect.getLeft();
		layoutParams.topMargin = (int) outlineRect.getTop();
		setLayoutParams(layoutParams);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that arrive before setOutlineOnClickListener or after release are ignored.
				if (outlineOnClickListener != null) {
					outlineOnClickListener.onClick(pageNumber);
				}
			}
		});

	}

	public void setOutlineOnClickListener(
			OutlineOnClickListener outlineOnClickListener) {
		this.outlineOnClickListener = outlineOnClickListener;
	}

	/**
	 * Drops both the click handler and the listener, so the view no longer holds either.
	 */
	public void release() {

		setOnClickListener(null);
		outlineOnClickListener = null;

		if (getDrawingCache() != null) {
			destroyDrawingCache();
		}

	}

	public interface OutlineOnClickListener {
		void onClick(int pageNumber);
	}

}
