package com.galvovex.cebxkit;

/** A point in document units. */
public class CxPos {
	public double xpos;
	public double ypos;
}
