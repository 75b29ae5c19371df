package com.syteria.reader.ui.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Feature;
import com.syteria.core.app.ManagedContext;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.ReaderFeature;
import com.syteria.reader.UmengManager;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.bookshelf.BookCategory;
import com.syteria.reader.domain.bookshelf.Bookshelf;
import com.syteria.reader.domain.bookshelf.BookshelfItem;
import com.syteria.reader.domain.bookshelf.DeleteBookListener;
import com.syteria.reader.ui.general.PicView;
import com.syteria.reader.ui.general.QzProgressDialog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Bookshelf feature, provides all data, basic operations.<br/>
 * Including delete book, edit catologue, delete the catologue etc.<br/>
 */
public class BookshelfFeature implements Feature {

	/**
	 * Stored preference key names. Renaming one makes saved settings fall back to their defaults.
	 */
	private static final String BOOKSHELF_KEY_SHELFVIEW_STYLE = "ShelfViewStyle";
	private static final String BOOKSHELF_KEY_BOOKSORT_TYPE = "BookSortType";
	private static final String BOOKSHELF_KEY_ONLY_SHOW_LOCAL_BOOKS = "Show_local_books";

	/**
	 * Key of preference for storing current showing purchased list or not
	 */
	private static final String PREF_KEY_SHOWING_PURCHASED_LIST = "showing_purchased_list";

	private final Activity mActivity; // The activity to get Bookshelf show
	private final ManagedContext mContext;
	// Used for synchronize the access to the bookshelf
	private int mSyncLockedCount = 0;
	private boolean mHideBookshelfAds;
	/**
	 * Null until first read from preferences. After that it caches the value so each filter call
	 * skips the preference lookup.
	 */
	private Boolean mOnlyShowLocalBooks;

	private final List<BookshelfItemsChangedListener> mItemChangedListeners;
	private final List<BrowserStyleOrSortChangedListener> mStyleOrSortChangedListeners;
	private final List<BookUpdatedListener> mBookUpdatedListeners;
	private final List<BookshelfAdsListener> mAdsListeners;
	/**
	 * Runnables posted here run on the main thread, whichever thread the delete task reports from.
	 */
	private final Handler mNotifier = new Handler(Looper.getMainLooper());

	public BookshelfFeature(ManagedContext context, Activity activity) {
		this.mContext = context;
		this.mActivity = activity;
		this.mHideBookshelfAds = false;
		this.mAdsListeners = new LinkedList<BookshelfFeature.BookshelfAdsListener>();
		this.mBookUpdatedListeners = new LinkedList<BookshelfFeature.BookUpdatedListener>();
		this.mItemChangedListeners = new LinkedList<BookshelfFeature.BookshelfItemsChangedListener>();
		this.mStyleOrSortChangedListeners = new LinkedList<BookshelfFeature.BrowserStyleOrSortChangedListener>();
		// The field is still null here, so this loads the stored flag. setOnlyShowLocalBooks
		// relies on the field being non-null afterwards.
		this.mOnlyShowLocalBooks = isOnlyShowLocalBooks();
	}

	/**
	 * Hide the advertisement in bookshelf, UI control need call
	 * {@link #isHideBookshelfAds()} to decide whether to show ads view or not
	 */
	public void hideBookshelfAds() {
		this.mHideBookshelfAds = true;
	}

	/**
	 * Whether view controller should hide the ads service view. <br/>
	 * If it is ture, view controller should hide its ads shown view.
	 * 
	 * @return
	 */
	public boolean isHideBookshelfAds() {
		return mHideBookshelfAds;
	}
	
	public boolean ifBookDownLoad() {
		return false;
	}

	public void dispose() {
	}
	
	/**
	 * Return all the categories.<br/>
	 * 
	 * @return Categories with not empty.
	 */
	public List<BookCategory> getAllCategories() {
		return Arrays.asList(Bookshelf.get().getAllCategories());
	}

