/*
 * Holds a drop target found during a drag: a reference view, the object under it, its index in the
 * backing array and whether a drop may merge with it. Only the reference view can change after
 * construction.
 */
package com.syteria.reader.ui.general.drag;

import android.view.View;

public class DragTarget
{
	private boolean mAllowMerge;
	private View mReferView;
	private Object mDragObject;
	private int mIndex;

	public DragTarget(final View referView, final Object targetObject, final int index, final boolean allowMerge)
	{
		mIndex = index;
		mReferView = referView;
		mAllowMerge = allowMerge;
		mDragObject = targetObject;
	}

	public int getIndexOfArray()
	{
		return mIndex;
	}

	public boolean allowMerge()
	{
		return mAllowMerge;
	}

	public Object getDragObject()
	{
		return mDragObject;
	}

	public View getReferView()
	{
		return mReferView;
	}

	public void setReferView(final View referView)
	{
		mReferView = referView;
	}
}
