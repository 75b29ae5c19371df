package com.galvovex.dps.base.code.decoding;

import android.graphics.Bitmap;

/**
 * A picture's pixels as luminance for the QR decoder (a code picked from the gallery).
 */
public class RGBLuminanceSource extends com.google.zxing.RGBLuminanceSource {

	public RGBLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight(), pixels(bitmap));
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] p = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(p, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return p;
	}
}
