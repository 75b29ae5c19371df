/*
 * Root of a document outline, as returned by CEBXDocWrapper.GetOutline. It exposes top-level
 * entries by index as new CEBXOutlineElemWrapper objects, returns null when native gives a 0
 * handle, and reports their number through GetChildCount.
 */
package com.galvovex.cebxkit;

import java.io.Serializable;

public class CEBXOutlineWrapper implements Serializable {
	private static final long serialVersionUID = -7734428780331961583L;
	private long mXEKOutline;

	public CEBXOutlineWrapper(long hXEKOutline) {
		this.mXEKOutline = hXEKOutline;
	}

	public CEBXOutlineElemWrapper GetChildByIndex(int index) {
		long hXEKOutlineElem = GetXEKChildByIndex(index);
		if (hXEKOutlineElem != 0L) {
			return new CEBXOutlineElemWrapper(hXEKOutlineElem);
		} else {
			return null;
		}
	}

	public native int GetChildCount();

	private native long GetXEKChildByIndex(int index);
}
