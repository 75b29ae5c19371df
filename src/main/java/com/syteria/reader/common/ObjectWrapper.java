package com.syteria.reader.common;

/**
 * Mutable holder for one value, where null means empty: has() is false after the no-argument
 * constructor, reset() or set(null).
 */
public class ObjectWrapper<T> {
	private T mValue;
	
	public ObjectWrapper(){
		this(null);
	}
	
	public ObjectWrapper(T value){
		mValue = value;
	}
	
	public boolean has(){
		return mValue != null;
	}
	
	public T get(){
		return mValue;
	}
	
	public void set(T value){
		mValue = value;
	}

	public void reset(){
		mValue = null;
	}
}
