/*
 * Orders TextBook items by a mode string fixed at construction: "name" uses collation for the
 * Chinese locale, and "date" puts newer times first. "booktype" uses a fixed rank per type code,
 * and "sort_default" groups by download type and then puts newer items first. Any other mode makes
 * every comparison return -1.
 */
package com.galvovex.dps.base.shelf.adapter;

import android.util.Log;

import com.galvovex.dps.db.cf.entity.TextBook;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SortByTypeDataComparator implements Comparator<TextBook> {

	/**
	 * Read on every compare and must not be null, since equals is called on it.
	 */
	public String ordertyp;

	public SortByTypeDataComparator(String typ) {
		this.ordertyp = typ;
	}

	// 扩展的排序方法可以添加在这里

	public int compare(TextBook book1, TextBook book2) {
		if (ordertyp.equals("name")) {

			// A new Collator is fetched for each comparison, so names compare by locale rules
			// rather than by raw char values.
			Collator comparator = Collator.getInstance(java.util.Locale.CHINA);

			// 获得单个bean的某个变量
			int result = comparator.compare(book1.getTextBookName(), book2.getTextBookName());
			Log.i("sort", "互换了吗？？" + result);
			return result;

		} else if (ordertyp.equals("date")) {

			// Descending order: times 200 and 100 return -1, placing the 200 book first.
			long date1 = book1.getTime();
			long date2 = book2.getTime();

			if (date1 > date2) {
				return -1;
			} else if (date1 == date2) {
				return 0;
			} else {
				return 1;
			}

		} else if (ordertyp.equals("booktype")) {
			int bookType1 = book1.getBookType();
			int bookType2 = book2.getBookType();

			// Lower rank sorts first: type 6 ranks 1 and type 4 ranks 2, so type 6 comes first;
			// unlisted codes rank 0 and precede all listed ones.
			int bookOrder1 = getBookOrderByType(bookType1);
			int bookOrder2 = getBookOrderByType(bookType2);

			if (bookOrder1 == bookOrder2) {
				return 0;
			} else if (bookOrder1 > bookOrder2) {
				return 1;
			} else {
				return -1;
			}

		} else if (ordertyp.equals("sort_default")) {
			int result = sortBooksByDefaultType(book1, book2);
			return result;
		} else {
			return -1;
		}
	}

	/**
	 * Equal download types: type 0 is compared by getTime and others by getHasDeCompressed, both
	 * larger first. Different types: the lower download type sorts first.
	 */
	public int sortBooksByDefaultType(TextBook book1, TextBook book2) {
		if (book1.getDownloadType() == book2.getDownloadType()) {
			if (book1.getDownloadType() == 0) {
				long date1 = book1.getTime();
				long date2 = book2.getTime();
				if (date1 < date2) {// 时间越新越排在前面
					return 1;
				} else if (date1 == date2) {
					return 0;
				} else {
					return -1;
				}
			} else {
				long date1 = book1.getHasDeCompressed();
				long date2 = book2.getHasDeCompressed();
				if (date1 < date2) {// 时间越新越排在前面
					return 1;
				} else if (date1 == date2) {
					return 0;
				} else {
					return -1;
				}
			}

		} else {
			if (book1.getDownloadType() > book2.getDownloadType()) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	private int getBookOrderByType(int type) {
		switch (type) {
		case 8:
			return 6;
		case 6:
			return 1;
		case 4:
			return 2;
		case 1:
			return 3;
		case 2:
			return 4;
		case 0:
			return 5;
		case 7:
			return 7;
		default:
			return 0;
		}
	}

}
