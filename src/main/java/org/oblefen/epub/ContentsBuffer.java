/*
 * Caches the head HTML and body chunk lists of content resources, keyed by Uri, in two separate
 * lists. A resource is first registered by the Uri-only add call, which stores an invalid
 * placeholder that reports reading. A later add with content replaces that placeholder, and once
 * an entry holds content, further adds for its Uri are ignored until clear. Lookups scan each list
 * linearly and act on the first matching entry.
 */
package org.oblefen.epub;

import android.net.Uri;

import java.util.ArrayList;

public class ContentsBuffer {
	private class ContentBuffer {
		/**
		 * Stays false until real content is stored; isReading reports its negation.
		 */
		protected boolean mValid = false;
		protected Uri mResourceUri;
		
		public ContentBuffer() {
		}
		
		public ContentBuffer(Uri resouceUri) {
			mValid = false;
			mResourceUri = resouceUri;
		}
		
		public void clear() {
			mValid = false;
			mResourceUri = null;
		}
		
		public boolean isValid() {
			return mValid;
		};
		
		public boolean isResourceUri(Uri resouceUri) {
			// buffers built from empty content carry no uri
			return mResourceUri != null && mResourceUri.equals(resouceUri) ? true : false;
		}
		
		public boolean isReading() {
			return !isValid();
		}
	}
	
	private class ContentHeadBuffer extends ContentBuffer {
		protected String mInnerHtml;
		
		public ContentHeadBuffer(Uri resourceUri) {
			super(resourceUri);
		}
		
		/**
		 * innerHtml must be non-null. An empty string leaves mValid false, so the new buffer still
		 * reports reading.
		 */
		public ContentHeadBuffer(Uri resourceUri, String innerHtml) {
			if (!innerHtml.isEmpty()) {
				mValid = true;
				mResourceUri = resourceUri;
				mInnerHtml = innerHtml;
			}
		}
		
		@Override
		public void clear() {
			super.clear();
			mInnerHtml = null;
		}
		
		public String getInnerHtml() {
			return mInnerHtml;
		}
		
		
	}
	
	private class ContentBodyBuffer extends ContentBuffer {
		private ArrayList<String> mInnerChuncks;
		
		public ContentBodyBuffer(Uri resourceUri) {
			super(resourceUri);
		}
		
		/**
		 * A non-empty list marks the buffer valid, and the list reference itself is stored as
		 * given.
		 */
		public ContentBodyBuffer(Uri resourceUri, ArrayList<String> innerChuncks) {
			if (!innerChuncks.isEmpty()) {
				mValid = true;
				mResourceUri = resourceUri;
				mInnerChuncks = innerChuncks;
			}
		}
		
		@Override
		public void clear() {
			super.clear();
			mInnerChuncks = null;
		}
		
		public ArrayList<String> getInnerChuncks() {
			return mInnerChuncks;
		}
	}
	
	protected ArrayList<ContentHeadBuffer> mHeads = new ArrayList<ContentHeadBuffer>();
	protected ArrayList<ContentBodyBuffer> mBodys = new ArrayList<ContentBodyBuffer>();
	
	public void clear() {
		mHeads.clear();
		mBodys.clear();
	}
	
	public void addHead(Uri resourceUri) {
		if (findHead(resourceUri) < 0) {
			mHeads.add(new ContentHeadBuffer(resourceUri));
		}
	}
	
	/**
	 * Only a placeholder that is still reading gets overwritten. A buffer already holding content
	 * keeps it, so a second load of the same Uri has no effect.
	 */
	public void addHead(Uri resourceUri, String innerHtml) {
		int index = findHead(resourceUri);
		if (index < 0) {
			mHeads.add(new ContentHeadBuffer(resourceUri, innerHtml));
		} else {
			if (mHeads.get(index).isReading()) {
				mHeads.set(index, new ContentHeadBuffer(resourceUri, innerHtml));
			}
		}
	}
	
	public void addBody(Uri resourceUri) {
		if (findBody(resourceUri) < 0) {
			mBodys.add(new ContentBodyBuffer(resourceUri));
		}
	}
	
	public void addBody(Uri resourceUri, ArrayList<String> innerChuncks) {
		int index = findBody(resourceUri);
		if (index < 0) {
			mBodys.add(new ContentBodyBuffer(resourceUri, innerChuncks));
		} else {
			if (mBodys.get(index).isReading()) {
				mBodys.set(index, new ContentBodyBuffer(resourceUri, innerChuncks));
			}
		}
	}
	
	/**
	 * Returns the index of the first buffer whose Uri equals the argument, or -1.
	 */
	public int findHead(Uri resourceUri) {
		for (int i = 0; i < mHeads.size(); ++i) {
			if (mHeads.get(i).isResourceUri(resourceUri)) {
				return i;
			}
		}

		return -1;
	}
	
	public int findBody(Uri resourceUri) {
		for (int i = 0; i < mBodys.size(); ++i) {
			if (mBodys.get(i).isResourceUri(resourceUri)) {
				return i;
			}
		}

		return -1;
	}
	
	/**
	 * Returns null both for an unknown Uri and for a placeholder still reading, because its
	 * mInnerHtml was never set.
	 */
	public String getHead(Uri resourceUri) {
		for (int i = 0; i < mHeads.size(); ++i) {
			if (mHeads.get(i).isResourceUri(resourceUri)) {
				return mHeads.get(i).getInnerHtml();
			}
		}

		return null;
	}
	
	public ArrayList<String> getBody(Uri resourceUri) {
		for (int i = 0; i < mBodys.size(); ++i) {
			if (mBodys.get(i).isResourceUri(resourceUri)) {
				return mBodys.get(i).getInnerChuncks();
			}
		}

		return null;
	}
	
	/**
	 * An unknown Uri is not reading; only a registered placeholder reports true.
	 */
	public boolean isReadingHead(Uri resourceUri) {
		int index = findHead(resourceUri);
		
		if (index < 0) {
			return false;
		}
		
		return mHeads.get(index).isReading();
	}
	
	public boolean isReadingBody(Uri resourceUri) {
		int index = findBody(resourceUri);
		
		if (index < 0) {
			return false;
		}
		
		return mBodys.get(index).isReading();
	}
	
	/**
	 * True if either half of the resource is still a placeholder, for example when the head is
	 * filled but the body is still pending.
	 */
	public boolean isReading(Uri resourceUri) {
		return isReadingHead(resourceUri) || isReadingBody(resourceUri);
	}
}
