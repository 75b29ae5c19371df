/*
 * Tracks layout progress for an ordered sequence of content resources, with one state per Uri.
 * Which addState or insertState overload is called moves a state through stages. The Uri-only
 * overload makes it loading, with width and height -1. The sized overload makes it locating, with
 * position -1. The full overload then sets a position. Each sized overload replaces an existing
 * state only when that state is in the stage before, so repeated or skipped updates are ignored.
 * Each state also keeps page counts indexed by orientation, position count and view count. The
 * class sums widths and heights across all states.
 */
package org.oblefen.epub;

import android.net.Uri;

import java.util.ArrayList;

public class ContentsState {
	private class ContentState {
		protected boolean mValid = false;
		protected Uri mResourceUri;
		/**
		 * Indexed as [orientation][positionCount-1][viewCount-1], with 0 for portrait and 1 for
		 * landscape. positionCount runs 1..5 and viewCount 1..4, and every entry starts at 0.
		 */
		protected int[][][] mPageCount = new int[2][5][4];
		protected int mWidth;
		protected int mHeight;
		protected int mPosition;
		
		/**
		 * Builds an invalid state whose getters return -1. The outer getters use one of these as
		 * their not-found fallback.
		 */
		public ContentState() {
			mValid = false;
			mResourceUri = null;
			mWidth = -1;
			mHeight = -1;
			mPosition = -1;
		}
		
		public ContentState(Uri resouceUri) {
			mValid = true;
			mResourceUri = resouceUri;
			mWidth = -1;
			mHeight = -1;
			mPosition = -1;
		}
		
		public ContentState(Uri resouceUri, int width, int height) {
			mValid = true;
			mResourceUri = resouceUri;
			mWidth = width;
			mHeight = height;
			mPosition = -1;
		}
		
		public ContentState(Uri resourceUri, int width, int height, int position) {
			mValid = true;
			mResourceUri = resourceUri;
			mWidth = width;
			mHeight = height;
			mPosition = position;
		}
		
		public void clear() {
			mValid = false;
			mResourceUri = null;
			mWidth = -1;
			mHeight = -1;
			mPosition = -1;
		}
		
		public boolean isValid() {
			return mValid;
		};
		
		/**
		 * Loading means no size yet: both dimensions negative, as the Uri-only constructor sets
		 * them.
		 */
		public boolean isLoading() {
			return mValid && mWidth < 0 && mHeight < 0;
		}
		
		/**
		 * Locating means a positive size but no position yet. A state with a width or height of 0
		 * is neither loading nor locating.
		 */
		public boolean isLocating() {
			return mValid && mWidth > 0 && mHeight > 0 && mPosition < 0;
		}
		
		public boolean isResouceUri(Uri resouceUri) {
			return mValid && mResourceUri.equals(resouceUri);
		}
		
		public Uri getResouceUri() {
			return mValid ? mResourceUri : null;
		}
		
		public int getWidth() {
			return mValid ? mWidth : -1;
		}
		
		public int getHeight() {
			return mValid ? mHeight : -1;
		}
		
		public int getPosition() {
			return mValid ? mPosition : -1;
		}
		
		/**
		 * positionCount is clamped to 1..5, so 7 reads slot index 4 and 0 reads index 0. viewCount
		 * is not clamped and must be 1..4 for the array access to succeed. An invalid state yields
		 * 0.
		 */
		public int getPageCount(boolean isPortrait, int positionCount, int viewCount) {
			if(positionCount>5){
				positionCount=5;
			}else if(positionCount<1){
				positionCount=1;
			}
			if (isPortrait) {
				return mValid ? mPageCount[0][positionCount-1][viewCount-1] : 0;
			} else {
				return mValid ? mPageCount[1][positionCount-1][viewCount-1] : 0;
			}
		}
		
		/**
		 * Neither count is clamped here, so both must already be in range.
		 */
		public void setPageCount(boolean isPortrait, int positionCount, int viewCount, int value) {
			if (isPortrait) {
				mPageCount[0][positionCount-1][viewCount-1] = value;
			} else {
				mPageCount[1][positionCount-1][viewCount-1] = value;
			}
		}
		
		public void setWidth(int width) {
			mWidth = width;
		}
		
		public void setHeight(int height) {
			mHeight = height;
		}
	}
	
	protected ArrayList<ContentState> mStates = new ArrayList<ContentState>();
	
	public int size() {
		return mStates.size();
	}
	
	public void clear() {
		mStates.clear();
	}
	
	/**
	 * Appends a loading state; a Uri already present is left untouched.
	 */
	public void addState(Uri resouceUri) {
		if (find(resouceUri) < 0) {
			mStates.add(new ContentState(resouceUri));
		}
	}
	
	/**
	 * Appends a new sized state, or upgrades an existing loading one at its current index. A state
	 * already sized or positioned is kept as it is.
	 */
	public void addState(Uri resouceUri, int width, int height) {
		int index = find(resouceUri);
		if (index < 0) {
			mStates.add(new ContentState(resouceUri, width, height));
		} else {
			if (mStates.get(index).isLoading()) {
				mStates.set(index, new ContentState(resouceUri, width, height));
			}
		}
	}
	
	public void addState(Uri resourceUri, int width, int height, int position) {
		int index = find(resourceUri);
		if (index < 0) {
			mStates.add(new ContentState(resourceUri, width, height, position));
		} else {
			if (mStates.get(index).isLocating()) {
				mStates.set(index, new ContentState(resourceUri, width, height, position));
			}
		}
	}
	
	/**
	 * index must lie in 0..size(). If the Uri already exists, nothing is inserted or moved.
	 */
	public void insertState(int index, Uri resouceUri) {
		if (find(resouceUri) < 0) {
			mStates.add(index, new ContentState(resouceUri));
		}
	}
	
