/*
 * Runnable text-search result carrying a cancellation flag that subclasses can read.
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.reader.domain.document.FindTextResult;

public abstract class EpubFindTextResult extends FindTextResult implements Runnable {

	protected boolean mIsCancelled = false;
}