	/**
	 * Return the recent reading books, it is retrieved from the book shelf
	 */
	public List<Book> getRecentlyReadingBooks() {
		List<Book> books = new ArrayList<Book>();	
		if (null != Bookshelf.get()) {
			// At most the 10 latest read books. If there is no bookshelf, the list stays empty.
			books = Bookshelf.get().getLastetReadBooks(10, null);
		}
		if (isOnlyShowLocalBooks()) {
			// findLocalItems takes shelf items, so the books are copied in and cast back. Order is
			// kept.
			List<BookshelfItem> recentReadItems = findLocalItems(new LinkedList<BookshelfItem>(books));
			books = new ArrayList<Book>();
			for (BookshelfItem item : recentReadItems) {
				books.add((Book) item);
			}
		}
		return books;
	}

	public List<BookshelfItem> getBookshelfItems() {
		BookBrowserStyle shelfStyle = getBookBrowserStyle();
		BookSortType sortType = getBookSortType(shelfStyle);

		List<BookshelfItem> showItemList = getBookshelfItems(shelfStyle, sortType);
		return showItemList;
	}

	public List<BookshelfItem> searchBooks(String name) {
		List<BookshelfItem> searchedItemList = new ArrayList<BookshelfItem>(Bookshelf.get().searchBooks(name));
		if (isOnlyShowLocalBooks()) {
			return findLocalItems(searchedItemList);
		}
		return searchedItemList;
	}
	
	/**
	 * Notify ui the bookshelf's items have changed.<br/>
	 * Call this method after changing bookshelf should call, after a book is
	 * downloaded, after a book is removed, after a category is removed<br/>
	 */
	public synchronized void notifyBookshelfItemsChanged() {
		// Listeners must not add or remove themselves from inside this callback. The lock is
		// reentrant, but the LinkedList iterator fails on modification during iteration.
		for (BookshelfItemsChangedListener listener : mItemChangedListeners) {
			listener.onBookshelfItemsChanged();
		}
	}
	
	/**
	 * Get bookshelf items, a category is a item.
	 * 
	 * @param style
	 *            the BookBrowserStyle
	 * @param sortType
	 *            the BookSortType
	 * @return The items. 
	 */
	public List<BookshelfItem> getBookshelfItems(BookBrowserStyle style, BookSortType sortType) {
		List<BookshelfItem> showItemList = new ArrayList<BookshelfItem>();
		// Grid ignores sortType and shows the main category's items in their stored order.
		if (style == BookBrowserStyle.Grid) {
			if (null != Bookshelf.get()) {
				showItemList.addAll(Arrays.asList(Bookshelf.get().getMainCategory().getItems()));
			}
			if (isOnlyShowLocalBooks()) {
				return findLocalItems(showItemList);
			} else {
				return showItemList;
			}
		}
		// Get list items
		BookshelfItem[] items = Bookshelf.get().getBookshelfItems(style, sortType);
		// Group sorting orders by name, author sorting by author
		if (sortType == BookSortType.LIST_SORT_BY_GROUP) {
			// Sorts by item name using a collator for the Chinese locale.
			Arrays.sort(items, mSort);
		}

		if (sortType == BookSortType.LIST_SORT_BY_AUTHOR) {

			// This cast-based comparator needs every item to be a Book.
			Arrays.sort(items, mSortByAuthor);
		}

		showItemList.addAll(Arrays.asList(items));

		if (isOnlyShowLocalBooks()) {
			return findLocalItems(showItemList);
		} else {
			return showItemList;
		}
	}

	/**
	 * Get the book browser style from the settings
	 * 
	 * @return BookBrowserStyle
	 */
	public BookBrowserStyle getBookBrowserStyle() {
		
		// valueOf throws IllegalArgumentException if the stored string is not a constant name. The
		// default is Grid.
		return BookBrowserStyle.valueOf(
				ReaderEnv.get().getPrefString(
				ReaderEnv.PrivatePref.BOOKSHELF, 
				BOOKSHELF_KEY_SHELFVIEW_STYLE,
				BookBrowserStyle.Grid.toString()
				)
				);
	}

	/**
	 * Get user's preference sort type for book shelf
	 * 
	 * @param showStyle
	 * @return
	 */
	public BookSortType getBookSortType(BookBrowserStyle showStyle) {
		// Grid always uses its default sort. The stored sort type applies only to List and
		// defaults to sorting by name.
		if (showStyle == BookBrowserStyle.Grid) {
			return BookSortType.GRID_SORT_BY_DEFAULT;
		} else {
			return BookSortType.valueOf(
					ReaderEnv.get().getPrefString(
							ReaderEnv.PrivatePref.BOOKSHELF, 
							BOOKSHELF_KEY_BOOKSORT_TYPE,
							BookSortType.LIST_SORT_BY_NAME.toString()
							)
					);
		}
	}

