/*
 * Draws a chosen source rectangle into a chosen target rectangle of a new ARGB_8888 bitmap of
 * exactly the requested size, with filtering.
 */
package com.galvovex.dps.view.eduactionrecord.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Scales a bitmap into a width x height bitmap. */
public class ScalingUtilities {

	/** FIT keeps the whole image inside the target (letterboxed); CROP fills it and cuts the rest. */
	public enum ScalingLogic {
		CROP, FIT
	}

	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic logic) {
		float srcAspect = (float) src.getWidth() / src.getHeight();
		float dstAspect = (float) dstWidth / dstHeight;
		Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
		Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
		// CROP cuts a centred part of the source with the target's aspect ratio, e.g. a 400x200
		// source into 100x100 keeps x 100..300, the middle 200x200.
		if (logic == ScalingLogic.CROP) {
			if (srcAspect > dstAspect) {
				int w = (int) (src.getHeight() * dstAspect);
				srcRect = new Rect((src.getWidth() - w) / 2, 0, (src.getWidth() + w) / 2, src.getHeight());
			} else {
				int h = (int) (src.getWidth() / dstAspect);
				srcRect = new Rect(0, (src.getHeight() - h) / 2, src.getWidth(), (src.getHeight() + h) / 2);
			}
		} else if (srcAspect > dstAspect) {
			// FIT keeps the whole source and centres it, e.g. the same 400x200 into 100x100 is
			// drawn into rows 25..75, and the bands around it stay transparent.
			int h = (int) (dstWidth / srcAspect);
			dstRect = new Rect(0, (dstHeight - h) / 2, dstWidth, (dstHeight + h) / 2);
		} else {
			int w = (int) (dstHeight * srcAspect);
			dstRect = new Rect((dstWidth - w) / 2, 0, (dstWidth + w) / 2, dstHeight);
		}
		Bitmap out = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(src, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
}
