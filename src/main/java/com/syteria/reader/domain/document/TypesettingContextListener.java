/*
 * Callback that receives a typesetting context and the page count just set on it.
 */
package com.syteria.reader.domain.document;

public interface TypesettingContextListener {
	public void onPageCounted(TypesettingContext context, long pageCount);
}