	/**
	 * Sotre the 'only show local book' bool
	 * @param isOnlyShow
	 */
	public void setOnlyShowLocalBooks(boolean isOnlyShow) {
		// Unchanged value: skip the preference write and the listener notification.
		if (mOnlyShowLocalBooks.booleanValue() == isOnlyShow) {
			return;
		}
		
		mOnlyShowLocalBooks = isOnlyShow;
		ReaderEnv.get().setPrefBoolean(ReaderEnv.PrivatePref.BOOKSHELF, BOOKSHELF_KEY_ONLY_SHOW_LOCAL_BOOKS, isOnlyShow);
		ReaderEnv.get().commitPrefs();
		//notify items changed
		notifyBookshelfItemsChanged();
	}
	
	/**
	 * Gets the 'only show local book' bool
	 * @return
	 */
	public boolean isOnlyShowLocalBooks() {
		if (mOnlyShowLocalBooks == null) {
			mOnlyShowLocalBooks = ReaderEnv.get().getPrefBoolean(ReaderEnv.PrivatePref.BOOKSHELF, 
					BOOKSHELF_KEY_ONLY_SHOW_LOCAL_BOOKS, false);
		}
		return mOnlyShowLocalBooks;
	}
	
	/**
	 * Put preference to shared preference
	 * 
	 * @param style
	 * @param type
	 */
	public void setBookBrowserStyleAndSort(BookBrowserStyle style, BookSortType type) {
		// Update the bookshelf show stype
		ReaderEnv.get().setPrefString(ReaderEnv.PrivatePref.BOOKSHELF, BOOKSHELF_KEY_SHELFVIEW_STYLE,
				style.toString());
		// The style is saved first. A sort type is saved only for List, so switching to Grid keeps
		// the last list sort for later.
		ReaderEnv.get().commitPrefs();
		
		if (style == BookBrowserStyle.List) {
			// Update the book sort
			ReaderEnv.get().setPrefString(ReaderEnv.PrivatePref.BOOKSHELF, BOOKSHELF_KEY_BOOKSORT_TYPE,
					type.toString());
			ReaderEnv.get().commitPrefs();
		}
		// Notify ui book bowser style or sort had been changed.
		notifyBrowserStyleOrSortChanged(style, type);
	}
	
	/**
	 * Flush the catagory.
	 * @param category   Flush this category
	 * @param notify     true to notify book shelf items changed
	 */
	public void flushCategory(BookCategory category, boolean notify) {
		category.flush();
		// Removes any categories left empty after the flush.
		Bookshelf.get().clearEmptyCategories();
		if (notify) {
			notifyBookshelfItemsChanged();
		}
	}
	
	/**
	 * Moves or merges a book to target, depends on what target is:
	 * <li>If target is a category, append the book to it
	 * <li>If target is a book, a new category will be created holding both books

	 * @param items
	 * @param item
	 * @param target
	 * @param itemPosition
	 *            Just used for create a group, insert position
	 */
	public void mergeBookshelfItem(List<BookshelfItem> items, BookshelfItem item, BookshelfItem target, int itemPosition) {
		BookCategory targetCate = null;
		Book[] books = null;
		// Only a Book can be moved or merged. Any other item leaves the shelf unchanged.
		if (item instanceof Book) {
			// item is book
			if (target instanceof BookCategory) {
				// Append to an existed category
				targetCate = (BookCategory) target;
				books = new Book[1];
				books[0] = (Book) item;
			} else if (target instanceof Book) {
				// Should create a new group
				UmengManager.get().onEvent("V2_SHELF_CREATEGROUP", "FromGrid");
				String newCategoryName = genDefaultCategoryName();
				// The new group is inserted at itemPosition and gets a name no other category
				// uses.
				targetCate = Bookshelf.get().addCategory(itemPosition, newCategoryName);
				books = new Book[2];
				// The target book comes first in the move, then the dragged book.
				books[0] = (Book) target;
				books[1] = (Book) item;
				Bookshelf.get().moveBooks(books, targetCate);
			}
	
			Bookshelf.get().moveBooks(books, targetCate);
		} 
	}
	
