package com.galvovex.dps.utils;

/**
 * What the AR part (Unity) reads: the user's name and face, the model kind ("book" or "model")
 * and the AR book's path.
 */
public class ARUtil {
	public static String NAME;
	public static String FACE;
	public static String MODEL;
	public static String BOOK_PATH;
}
