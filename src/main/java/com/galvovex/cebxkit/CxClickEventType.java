package com.galvovex.cebxkit;

/** The kind of click event a clickable point has (set by the kernel). */
public class CxClickEventType {
	public int clickevent;
}