	/**
	 * Used for move book from list items into to one category<br/>
	 * Notifies the item changed listeners itself.<br/>
	 * 
	 * 
	 * @param items The books moved.
	 * @param targetCategory The target local category
	 */
	public void modifyBooksCategory(List<BookshelfItem> items, BookCategory targetCategory) {
		if (null != items && items.size() > 0) {
			Book[] books = new Book[items.size()];
			for (int i = 0; i < items.size(); i++) {
				// Every item must be a Book or this cast throws.
				books[i] = (Book) items.get(i);
			}
			Bookshelf.get().moveBooks(books, targetCategory);
			BookCategory mainCategory = Bookshelf.get().getMainCategory();
			// When the destination is not the main category, that group moves to the front of the
			// main category, and the new order is flushed.
			if (mainCategory.getItemId() != targetCategory.getItemId()) {
				// The category is moved into, bring ahead.
				mainCategory.bringItemToFirst(targetCategory);
				mainCategory.flush();
			}
			// A null or empty list returns without notifying.
			notifyBookshelfItemsChanged();
		}
	}

	/**
	 * Delete recently books
	 * 
	 * @param context
	 * @param book
	 * @param listener
	 */
	public void deleteRecentlyBook(Context context, final Book book, final DeleteBookListener listener) {
		new EnSureDeleteBookDialog(context, null, true, new EnSureDeleteBookDialog.EnSureDeleteBookDialogListener() {

			@Override
			public void onDeleteBookCancel() {
				listener.onBookDeleteCancel();
			}

			@Override
			public void onDeleteBook(final boolean keepFileOnDisk, boolean removeFromAllDevices) {
				// Only the reading history entry is removed. The book stays on the shelf, its
				// files are kept, and both dialog choices are ignored.
				Bookshelf.get().removeBookFromReadingHistory(book);
				listener.onBookDeleteOK(false);
			}
		}).show();
	}
	
	/**
	 * Delete the gived books<br/>
	 * <ol>
	 * <li>Remove them from Bookshelf</li>
	 * <li>Delete their download files, reading history files, cover files</li>
	 * </ol>
	 * 
	 * @param items
	 *            The books to remove from UI
	 * @param listener
	 */
	public void deleteBook(final Context context, final List<BookshelfItem> items, final DeleteBookListener listener) {
		new EnSureDeleteBookDialog(context, items, false, new EnSureDeleteBookDialog.EnSureDeleteBookDialogListener() {

			@Override
			public void onDeleteBookCancel() {
				listener.onBookDeleteCancel();
			}

			@Override
			public void onDeleteBook(final boolean keepFileOnDisk, final boolean removeFromAllDevices) {
				// This always succeeds. Each lock is balanced by one unLockBookshelf in either
				// task callback.
				if (tryLockBookshelf()) {
					final QzProgressDialog progressDlg = QzProgressDialog.show(context, null, context.getString(R.string.bookshelf__general_shared__deleting_files));
					new DeleteBookTask(items, keepFileOnDisk, removeFromAllDevices, new DeleteBookListener() {

						@Override
						public void onBookDeleteOK(boolean requestSync) {
							progressDlg.dismiss();
							// Reports the user's choice for all devices, not the task's
							// requestSync value.
							listener.onBookDeleteOK(removeFromAllDevices);
							unLockBookshelf();
						}

						@Override
						public void onBookDeleteCancel() {
							progressDlg.dismiss();
							unLockBookshelf();
						}
					}).execute();
				}
			}
		}).show();

	}

