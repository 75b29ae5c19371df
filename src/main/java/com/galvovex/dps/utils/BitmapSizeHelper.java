package com.galvovex.dps.utils;

import android.graphics.Bitmap;

/**
 * Decodes a picture for a box: FIT keeps it whole inside the box, CROP fills the box and cuts the
 * overflow.
 */
public class BitmapSizeHelper {

	public enum ScalingLogic {
		FIT, CROP
	}

	public static Bitmap getBitmapFromPath(String path, int width, int height, ScalingLogic logic) {
		Bitmap b = BitmapUtils.decodeSampledBitmapFromFile(path, width, height);
		if (b == null || width <= 0 || height <= 0) return b;
		float sx = (float) width / b.getWidth(), sy = (float) height / b.getHeight();
		float s = logic == ScalingLogic.FIT ? Math.min(sx, sy) : Math.max(sx, sy);
		Bitmap scaled = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * s)), Math.max(1, Math.round(b.getHeight() * s)), true);
		if (logic == ScalingLogic.FIT) return scaled;
		int x = (scaled.getWidth() - width) / 2, y = (scaled.getHeight() - height) / 2;
		return Bitmap.createBitmap(scaled, Math.max(0, x), Math.max(0, y), Math.min(width, scaled.getWidth()), Math.min(height, scaled.getHeight()));
	}
}
