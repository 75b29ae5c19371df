package com.galvovex.dps.view.annotation;

/** Drawing over the page for a caller (a web page's script or a text frame): open, read, cancel. */
public interface IJSAnnotationHelper {
	void open(OnCloseListener listener);

	void open(String shapes, OnCloseListener listener);

	byte[] getBitmap();

	byte[] getBitmap(float density);

	byte[] getBitmap(int width, int height);

	String getShapes();

	boolean isPaint();

	void cancal();
}
