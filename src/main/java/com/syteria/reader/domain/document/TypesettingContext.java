/*
 * Holds the shared state for one typesetting pass: the layout parameters, a semaphore shared with
 * other code, a reference count and the page count. Every acquireRef or releaseRef updates the
 * count and then adds one permit to the semaphore. setPageCount stores the count and reports it to
 * every registered listener.
 */
package com.syteria.reader.domain.document;

import java.util.LinkedList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TypesettingContext {
	/**
	 * Public flags that other code sets and reads; this class never touches them.
	 */
	public boolean mIsValid = true;
	public boolean mIsActive = false;
	public boolean mIsAfterLast = false;

	protected final Semaphore mDoTypesetting;

	/**
	 * Atomic, so concurrent acquireRef and releaseRef calls don't lose updates.
	 */
	private final AtomicInteger mRefCount = new AtomicInteger(0);
	protected final DocLayoutParams mLayoutParams;

	private int mPageCount = -1;
	private LinkedList<TypesettingContextListener> mListenerList = new LinkedList<TypesettingContextListener>();

	public TypesettingContext(DocLayoutParams param, Semaphore doTypesetting) {
		mLayoutParams = param;
		mDoTypesetting = doTypesetting;
	}
	
	public int getRefCount(){
		return mRefCount.get();
	}

	public int getPageCount() {
		return mPageCount;
	}

	public void setPageCount(int count) {
		mPageCount = count;
		// Listeners run while the list lock is held, so add and remove calls from other threads
		// wait until the loop ends. A listener must not add or remove listeners from inside
		// onPageCounted, because that changes the list during the loop.
		synchronized (mListenerList) {
			for (TypesettingContextListener listener : mListenerList) {
				listener.onPageCounted(TypesettingContext.this, mPageCount);
			}
		}
	}

	public void addContextListener(TypesettingContextListener listener) {
		synchronized (mListenerList) {
			mListenerList.add(listener);
		}
	}

	public void removeContextListener(TypesettingContextListener listener) {
		synchronized (mListenerList) {
			mListenerList.remove(listener);
		}
	}

	public void acquireRef() {
		mRefCount.incrementAndGet();
		// Every count change, up or down, releases one permit, so a thread blocked on the
		// semaphore wakes and can read the new count.
		mDoTypesetting.release();
	}

	public void releaseRef() {
		mRefCount.decrementAndGet();
		mDoTypesetting.release();
	}
}
