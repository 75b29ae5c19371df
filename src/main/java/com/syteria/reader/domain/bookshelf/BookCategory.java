/*
 * Keeps an ordered list of bookshelf items that make up one category, along with its name and
 * type, and stores it in the book_categories table. Every accessor and mutator takes getLock() and
 * calls init() before touching the fields, so stored state is loaded lazily through
 * initFromDatabase. Mutators keep each item's category id in step with membership, drop the cached
 * arrays and set CHANGE_FLAGS_ITEMS. updateDatabase then writes the item ids as a serialized int
 * array, which initFromDatabase turns back into items.
 */
package com.syteria.reader.domain.bookshelf;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

public class BookCategory extends BookshelfItem {
	/**
	 * Change flag set by every membership mutation; updateDatabase rewrites the category_items
	 * blob only while it is set.
	 */
	public static final int CHANGE_FLAGS_ITEMS = 0x01;
	
	private final ArrayList<BookshelfItem> mItemArray = new ArrayList<BookshelfItem>();
	/**
	 * Snapshots built on demand by getItems and getBooks; each mutator resets both to null so the
	 * next call rebuilds them from mItemArray.
	 */
	private BookshelfItem[] mItems = null;
	private Book[] mBooks = null;
	
	private BookCategoryType mCategoryType = BookCategoryType.CUSTOM;
	private String mCategoryName = "";
	
	protected BookCategory(BookshelfContext context, long bookId, boolean remote) {
		super(context, bookId, remote);
	}

	@Override
	public boolean isBook() {
		return false;
	}
	
	/**
	 * Only forces init() under the lock; nothing is returned.
	 */
	public final void load() {
		synchronized(getLock()) {
			init();
		}
	}
	
	public BookCategoryType getCategoryType() {
		synchronized(getLock()) {
			init();
			return mCategoryType;
		}
	}
	
	public void setCategoryType(BookCategoryType type) {
		synchronized(getLock()) {
			init();
			mCategoryType = type;
		}
	}
	
	public boolean isEmpty() {
		return getItemCount() < 1;
	}
	
	/**
	 * Returns the cached subset of items that are Book instances, in list order; the same array is
	 * handed out until the next mutation resets it.
	 */
	public Book[] getBooks() {
		synchronized(getLock()) {
			init();
			if(mBooks == null) {
				ArrayList<Book> al = new ArrayList<Book>(mItemArray.size());
				for(BookshelfItem item : mItemArray) {
					if(!(item instanceof Book)) continue;
					al.add((Book)item);
				}
				mBooks = al.toArray(new Book[0]);
			}
			return mBooks;
		}
	}

	public BookshelfItem[] getItems() {
		synchronized(getLock()) {
			init();
			if(mItems == null) {
				mItems = mItemArray.toArray(new BookshelfItem[0]);
			}
			return mItems;
		}
	}

	public int getItemCount() {
		synchronized(getLock()) {
			init();
			return mItemArray.size();
		}
	}
	
	public int getCloudOnlyBookCount() {
		synchronized (getLock()) {
			init();
			if (mItemArray == null || mItemArray.size() == 0) {
				return 0;
			}
			int count = 0;
			for (int i = 0; i < mItemArray.size(); i++) {
				// Only books are counted here, unlike getCloudOnlyItemCount, which counts every
				// item.
				if (mItemArray.get(i).isBook()) {
					if(mItemArray.get(i).isCloudOnlyItem()) {
						count++;
					}
				}
			}
			return count;
		}
	}
	
	public int getCloudOnlyItemCount() {
		synchronized (getLock()) {
			init();
			if (mItemArray == null || mItemArray.size() == 0) {
				return 0;
			}
			int count = 0;
			for (int i = 0; i < mItemArray.size(); i++) {
				if(mItemArray.get(i).isCloudOnlyItem()) {
					count++;
				}
			}
			return count;
		}
	}
	public boolean isMainCategory() {
		// Compares the id with the fixed value -9 rather than reading any stored field.
		return getItemId() == (long)-9;
	}

	public BookshelfItem getItem(int index) {
		synchronized(getLock()) {
			init();
			return mItemArray.get(index);
		}
	}

