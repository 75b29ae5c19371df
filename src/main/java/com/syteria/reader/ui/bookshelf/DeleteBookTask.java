/*
 * Deletes a set of books on a background thread. The constructor keeps only the Book items.
 * doInBackground then decides for each book whether to drop it from the shelf and whether to
 * delete its file, and removes covers, history records and catalog XML along the way. It finishes
 * with two batch updates to the Bookshelf. onPostExecute then calls the listener, if any, with
 * onBookDeleteOK(false). The static helpers take a book or path and can be called on their own.
 */
package com.syteria.reader.ui.bookshelf;

import android.os.AsyncTask;

import com.syteria.common.ReaderDataEntry;
import com.syteria.domain.HistoryRecord;
import com.syteria.domain.SystemConfiguration;
import com.syteria.reader.common.Helper;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.bookshelf.BookSourceType;
import com.syteria.reader.domain.bookshelf.Bookshelf;
import com.syteria.reader.domain.bookshelf.BookshelfItem;
import com.syteria.reader.domain.bookshelf.DeleteBookListener;
import com.syteria.util.PublicFunc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * A task to delete a book.<br/>
 * This class will not check whether the book is blocked to be deleted, or is
 * downloading!<br/>
 * The explorer or other UI componet should keep this requirement
 * 
 */
public class DeleteBookTask extends AsyncTask<Void, Void, Void> {

	private List<Book> mBooks;
	private List<Boolean> mIsMyCloudBook;
	private DeleteBookListener mListener;
	private boolean mRemoveLocalFileOnDisk;
	private boolean mRemoveFromAllDevices;

	/**
	 * Items that are not Book, such as categories, are skipped, so mBooks can be shorter than
	 * items. The Boolean flags are unboxed below, so a null flag throws.
	 */
	public DeleteBookTask(List<BookshelfItem> items, Boolean removeLocalFileOnDisk, Boolean removeFromAllDevices, DeleteBookListener listener) {
		mListener = listener;
		mBooks = new ArrayList<Book>();
		for (BookshelfItem bookshelfItem : items) {
			if (bookshelfItem instanceof Book) {
				mBooks.add((Book) bookshelfItem);
			}
		}
		// Holds one flag per book, index-aligned with mBooks, and every flag starts false.
		mIsMyCloudBook = new ArrayList<Boolean>(mBooks.size());
		for (Book book : mBooks) {
			mIsMyCloudBook.add(false);
		}
		mRemoveLocalFileOnDisk = removeLocalFileOnDisk;
		mRemoveFromAllDevices = removeFromAllDevices;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// These three lists run parallel to mBooks by index i, so the second loop can read each
		// book's path and decisions.
		List<String> filePathes = new ArrayList<String>();
		List<Boolean> removeFromShelf = new ArrayList<Boolean>();
		List<Boolean> removeFileOnDisk = new ArrayList<Boolean>();
		for (int i = 0; i < mBooks.size(); i++) {
			Book book = mBooks.get(i);
			filePathes.add(book.getBookPath());
			// Source type -1 is always removed from the shelf
			if (book.getBookSourceType() == BookSourceType.Local) {
				removeFromShelf.add(true);
				removeFileOnDisk.add(mRemoveLocalFileOnDisk);
			} else {
				if (mIsMyCloudBook.get(i)) {
					// If it is my cloud book, remove from shelf if device
					// no-sync is needed.
					removeFromShelf.add(mRemoveFromAllDevices);
					removeFileOnDisk.add(mRemoveLocalFileOnDisk);
				} else {
					removeFromShelf.add(true);
					removeFileOnDisk.add(true);
				}
			}
		}
		List<Book> removeBooks = new ArrayList<Book>();
		List<Book> unexistedBooks = new ArrayList<Book>();
		for (int i = 0; i < mBooks.size(); i++) {

			Book book = mBooks.get(i);
			if (removeFromShelf.get(i)) {
				deleteCover(book);
				removeBooks.add(book);
			} else {
				// A book kept on the shelf is marked as having no file rather than removed.
				unexistedBooks.add(book);
			}

			String bookPath = filePathes.get(i);
			if (removeFileOnDisk.get(i)) {
				PublicFunc.delFile(bookPath);
			}

			// The history record and catalog XML are deleted for every book, whatever
			// removeFileOnDisk says.
			deleteProgress(bookPath);
			deleteContent(bookPath);
		}
		// The Bookshelf is updated only after the loop, in one batch per kind, and each call is
		// skipped when its list is empty.
		if (!removeBooks.isEmpty()) {
			Bookshelf.get().removeBooks(removeBooks);
		}
		if (!unexistedBooks.isEmpty()) {
			Bookshelf.get().markBookFilesUnexisted(unexistedBooks);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (null != mListener) {
			mListener.onBookDeleteOK(false);
		}
	}

	public static void deleteCover(Book b) {
		String coverFullPath = Helper.getBookCoverRoot() + File.separator
				+ b.getLocalCoverName();
		// The cover path is the cover root plus the book's local cover name, and the file is
		// deleted only if it exists.
		if (PublicFunc.isFileExist(coverFullPath)) {
			PublicFunc.delFile(coverFullPath);
		}
	}

	public static void deleteProgress(String bookPath) {
		HistoryRecord historyRecord = new HistoryRecord(bookPath);
		PublicFunc.delFile(historyRecord.getHistoryRecordPath());
	}

	public static void deleteContent(String bookPath) {
		// The catalog file is the book path's unique file name plus ".xml", inside the TXT catalog
		// folder under the reader cache root.
		String fileName = PublicFunc.getUniqueFileName(bookPath);
		fileName += ".xml";
		String xmlPath = ReaderDataEntry.getInstance().getReaderCacheRoot()
				+ File.separator + SystemConfiguration.getInstance().getTxtCatalogFolderName()
				+ File.separator + fileName;
		PublicFunc.delFile(xmlPath);
	}
}
