package com.galvovex.cebxkit;

/** Device bitmap description for rendering. */
public class CxBitmapInfoDev {
	public int biWidth;
	public int biHeight;
	public int biPixelFormat;
	public int biStride;
	public int biDPI;
}