	public void bringItemToFirst(BookshelfItem item) {
		moveItem(item, 0);
	}

	/**
	 * Removes the item and then reinserts it, so index refers to the list after removal: for [A,
	 * B, C], moveItem(A, 2) gives [B, C] and then [B, C, A]. An item not already present is simply
	 * inserted, and an index beyond the shortened size throws IndexOutOfBoundsException.
	 */
	public void moveItem(BookshelfItem item, int index) {
		synchronized(getLock()) {
			init();
			removeItem(item);
			addItem(index, item);
		}
	}

	protected void addItem(BookshelfItem item) {
		synchronized(getLock()) {
			init();
			mItemArray.add(item);
			// Setting the category id keeps the item's own record in step with this list.
			item.setCategoryId(getItemId());
			mItems = null;
			mBooks = null;
			markChanged(CHANGE_FLAGS_ITEMS);
		}
	}
	
	protected void addItem(int index, BookshelfItem item) {
		synchronized(getLock()) {
			init();
			mItemArray.add(index, item);
			item.setCategoryId(getItemId());
			mItems = null;
			mBooks = null;
			markChanged(CHANGE_FLAGS_ITEMS);
		}
	}
	
	protected boolean addAllItems(Collection<? extends BookshelfItem> c) {
		// An empty collection returns false without taking the lock or marking a change.
		if(c.isEmpty()) {
			return false;
		}
		else {
			synchronized(getLock()) {
				init();
				mItemArray.addAll(c);
				for(BookshelfItem item : c) {
					item.setCategoryId(getItemId());
				}
				mItems = null;
				mBooks = null;
				markChanged(CHANGE_FLAGS_ITEMS);
				return true;
			}
		}
	}
	
	protected boolean addAllItems(int index, Collection<? extends BookshelfItem> c) {
		if(c.isEmpty()) {
			return false;
		}
		else {
			synchronized(getLock()) {
				init();
				mItemArray.addAll(index, c);
				for(BookshelfItem item : c) {
					item.setCategoryId(getItemId());
				}
				mItems = null;
				mBooks = null;
				markChanged(CHANGE_FLAGS_ITEMS);
				return true;
			}
		}
	}
	
	protected BookshelfItem removeItem(int index) {
		synchronized(getLock()) {
			init();
			BookshelfItem item = mItemArray.get(index);
			mItemArray.remove(item);
			item.clearCategoryId();
			mItems = null;
			mBooks = null;
			markChanged(CHANGE_FLAGS_ITEMS);
			return item;
		}
	}
	
	protected boolean removeItem(BookshelfItem item) {
		synchronized(getLock()) {
			init();
			// When the item is absent, nothing is cleared or marked and false is returned.
			boolean removeOk = mItemArray.remove(item);
			if(!removeOk) {
				return removeOk;
			}
			item.clearCategoryId();
			mItems = null;
			mBooks = null;
			markChanged(CHANGE_FLAGS_ITEMS);
			return removeOk;
		}
	}
	
	protected boolean removeAllItems(Collection<? extends BookshelfItem> c) {
		synchronized(getLock()) {
			init();
			boolean removeOk = mItemArray.removeAll(c);
			if(!removeOk) {
				return removeOk;
			}
			for(BookshelfItem item : c) {
				item.clearCategoryId();
			}
			mItems = null;
			mBooks = null;
			markChanged(CHANGE_FLAGS_ITEMS);
			return removeOk;
		}
	}
	
	protected boolean retainAllItems(Collection<? extends BookshelfItem> c) {
		synchronized(getLock()) {
			init();
			// Snapshot of every item before retainAll. All of them get their category id cleared,
			// then the survivors get it set again, so this order must stay; reversing it would
			// leave kept items without a category id.
			ArrayList<BookshelfItem> removedItems = new ArrayList<BookshelfItem>(mItemArray);
			boolean removeOk = mItemArray.retainAll(c);
			if(!removeOk) {
				return removeOk;
			}
			for(BookshelfItem item : removedItems) { 
				item.clearCategoryId();
			}
			for(BookshelfItem item : mItemArray) { 
				item.setCategoryId(getItemId());
			}
			mItems = null;
			mBooks = null;
			markChanged(CHANGE_FLAGS_ITEMS);
			return removeOk;
		}
	}
	
