/*
 * Abstract parser: createParse builds the request object, and execute turns that Parse into a
 * result of type T.
 */
package com.galvovex.cebx.internal.xml;

public abstract class Parser<T> {
	public abstract Parse createParse();
	protected abstract T execute(Parse parse);
}
