package com.galvovex.cebxkit;

/** Options of a text search in a page. */
public class CxSearchOption {
	public boolean wholeword;
	public boolean multimatch;
	public boolean caseSensitive;
	public int contextlen;
	public String pattern;
}