	/**
	 * Delete the selected group.<br/>
	 * Either deletes all its books, or moves them back to the main category.<br/>
	 * 
	 * @param context
	 * @param category
	 *            The selected catalogue.
	 * @param deleteBooks
	 *            Whether to delete the books of the group, otherwise they are
	 *            moved to the main category.
	 * @param runnable
	 *            The runnable to execute when success.
	 * @param cancelRunnable
	 *            The runnable to execute when cancel.
	 */
	public void deleteBookCategory(final Context context, final BookCategory category, boolean deleteBooks, final Runnable runnable,
			final Runnable cancelRunnable) {
		if (deleteBooks) {
			final QzProgressDialog progressDlg = QzProgressDialog.show(context, null, context.getString(R.string.bookshelf__general_shared__deleting_files));
			progressDlg.show();
			// Files are removed and cloud removal is requested for every book. The task skips any
			// non-Book items, so nested groups are not deleted.
			new DeleteBookTask(Arrays.asList(category.getItems()), true, true, new DeleteBookListener() {
				@Override
				public void onBookDeleteOK(boolean requestSync) {
					notifyBookshelfItemsChanged();
					progressDlg.dismiss();
					mNotifier.post(runnable);
				}

				@Override
				public void onBookDeleteCancel() {
					progressDlg.dismiss();
					mNotifier.post(cancelRunnable);
				}
			}).execute();
		} else {
			// Books return to the main category. Removing the now-empty group is left to callers.
			Bookshelf.get().moveBooks(category.getBooks(), Bookshelf.get().getMainCategory());
			notifyBookshelfItemsChanged();
			mNotifier.post(runnable);
		}
	}
	
	/** 
	 * Finds out all of the show items of given category.
	 * @param category
	 * @return items
	 */
	public List<BookshelfItem> findCategoryShowItems(BookCategory category) {
		List<BookshelfItem> items = new ArrayList<BookshelfItem>();
		// The main category lists only its books, while other groups list all of their items.
		if (category.isMainCategory()) {
			items.addAll(Arrays.asList(category.getBooks()));
		} else {
			items.addAll(Arrays.asList(category.getItems()));
		}
		// Exclude cloud-only items
		if (isOnlyShowLocalBooks()) {
			return findLocalItems(items);
		} else {
			return items;
		}
	}
	
	/**
	 * Try lock the book shelf
	 * 
	 * @return
	 */
	public boolean tryLockBookshelf() {
		// Reentrant lock now
		if (mSyncLockedCount > 0) {
			mSyncLockedCount++;
			return true;
		}

		mSyncLockedCount++;
		return true;
	}

	/**
	 * Unlock the book shelf, call this method need thread safe.<br/>
	 */
	public void unLockBookshelf() {
		// There is no floor, so every call must pair with exactly one tryLockBookshelf.
		mSyncLockedCount--;

		if (mSyncLockedCount > 0) {
			return;
		}
	}
	
	public synchronized void addBookshelfItemChangedListener(BookshelfItemsChangedListener listener) {
		mItemChangedListeners.add(listener);
	}
	
	public synchronized void removeBookshelfItemChangedListener(BookshelfItemsChangedListener listener) {
		if (mItemChangedListeners.contains(listener)) {
			mItemChangedListeners.remove(listener);
		}
	}

	public synchronized void addBrowserStyleOrSortChangedListener(BrowserStyleOrSortChangedListener listener) {
		mStyleOrSortChangedListeners.add(listener);
	}
	
	public synchronized void removeBrowserStyleOrSortChangedListener(BrowserStyleOrSortChangedListener listener) {
		if (mStyleOrSortChangedListeners.contains(listener)) {
			mStyleOrSortChangedListeners.remove(listener);
		}
	}
	
	public synchronized void addBookUpdatedListener(BookUpdatedListener listener) {
		mBookUpdatedListeners.add(listener);
	}
	
	public synchronized void removeBookUpdatedListener(BookUpdatedListener listener) {
		if (mBookUpdatedListeners.contains(listener)) {
			mBookUpdatedListeners.remove(listener);
		}
	}

	public synchronized void addShelfAdsListener(BookshelfAdsListener listener) {
		mAdsListeners.add(listener);
	}
	
	public synchronized void removeShelfAdsListener(BookshelfAdsListener listener) {
		if (mAdsListeners.contains(listener)) {
			mAdsListeners.remove(listener);
		}
	}

	public void onBookshelfItemClicked(BookshelfItem item, String fromTag, PicView cover) {
		if (item instanceof Book) {
			Book sourceBook = (Book)item;
			UmengManager.get().onEvent("V2_SHELF_OPEN_BOOK_FROM", fromTag);
			mContext.queryFeature(ReaderFeature.class).openBook(sourceBook, null, cover);
			
		} 
	}
	
	public void onBookshelfItemClicked(BookshelfItem item, String fromTag) {
		if (item instanceof Book) {
			Book sourceBook = (Book)item;
			UmengManager.get().onEvent("V2_SHELF_OPEN_BOOK_FROM", fromTag);
			mContext.queryFeature(ReaderFeature.class).openBook(sourceBook);
		} 
	}
	