	protected void clearItems() {
		synchronized(getLock()) {
			init();
			for(BookshelfItem item : mItemArray) {
				item.clearCategoryId();
			}
			mItemArray.clear();
			mItems = null;
			mBooks = null;
			markChanged(CHANGE_FLAGS_ITEMS);
		}
	}
	
	public boolean containsItem(BookshelfItem item) {
		synchronized(getLock()) {
			init();
			return mItemArray.contains(item);
		}
	}
	
	public boolean containsAllItems(Collection<? extends BookshelfItem> items) {
		synchronized(getLock()) {
			init();
			return mItemArray.containsAll(items);
		}
	}
	
	public int indexOfItem(BookshelfItem item) {
		synchronized(getLock()) {
			init();
			return mItemArray.indexOf(item);
		}
	}
	
	@Override
	public final String getItemName() {
		synchronized(getLock()) {
			init();
			return mCategoryName;
		}
	}
	
	@Override
	protected final void setItemName(String name) {
		synchronized(getLock()) {
			init();
			mCategoryName = name;
		}
	}
	
	@Override
	public boolean isCloudOnlyItem() {
		// The main category looks only at books, so non-book items are ignored, and an empty main
		// category counts as cloud-only.
		if(isMainCategory()) {
			Book[] books = getBooks();
			for (int i = 0; i < books.length; i++) {
				if(!books[i].isCloudOnlyItem()) {
					return false;
				}
			}
			return true;
		}
		else {
			// Other categories need every item to be a cloud-only book; with no items both counts
			// are 0, so the result is true.
			return getCloudOnlyBookCount() == getItemCount();
		}
	}
	public boolean containsItem(long itemId) {
		synchronized(getLock()) {
			init();
			for (BookshelfItem bookshelfItem : mItemArray) {
				if(bookshelfItem.getItemId() == itemId) {
					return true;
				}
			}
			return false;
		}
	}
	@Override
	protected String getItemTableName() {
		return "book_categories";
	}

	@Override
	protected void initFromDatabase(Cursor c) throws Exception {
		mCategoryName = c.getString(c.getColumnIndex("category_name"));
		// valueOf throws IllegalArgumentException for an unknown stored type, and this call sits
		// outside the try, so the exception reaches the caller.
		mCategoryType = BookCategoryType.valueOf(c.getString(c.getColumnIndex("category_type")));
		try {
			byte blob[] = c.getBlob(c.getColumnIndex("category_items"));
			ByteArrayInputStream bais = new ByteArrayInputStream(blob);
			ObjectInputStream ois = new ObjectInputStream(bais);
			// The blob holds the int[] that updateDatabase wrote through Java serialization.
			int[] bookIds = (int[])ois.readObject();
			mItemArray.ensureCapacity(bookIds.length);
			for(int i = 0; i < bookIds.length; i++) {
				BookshelfItem item = getBookshelfItem(bookIds[i]);
				// Ids that getBookshelfItem cannot resolve are skipped, so loading can shorten the
				// list without marking a change.
				if(item != null) {
					item.setCategoryId(getItemId());
					mItemArray.add(item);
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void initProgressFromDatabase(Cursor c) throws Exception {
		// do nothing
	}

	@Override
	protected void updateDatabase(ContentValues values) throws Exception {
		values.put("category_name", getItemName());
		values.put("category_type", getCategoryType().name());
		
		// Without the flag, the blob column is left out of values, so the stored list stays as it
		// was.
		if(anyChanged(CHANGE_FLAGS_ITEMS)) {
			int[] bookIds = new int[mItemArray.size()];
			for(int i = 0; i < bookIds.length; i++) {
				// Ids are narrowed to int to match the int[] that initFromDatabase reads back.
				bookIds[i] = (int)(mItemArray.get(i).getItemId());
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(bookIds);
			values.put("category_items", baos.toByteArray());
		}
	}
	
	@Override
	protected void updateProgressDatabase(ContentValues values) throws Exception {
		// do nothing
	}
	
	@Override
	protected Runnable getPendingTask() {
		return null;
	}
}
