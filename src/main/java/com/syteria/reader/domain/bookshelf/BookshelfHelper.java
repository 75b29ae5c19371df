/*
 * Builds cache keys for cloud books by prefixing the book's id with a marker for its source type.
 */
package com.syteria.reader.domain.bookshelf;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class BookshelfHelper
{
	private BookshelfHelper()
	{
	}

	/**
	 * For example, Cloud with "abc" gives "__CloudBook__abc". Local and any unknown type throw
	 * IllegalArgumentException, and a null id becomes the text "null" after the prefix.
	 */
	public static String getUniqueBookIdAtCloudForCache(int sourceType, String originalUniqueBookId)
	{
		String uniqueBookId = null;
		switch (sourceType)
		{
			case BookSourceType.QzBook:
				uniqueBookId = "__QzBook__" + originalUniqueBookId;
				break;
			case BookSourceType.QzSerial:
				uniqueBookId = "__QzSerial__" + originalUniqueBookId;
				break;
			case BookSourceType.QzMagazine:
				uniqueBookId = "__QzMagazine__" + originalUniqueBookId;
				break;
			case BookSourceType.Cloud:
				uniqueBookId = "__CloudBook__" + originalUniqueBookId;
				break;
			default:
				throw new IllegalArgumentException();
		}
		return uniqueBookId;
	}

}