	/**
	 * Notify the listeners that the browser style or sort type has changed.<br/>
	 */
	private synchronized void notifyBrowserStyleOrSortChanged(BookBrowserStyle style, BookSortType type) {
		for (BrowserStyleOrSortChangedListener listener : mStyleOrSortChangedListeners) {
			listener.onStyleOrSortChanged(style, type);
		}
	}
	
	private void notifyBookUpdated() {
		for (BookUpdatedListener listener : mBookUpdatedListeners) {
			listener.onBookUpdated();
		}
	}

	private void notifyShelfAdsFetched() {
		for (BookshelfAdsListener listener : mAdsListeners) {
			listener.onBookshelfAdsFetched();
		}
	}

	private List<BookshelfItem> findLocalItems(List<BookshelfItem> items) {
		// Null or empty input is returned as the same instance. Otherwise a new list is built
		// without cloud-only items, keeping order.
		if (items == null || items.size() == 0) {
			return items;
		}
		
		List<BookshelfItem> localItems = new ArrayList<BookshelfItem>();
		for (BookshelfItem item : items) {
			if (!item.isCloudOnlyItem()) {
				localItems.add(item);
			}
		}
		return localItems;
	}
	
	/**
	 * Generate a default name for the category
	 * 
	 * @return
	 */
	private String genDefaultCategoryName() {
		// Returns the base name if it is free. Otherwise it appends " 1", " 2", … and returns the
		// first free one. For example, if the base and "base 1" are taken, it yields "base 2".
		String bcName = mContext.getResources().getString(R.string.bookshelf__shared__unrename_category);
		// Append an increasing number while the name is taken
		if (Bookshelf.get().getCategoryByName(bcName) == null) {
			return bcName;
		}
		int digitId = 1;
		String newBcName = bcName;
		do {
			newBcName = bcName + " ";
			newBcName += digitId;
			digitId++;
		} while (Bookshelf.get().getCategoryByName(newBcName) != null);

		return newBcName;
	}
	
	public void lockCurrentOrientation() {
	}

	public void unlockCurrentOrientation() {
	}
	
	public interface BookshelfItemsChangedListener {
		/**
		 * Notify the listeners that the bookshelf items should be refreshed
		 */
		void onBookshelfItemsChanged();
	}

	public interface BrowserStyleOrSortChangedListener {
		/**
		 * Triggered when the book shelf's show style or sort type was changed
		 * 
		 * @param style
		 * @param sortType
		 * 
		 */
		public void onStyleOrSortChanged(BookBrowserStyle style, BookSortType sortType);
	}

	public interface BookUpdatedListener {
		/**
		 * Triggered when the books should be updated
		 */
		public void onBookUpdated();
	}
	
	public interface BookshelfAdsListener {
		/**
		 * Triggered when the bookshelf ads is fetched
		 */
		public void onBookshelfAdsFetched();
	}

	private final Comparator<BookshelfItem> mSort = new Comparator<BookshelfItem>() {

		// Each comparator keeps its own collator instance.
		private Collator mCollator = Collator.getInstance(Locale.CHINA);

		@Override
		public int compare(BookshelfItem obj1, BookshelfItem obj2) {
			return mCollator.compare(obj1.getItemName(), obj2.getItemName());
		}
	};
	
	private final Comparator<BookshelfItem> mSortByAuthor = new Comparator<BookshelfItem>() {

		private Collator mCollator = Collator.getInstance(Locale.CHINA);

		@Override
		public int compare(BookshelfItem obj1, BookshelfItem obj2) {

			Book book1 = (Book) obj1;
			Book book2 = (Book) obj2;
			// Books without author go last
			if (TextUtils.isEmpty(book1.getAuthor())) {
				// TextUtils.isEmpty treats null and "" alike. Two authorless books compare equal,
				// so their relative order comes from the sort's stability.
				return TextUtils.isEmpty(book2.getAuthor()) ? 0 : 1;
			}

			if (TextUtils.isEmpty(book2.getAuthor())) {
				return -1;
			}

			return mCollator.compare(book1.getAuthor(), book2.getAuthor());
		}
	};
}
