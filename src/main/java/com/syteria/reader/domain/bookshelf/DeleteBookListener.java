/*
 * Callback for the result of a book delete prompt.
 */
package com.syteria.reader.domain.bookshelf;

public interface DeleteBookListener
{
	/**
	 * The flag tells whether the book itself is to be deleted as well.
	 */
	void onBookDeleteOK(boolean deleteBookAlso);

	void onBookDeleteCancel();
}
