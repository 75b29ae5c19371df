/*
 * One node of a document outline tree, bound to the handle given at construction. Title, style,
 * color, destination and expand state come from native calls. Children are wrapped on demand, and
 * a 0 handle yields null.
 */
package com.galvovex.cebxkit;

public class CEBXOutlineElemWrapper {
	private long mXEKOutlineElem;

	public CEBXOutlineElemWrapper(long hXEKOutlineElem) {
		this.mXEKOutlineElem = hXEKOutlineElem;
	}

	public long GetXEKHandle() {
		return mXEKOutlineElem;
	}

	public native String GetTitle();

	public native byte GetTextStyle();

	public native int GetTextColor();

	public native boolean GetGotoDest(CxGotoDest gotDest);

	/**
	 * Builds a new wrapper per call, so two calls for the same index give distinct objects with
	 * equal handles.
	 */
	public CEBXOutlineElemWrapper GetChildByIndex(int index) {
		long hXEKOutlineElem = GetXEKChildByIndex(index);
		if (hXEKOutlineElem != 0) {
			return new CEBXOutlineElemWrapper(hXEKOutlineElem);
		} else {
			return null;
		}
	}

	private native long GetXEKChildByIndex(int index);

	public native int GetChildCount();

	public native boolean GetExpand();
}