	/**
	 * When the Uri already exists, the given index is ignored and the state is upgraded where it
	 * stands, under the same loading rule as addState.
	 */
	public void insertState(int index, Uri resouceUri, int width, int height) {
		int sourceIndex = find(resouceUri);
		if (sourceIndex < 0) {
			mStates.add(index, new ContentState(resouceUri, width, height));
		} else {
			if (mStates.get(sourceIndex).isLoading()) {
				mStates.set(sourceIndex, new ContentState(resouceUri, width, height));
			}
		}
	}
	
	/**
	 * Inserts at index only for a new Uri; otherwise it upgrades a locating state in place.
	 */
	public void insertState(int index, Uri resourceUri, int width, int height, int position) {
		int sourceIndex = find(resourceUri);
		if (sourceIndex < 0) {
			mStates.add(index, new ContentState(resourceUri, width, height, position));
		} else {
			if (mStates.get(sourceIndex).isLocating()) {
				mStates.set(sourceIndex, new ContentState(resourceUri, width, height, position));
			}
		}
	}
	
	/**
	 * Linear scan returning the first matching index, or -1. Every state this class adds is valid,
	 * so the Uri alone decides the match.
	 */
	public int find(Uri resouceUri) {
		for (int i = 0; i < mStates.size(); ++i) {
			if (mStates.get(i).isResouceUri(resouceUri)) {
				return i;
			}
		}
		
		return -1;
	}
	
	public int getWidth(Uri resouceUri) {
		for (int i = 0; i < mStates.size(); ++i) {
			if (mStates.get(i).isResouceUri(resouceUri)) {
				return mStates.get(i).getWidth();
			}
		}
		
		// With no match, the fallback default state makes the result -1.
		ContentState state = new ContentState();
		return state.getWidth();
	}
	
	/**
	 * Setting only the width to a positive value already ends the loading stage, since isLoading
	 * needs both dimensions negative.
	 */
	public void setWidth(Uri resouceUri, int width) {
		for (int i = 0; i < mStates.size(); ++i) {
			if (mStates.get(i).isResouceUri(resouceUri)) {
				mStates.get(i).setWidth(width);
			}
		}
	}
	
	public int getHeight(Uri resouceUri) {
		for (int i = 0; i < mStates.size(); ++i) {
			if (mStates.get(i).isResouceUri(resouceUri)) {
				return mStates.get(i).getHeight();
			}
		}
		
		ContentState state = new ContentState();
		return state.getHeight();
	}
	
	public void setHeight(Uri resouceUri, int height) {
		for (int i = 0; i < mStates.size(); ++i) {
			if (mStates.get(i).isResouceUri(resouceUri)) {
				mStates.get(i).setHeight(height);
			}
		}
	}
	
	public int getPosition(Uri resouceUri) {
		for (int i = 0; i < mStates.size(); ++i) {
			if (mStates.get(i).isResouceUri(resouceUri)) {
				return mStates.get(i).getPosition();
			}
		}
		
		ContentState state = new ContentState();
		return state.getPosition();
	}
	
	/**
	 * Negative and zero heights count as 0, so states still loading do not lower the sum. For
	 * example, heights 800, -1 and 600 total 1400.
	 */
	public int getHeightTotal() {
		int total = 0;
		for (int i = 0; i < mStates.size(); ++i) {
			int height = mStates.get(i).getHeight();
			if (height <= 0) {
				height = 0;
			}
			total += height;
		}
		return total;
	}
	
	public int getWidthTotal() {
		int total = 0;
		for (int i = 0; i < mStates.size(); ++i) {
			int width = mStates.get(i).getWidth();
			if (width <= 0) {
				width = 0;
			}
			total += width;
		}
		return total;
	}
	
	public boolean isLoading() {
		for (int i = 0; i < mStates.size(); ++i) {
			if (mStates.get(i).isLoading()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the Uri of the first state still waiting for its size, or null when every state has
	 * one.
	 */
	public Uri getLoadingResourceUri() {
		for (int i = 0; i < mStates.size(); ++i) {
			if (mStates.get(i).isLoading()) {
				return mStates.get(i).getResouceUri();
			}
		}
		
		return null;
	}
	
	public Uri firstResourceUri() {
		if (size() > 0) {
			return mStates.get(0).getResouceUri();
		} else {
			return null;
		}
	}
	
	public Uri lastResourceUri() {
		if (size() > 0) {
			return mStates.get(size() - 1).getResouceUri();
		} else {
			return null;
		}
	}
	
	/**
	 * Out-of-range indexes give null instead of throwing.
	 */
	public Uri getResourceUri(int index) {
		if (index < 0 || index >= size()) {
			return null;
		}
		
		return mStates.get(index).getResouceUri();
	}
	
	public void setPageCount(boolean isPortrait, Uri resouceUri, int positionCount, int viewCount, int value) {
		for (int i = 0; i < mStates.size(); ++i) {
			if (mStates.get(i).isResouceUri(resouceUri)) {
				mStates.get(i).setPageCount(isPortrait, positionCount, viewCount, value);
			}
		}
	}
	
	/**
	 * An unknown Uri yields 0, the same value an unset grid entry holds.
	 */
	public int getPageCount(boolean isPortrait, Uri resouceUri, int positionCount, int viewCount) {
		for (int i = 0; i < mStates.size(); ++i) {
			if (mStates.get(i).isResouceUri(resouceUri)) {
				return mStates.get(i).getPageCount(isPortrait, positionCount, viewCount);
			}
		}
		return 0;
	}
	
}
