/*
 * Integer codes for where a book comes from, plus a test for the three Qz codes.
 */
package com.syteria.reader.domain.bookshelf;

public class BookSourceType
{
	public static final int Local = -1;
	public static final int QzBook = 0;
	public static final int QzSerial = 1;
	public static final int QzMagazine = 2;
	public static final int Cloud = 3;

	/**
	 * Local and QzMagazine are left out of this list.
	 */
	public static final int[] mSupportedBookSourceTypes = { QzBook, QzSerial, Cloud };

	public static boolean isFromQanzone(int bookSourceType)
	{
		// True for codes 0 to 2, and false for Local and Cloud.
		return bookSourceType == QzBook || bookSourceType == QzSerial || bookSourceType == QzMagazine;
	}

}
