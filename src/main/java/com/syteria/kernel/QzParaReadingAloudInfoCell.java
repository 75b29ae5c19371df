package com.syteria.kernel;

import android.graphics.Rect;

public class QzParaReadingAloudInfoCell {

	public int iBegin;
	public int iEnd;
	public QzBox[] mBox;
	public Rect[] mBoxRect;
	
	public int mParaIndex;
	public int mPageIndex;

	/**
	 * Begin and end compare by value, but mBox and mBoxRect compare by reference, so equal
	 * contents in separate arrays count as different; paragraph and page indices are ignored.
	 */
	public boolean xiangdeng(QzParaReadingAloudInfoCell other) {
		if (other==null)
			return false;
		
		if (other.iBegin == this.iBegin
				&& other.iEnd == this.iEnd
				&& other.mBox == this.mBox && other.mBoxRect == this.mBoxRect)
			return true;
		else
			return false;
	}

}
