/*
 * Draws one translucent red rectangle over the area given by a Box, which MenuSearchDialog uses to
 * highlight each matched text box on the current page.
 */
package com.galvovex.dps.view.menu.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.galvovex.cebx.internal.domain.plugin.Box;

public class DrawView extends View {

	Box mRect;

	public DrawView(Context context) {
		super(context);
	}

	public DrawView(Context context, Box rect) {
		super(context);
		mRect = rect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint mPaint = new Paint();
		mPaint.setColor(0xffff0000);
		//设置画笔透明度
		mPaint.setAlpha(100);
		// The right and bottom edges are margin plus size, so a left margin of 10 with width 50
		// gives a right edge of 60.
		canvas.drawRect(mRect.getLeftMargin(), mRect.getTopMargin(), mRect.getLeftMargin() + mRect.getWidth(), mRect.getTopMargin() + mRect.getHeight(), mPaint);
	}

}
