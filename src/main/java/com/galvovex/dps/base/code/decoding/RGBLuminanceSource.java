/*
 * Turns a Bitmap into one luminance byte per pixel, computed once in the constructor, and serves
 * rows or the whole array to zxing from that buffer.
 */
package com.galvovex.dps.base.code.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * A picture's pixels as luminance for the QR decoder (a code picked from the gallery).
 */
public class RGBLuminanceSource extends LuminanceSource {
	private final byte[] luminances;

	public RGBLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		luminances = new byte[w * h];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
			// Green is weighted twice and alpha is ignored: white gives (255+510+255)/4 = 255, and
			// pure green gives 510/4 = 127.
			luminances[i] = (byte) ((r + 2 * g + b) / 4);
		}
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		int w = getWidth();
		// The caller's array is reused when it is long enough; y must lie in 0..height-1.
		if (row == null || row.length < w) row = new byte[w];
		System.arraycopy(luminances, y * w, row, 0, w);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		// Returns the internal array itself, not a copy.
		return luminances;
	}
}
