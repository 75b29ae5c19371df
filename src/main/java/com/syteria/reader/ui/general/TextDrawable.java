/*
 * A Drawable that draws one string inside its bounds through ReaderUi.drawTextLine, using its own
 * Paint and a gravity that defaults to top-left. Callers style the text through getPaint.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;

/**
 * 绘制文字的Drawable，通过{@link ReaderUi#drawTextLine}绘制
 */
public class TextDrawable extends Drawable {
	
	private final Paint mPaint = new Paint();
	private final Context mContext;
	private String mText = "";
	private int mGravity = Gravity.TOP | Gravity.LEFT;

	public TextDrawable(Context context) {
		this.mContext = context;
	}
	
	public void setText(String text) {
		mText = text;
		invalidateSelf();
	}
	
	public Paint getPaint() {
		return mPaint;
	}
	
	public void setGravity(int gravity) {
		this.mGravity = gravity;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// Null or empty text draws nothing.
		if (TextUtils.isEmpty(mText)) {
			return;
		}
		
		ReaderUi.drawTextLine(canvas, mText, new RectF(getBounds()), mGravity, mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and the color filter are set on the paint, so they apply to the following draws.
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Reports translucent whatever the paint's alpha is.
		return PixelFormat.TRANSLUCENT;
	}
}
