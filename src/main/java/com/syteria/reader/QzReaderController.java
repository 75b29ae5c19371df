package com.syteria.reader;

import com.syteria.core.app.ManagedContextBase;

/**
 * Adds nothing to ReaderController; it only passes the given context to that constructor.
 */
public class QzReaderController extends ReaderController {
	public QzReaderController(ManagedContextBase activity) {
		super(activity);
	}
}
