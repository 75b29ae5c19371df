/*
 * Feeds a book shelf view from a list of TextBook entries, sorting it in place when the adapter is
 * built and on every setBooks. sortBookByDownloadTime picks the comparator from the shelf mode:
 * one multi-rule comparator for normal local and cloud shelves, or ordering by position inside the
 * parent given as multiFilesBookId for a multi-file shelf. getView creates a BookItemView per row
 * and reuses a recycled row only when both its stored position and book ID match. In edit mode the
 * caller's selected ID list decides which rows show as chosen. Item views write refreshed books
 * back through mBookInfoUpdateListener, and getTotalFileCount queries the database for the
 * children of multi-file books.
 */
package com.galvovex.dps.base.shelf.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvovex.dps.base.shelf.tool.BookHandler;
import com.galvovex.dps.base.shelf.tool.BookViewHolder;
import com.galvovex.dps.base.shelf.tool.impl.IBookInfoUpdateListener;
import com.galvovex.dps.base.shelf.tool.impl.ICancelEditListener;
import com.galvovex.dps.base.shelf.tool.impl.ISortDownloadBookListener;
import com.galvovex.dps.base.shelf.tool.impl.IUpateDownloadBookListener;
import com.galvovex.dps.base.shelf.view.BookItemView;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
* <p>Description:  书架book适配器</p>
 */
public class DownBookAdapter extends BaseAdapter implements ICancelEditListener {
	
	private final static String TAG = "BookAdapter";
	private ArrayList<TextBook> mBooks;
	private LayoutInflater mInflater;
	private BookHandler mHandler;
	private IUpateDownloadBookListener mUpateDownloadBookListener;
	private Context mContext;
	private  TextBookSQLiteDatabase mBookSQLiteDatabase = null;
	private String mGeneralkey;
	/**
	 * True only between setSelectedBookIDs or cancleEdit calls that turn editing on and off; while
	 * false no row shows as selected.
	 */
	private boolean mIsEditing = false;
	private ImageWorker mImageWorker;
	private SharedPreferences mSp;

	/**
	 * Passed to every BookItemView; with isMultiFilesShelf it also chooses the sort in
	 * sortBookByDownloadTime.
	 */
	private boolean isLocalShelf = true;
	private boolean isMultiFilesShelf = false;
	/**
	 * Only set by the second constructor, so it stays null when the first one is used; it is
	 * handed unchanged to each BookItemView.
	 */
	private ArrayList<String> downloadingBooks;
	
	public DownBookAdapter(Context context, ArrayList<TextBook> books,
			BookHandler handler, String generalKey, boolean islocalshelf, boolean ismultiFilesShelf,
			String multiFilesBookId) {
		
		mSp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		
		// A null list becomes an empty one so getCount and getView never see null; a non-null list
		// is held by reference and sorted in place, reordering the caller's list too.
		if(books == null){
			books = new ArrayList<TextBook>();
		}
		mBooks = books;
		isLocalShelf = islocalshelf;
		isMultiFilesShelf = ismultiFilesShelf;
		// Set before sortBookByDownloadTime because comparatorByBookOrder reads mTextId to find
		// each book's position in its parent.
		mTextId =multiFilesBookId;
		sortBookByDownloadTime();
		
		mHandler = handler;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mGeneralkey = generalKey;
		// 图片加载器
		mImageWorker = new ImageWorker(context, 1024);

		// User ID from the "data" preferences, used to scope the child-book queries in
		// getTotalFileCount.
		mUserID = mSp.getString("user_id", "XX");
		if(mBookSQLiteDatabase == null)
		{
			mBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
	}
	public DownBookAdapter(Context context, ArrayList<TextBook> books, BookHandler handler, String generalKey, boolean islocalshelf, boolean ismultiFilesShelf, String multiFilesBookId, ArrayList<String> downloadingBooks){
		this(context, books, handler, generalKey, islocalshelf, ismultiFilesShelf, multiFilesBookId);
		this.downloadingBooks = downloadingBooks;
	}

	/**
	 * Adopts the given list itself rather than a copy, so the sort below reorders the caller's
	 * list as well.
	 */
	public void setBooks(ArrayList<TextBook> books) {
		Log.i("setBooks", "setBooks"+books.size());
		this.mBooks = books;
		this.sortBookByDownloadTime();
		notifyDataSetChanged();
	}

	/**
	 *重新排列图书列表
	 * @param orderType
	 */
	public void setOrderBooks(String orderType){
		// Lists that are empty or missing are left alone, and no refresh is requested for them.
		if(mBooks != null && mBooks.size()>0) {
			Collections.sort(mBooks, new SortByTypeDataComparator(orderType));
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mBooks.size();
	}

	@Override
	public Object getItem(int position) {
		return mBooks.get(position);
	}

    @Override
    public long getItemId(int position) {
	    return position;
    }

    @Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// Positions beyond the list yield no view.
		if(i >= mBooks.size()) {
			return null;
		}

		TextBook book = mBooks.get(i);
		
        BookViewHolder holder; 
        BookItemView bookItemView;
        
        // A new BookItemView is bound whenever nothing is recycled or the recycled holder was
        // built for another position or book; only an exact match keeps the old item view and just
        // refreshes its selection marker.
        if (view == null) {
        	
        	bookItemView = new BookItemView(mContext, mHandler, i, mGeneralkey, isLocalShelf, isMultiFilesShelf, downloadingBooks);
        	holder = new BookViewHolder();
        	
            view = mInflater.inflate(R.layout.down_item_view, null);
            holder.boodID = book.getTextBookId();
            // 控制什么时候，显示选中状态
			boolean flag = getBookSelectedState(book.getTextBookId());
			bookItemView.bindView(view,holder,flag, book);
            holder.bookView = bookItemView;
            view.setTag(holder);
            bookItemView.setOnBookInfoUpdateListener(mBookInfoUpdateListener);
			bookItemView.setUpateDownloadBookListener(mUpateDownloadBookListener);
        } else {
            holder = (BookViewHolder) view.getTag();
            bookItemView = holder.bookView;
            if (bookItemView.getOldPosition() == i && holder.boodID.equals(book.getTextBookId())){
            	if(holder.imgSelected != null){
            		holder.imgSelected.setVisibility(getBookSelectedState(book.getTextBookId()) ? View.VISIBLE : View.INVISIBLE);
            	}
            }else{

            	bookItemView = new BookItemView(mContext, mHandler, i, mGeneralkey, isLocalShelf, isMultiFilesShelf, downloadingBooks);
            	holder = new BookViewHolder();
            	
                view = mInflater.inflate(R.layout.down_item_view, null);
                holder.boodID = book.getTextBookId();
                // 控制什么时候，显示选中状态
				boolean flag = getBookSelectedState(book.getTextBookId());
				bookItemView.bindView(view,holder,flag, book);
                holder.bookView = bookItemView;
                view.setTag(holder);
                bookItemView.setOnBookInfoUpdateListener(mBookInfoUpdateListener);
    			bookItemView.setUpateDownloadBookListener(mUpateDownloadBookListener);
            }       
        }
        // While setOnMeasure(true) is in effect rows are still inflated and bound, but
        // setViewContent is not called for the book.
        if(this.isOnMeasure == false) {
            bookItemView.setViewContent(book, holder, mImageWorker);
        }
        return view;
	}

    /**
     * 获取书籍选中信息
     * @return
     */
    private boolean getBookSelectedState(String bookId) {
        // Selected only in edit mode and only when the non-empty ID list contains this book.
        return mIsEditing && (mSelectedBookIDs != null) && (mSelectedBookIDs.size() != 0) && mSelectedBookIDs.contains(bookId) ;
    }
    
    private boolean isOnMeasure = false;
    
    public void setOnMeasure(boolean isOnMeasure){
    	this.isOnMeasure = isOnMeasure;
    }

    /** 选中状态的书籍ID */
    private ArrayList<String> mSelectedBookIDs = null;
    /**
     * 设置为编辑模式下选中的书籍
     */
    public void setSelectedBookIDs(boolean isEditing, ArrayList<String> selectedBookIDs) {
        this.mIsEditing = isEditing;
        mSelectedBookIDs = selectedBookIDs;
    }

	//	接口 ICancelEditListener
	@Override
	public void cancleEdit(boolean isEdit) {
		// Clearing the held list empties the list the caller passed to setSelectedBookIDs as well.
		this.mIsEditing = isEdit;
		if (mSelectedBookIDs !=null){
			mSelectedBookIDs.clear();
		}
	}

	public void setUpateDownloadBookListener(
			IUpateDownloadBookListener cancleEditListener) {
		this.mUpateDownloadBookListener = cancleEditListener;
	}

	ISortDownloadBookListener mSortDownloadBookListener = new ISortDownloadBookListener() {

		@Override
		public void sortBook() {
			
		}
	};

	/**
	 * Both callbacks replace the entry at position only when that slot still holds the same book
	 * ID, so a list that was re-sorted or replaced since the item view took its position is left
	 * untouched; neither asks for a refresh.
	 */
	private IBookInfoUpdateListener mBookInfoUpdateListener = new IBookInfoUpdateListener() {

		@Override
		public void updateBookInfo(int position, TextBook book) {
			Log.i("", "updateBookInfo");
			if (book != null && position < mBooks.size() ) {
				if(book.getTextBookId().equals(mBooks.get(position).getTextBookId())){
					mBooks.remove(position);
					mBooks.add(position, book);
				}
			}
		}
		
		@Override
		public void error(int position,TextBook book){
			if (book != null && position < mBooks.size() ) {
				if(book.getTextBookId().equals(mBooks.get(position).getTextBookId())){
					
					mBooks.remove(position);
					mBooks.add(position, book);
				}
			}
		}
	};

	public void updateItems(TextBook book) {
	}


	private String mUserID;
	private String mTextId = null;
	/**
	 * Orders larger time values first, e.g. times 200 and 100 give 1 when lhs is 100, placing the
	 * newer book ahead.
	 */
	private Comparator<TextBook> comparator = new Comparator<TextBook>() {

		@Override
		public int compare(TextBook lhs, TextBook rhs) {

			if (lhs.getTime() < rhs.getTime()) {
				return 1;
			} else if (lhs.getTime() == rhs.getTime()) {
				return 0;
			} else {
				return -1;
			}
		}
	};


	/**
	 * Ascending by getOrder; equal values keep their relative order under Collections.sort.
	 */
	private Comparator<TextBook> comparatorByOrder = new Comparator<TextBook>() {

		@Override
		public int compare(TextBook lhs, TextBook rhs) {

			if (lhs.getOrder() > rhs.getOrder()) {
				return 1;
			} else if (lhs.getOrder() == rhs.getOrder()) {
				return 0;
			} else {
				return -1;
			}
		}
	};

	/**
	 * Orders children of a multi-file parent: belong lists parent IDs separated by commas, and the
	 * bookOrder entry one past mTextId's index gives the rank. Example with mTextId "B": belong
	 * "A,B" and order "1,7,9" give index 1 and rank "9"; belong "B" and order "3,4" give index 0
	 * and rank "4"; 9 > 4 returns 1, so the first book goes after. A book whose belong lacks
	 * mTextId uses index 0.
	 */
	private Comparator<TextBook> comparatorByBookOrder = new Comparator<TextBook>() {

		@Override
		public int compare(TextBook lhs, TextBook rhs) {

			String lhsbelong = lhs.getBelong();
			String rhsbelong = rhs.getBelong();
			String lhsbookOrder = lhs.getBookOrder();
			String rhsbookOrder = rhs.getBookOrder();
			if (lhsbelong != null && rhsbelong != null && lhsbookOrder != null
					&& rhsbookOrder != null) {
				// With no parent ID every pair compares equal, leaving the list order unchanged.
				if (mTextId == null) {
					return 0;
				}

				String[] lhsbelongarr = lhsbelong.split(",");
				String[] rhsbelongarr = rhsbelong.split(",");

				int lhsindex = 0;
				for (int i = 0; i < lhsbelongarr.length; i++) {
					String lhsbelongitem = lhsbelongarr[i];
					if (lhsbelongitem.equals(mTextId)) {
						lhsindex = i;
						break;
					}
				}
				int rhsindex = 0;
				for (int i = 0; i < rhsbelongarr.length; i++) {
					String rhsbelongitem = rhsbelongarr[i];
					if (rhsbelongitem.equals(mTextId)) {
						rhsindex = i;
						break;
					}
				}
				String lhspid = "";
				String rhspid = "";

				String[] lhsbookOrderarr = lhsbookOrder.split(",");
				String[] rhsbookOrderarr = rhsbookOrder.split(",");
				if (lhsbookOrderarr.length > lhsindex + 1
						&& rhsbookOrderarr.length > rhsindex + 1) {
					lhspid = lhsbookOrderarr[lhsindex + 1];
					rhspid = rhsbookOrderarr[rhsindex + 1];
					// A rank containing '#' keeps only the characters up to two places before the
					// last '#', e.g. "15_#" becomes "15"; a '#' at index 0 leaves it empty, and
					// "5#" also ends empty through substring(0, 0).
					if(lhsbookOrderarr[lhsindex + 1].contains("#")){
						Log.i("", "comp orders1: " + lhspid);
						if (lhsbookOrderarr[lhsindex + 1].lastIndexOf("#") <= 0){
							lhspid = "";
						}else {
							lhspid = lhsbookOrderarr[lhsindex + 1].substring(0, lhsbookOrderarr[lhsindex + 1].lastIndexOf("#") - 1);
						}
					}
					if(rhsbookOrderarr[rhsindex + 1].contains("#")){

						if (rhsbookOrderarr[rhsindex + 1].lastIndexOf("#") <= 0){
							rhspid = "";
						}else {
							rhspid = rhsbookOrderarr[rhsindex + 1].substring(0, rhsbookOrderarr[rhsindex + 1].lastIndexOf("#") - 1);
						}
					}

					// An empty rank on either side makes the pair equal; otherwise both ranks are
					// parsed as decimal integers.
					if (lhspid.isEmpty() || rhspid.isEmpty()){
						return 0;
					}
					int lhspidint = Integer.parseInt(lhspid);
					int rhspidint = Integer.parseInt(rhspid);
					if (lhspidint > rhspidint) {
						return 1;
					} else if (lhspidint == rhspidint) {
						return 0;
					} else {
						return -1;
					}
				} else {
					return 0;
				}
			} else {
				return 0;
			}
			
		}
	};
	
	/**
	 * Compares only the first comma-separated field of bookOrder numerically; an empty field or
	 * one containing '#' on either side makes the pair equal.
	 */
	private Comparator<TextBook> comparatorByBookOrderForCloud = new Comparator<TextBook>() {

		@Override
		public int compare(TextBook lhs, TextBook rhs) {

			String lhsbookOrder = lhs.getBookOrder();
			String rhsbookOrder = rhs.getBookOrder();
			if (lhsbookOrder != null && rhsbookOrder != null) {
				String[] lhsbookOrderarr = lhsbookOrder.split(",");
				String[] rhsbookOrderarr = rhsbookOrder.split(",");
				int lhspidint=0;
				int rhspidint=0;

				if(!lhsbookOrderarr[0].isEmpty() && !rhsbookOrderarr[0].isEmpty()){
					if(!lhsbookOrderarr[0].contains("#") && !rhsbookOrderarr[0].contains("#")){

						lhspidint = Integer.parseInt(lhsbookOrderarr[0]);
						rhspidint = Integer.parseInt(rhsbookOrderarr[0]);

						if (lhspidint > rhspidint) {
							return 1;
						} else if (lhspidint == rhspidint) {
							return 0;
						} else {
							return -1;
						}
					}else {
						return 0;
					}
				}else {
					return 0;
				}
			} else {
				return 0;
			}

		}
	};

	/**
	 * Order for normal shelves: null entries first, then lower download types before higher ones.
	 * Within download type 0 the newest time wins. Within other types a higher decompressed value
	 * generally comes first, empty multi-file books (types 7 and 8 with no valid children) sink
	 * below others or fall back to server order, and equal non-zero states are ordered by time.
	 * Each comparison involving a type 7 or 8 book queries the database through getTotalFileCount.
	 */
	private Comparator<TextBook> comparatorForCloudAndLocalBooks = new Comparator<TextBook>() {
		@Override
		public int compare(TextBook oldBook, TextBook currentBook) {
			//云书籍按时间排序；本地书籍按解压状态、多文件子项数量及服务器顺序排序
			//空对象排在前面
			if (oldBook == null && currentBook == null) {
				return 0;
			} else if (oldBook == null) {
				return -1;
			} else if (currentBook == null) {
				return 1;
			} else {
				if (oldBook.getDownloadType() == currentBook.getDownloadType()) {
					if (oldBook.getDownloadType() == 0) {
						return sortCloudByTime(oldBook, currentBook);
					} else {
						int oldBookFilecount = 0;
						int currentBookFilecount = 0;
						if (oldBook.getBookType() == 8 || oldBook.getBookType() == 7) {
							oldBookFilecount = getTotalFileCount(oldBook.getTextBookId());
						}
						if (currentBook.getBookType() == 8 || currentBook.getBookType() == 7) {
							currentBookFilecount = getTotalFileCount(currentBook.getTextBookId());
						}

						long oldHasDeCompressed = oldBook.getHasDeCompressed();
						long currentHasDeCompressed = currentBook.getHasDeCompressed();
						// Example: two books of download type 1 that are not type 7 or 8, with
						// decompressed values 0 and 1, return 1 here, so the decompressed one
						// comes first.
						if (oldHasDeCompressed < currentHasDeCompressed) {
							if (currentBook.getBookType() == 8 || currentBook.getBookType() == 7) {
								if (currentBookFilecount > 0) {
									return 1;
								} else {
									return sortCloudByOrder(oldBook, currentBook);
								}
							} else {
								return 1;
							}
						} else if (oldHasDeCompressed == currentHasDeCompressed) {
							if (oldHasDeCompressed == 0) {
								return sortCloudByOrder(oldBook, currentBook);
							} else {
								// Both multi-file with children compare by time, one with children
								// beats one without, and two without fall back to server order.
								if (oldBook.getBookType() == 8 || oldBook.getBookType() == 7) {
									if (currentBook.getBookType() == 8 || currentBook.getBookType() == 7) {
										if (oldBookFilecount > 0) {
											if (currentBookFilecount > 0) {
												return sortCloudByTime(oldBook, currentBook);
											} else {
												return -1;
											}
										} else {
											if (currentBookFilecount > 0) {
												return 1;
											} else {
												return sortCloudByOrder(oldBook, currentBook);
											}
										}
									} else if (oldBookFilecount > 0) {
										return sortCloudByTime(oldBook, currentBook);
									} else {
										return 1;
									}
								} else {
									if (currentBook.getBookType() == 8 || currentBook.getBookType() == 7) {
										if (currentBookFilecount > 0) {
											return sortCloudByTime(oldBook, currentBook);
										} else {
											return -1;
										}
									} else {
										return sortCloudByTime(oldBook, currentBook);
									}
								}
							}
						} else {
							// oldBook has the higher decompressed value, so it comes first unless
							// it is an empty multi-file book, which is then compared by server
							// order.
							if (oldBook.getBookType() == 8 || oldBook.getBookType() == 7){
								if (oldBookFilecount > 0) {
									return  -1;
								} else {
									return sortCloudByOrder(oldBook, currentBook);
								}
							} else {
								return -1;
							}
						}
					}
				} else {
					// Different download types sort ascending, e.g. type 0 before type 1.
					if (oldBook.getDownloadType() > currentBook.getDownloadType()) {
						return 1;
					} else {
						return -1;
					}
				}
			}
		}
	};

	/**
	 * 按服务器给出的顺序号比较书籍
	 * @param oldBook
	 * @param currentBook
	 */
	private int sortCloudByOrder(TextBook oldBook,TextBook currentBook) {
		//空对象排在前面
		if (oldBook == null && currentBook == null) {
			return 0;
		} else if (oldBook == null) {
			return -1;
		} else if (currentBook == null) {
			return 1;
		} else {
			// A missing order string on either side makes the pair equal rather than sorting nulls
			// to one end.
			String oldBookOrder = oldBook.getBookOrder();
			String currentBookOrder = currentBook.getBookOrder();
			if (oldBookOrder == null && currentBookOrder == null) {
				return 0;
			} else if (oldBookOrder == null) {
				return 0;
			} else if (currentBookOrder == null) {
				return 0;
			} else {
				String[] lhs_split = null;
				String[] rhs_split = null;

				if (oldBookOrder != null && currentBookOrder != null) {
					lhs_split = oldBookOrder.split(",");
					rhs_split = currentBookOrder.split(",");

					if (lhs_split == null || lhs_split.length == 0) {
						return 0;
					}
					if (rhs_split == null || rhs_split.length == 0) {
						return 0;
					}
					if (StringUtil.isEmpty(lhs_split[0]) || StringUtil.isEmpty(rhs_split[0])) {
						return 0;
					}
					if (lhs_split[0].contains("#") || rhs_split[0].contains("#")) {
						return 0;
					}

					if (lhs_split != null && rhs_split != null && lhs_split.length > 0 && rhs_split.length > 0 &&
							!StringUtil.isEmpty(lhs_split[0]) && !StringUtil.isEmpty(rhs_split[0]) && !lhs_split[0].contains("#") && !rhs_split[0].contains("#")) {
						int lhspidint = 0;
						int rhspidint = 0;
						// A first field that is not a plain integer, such as one with letters,
						// makes the pair equal instead of throwing.
						try {
							lhspidint = Integer.parseInt(lhs_split[0]);
						} catch (Exception ex) {
							return 0;
						}
						try {
							rhspidint = Integer.parseInt(rhs_split[0]);
						} catch (Exception ex) {
							return 0;
						}

						if (lhspidint > rhspidint) {
							return 1;
						} else if (lhspidint == rhspidint) {
							return 0;
						} else {
							return -1;
						}
					} else {
						return 0;
					}
				} else {
					return 0;
				}
			}
		}
	}

	/**
	 * 返回1:oldBook 排在 currentBook之后
	 * 返回0:
	 * 返回-1:oldBook 排在 currentBook之前
	 * @param oldBook
	 * @param currentBook
	 * @return
	 */
	private int sortCloudByTime(TextBook oldBook,TextBook currentBook) {
		//空对象排在前面
		if (oldBook == null && currentBook == null) {
			return 0;
		} else if (oldBook == null) {
			return -1;
		} else if (currentBook == null) {
			return 1;
		} else {
			long oldBookTime = oldBook.getTime();
			long currentBookTime = currentBook.getTime();
			// Equal times return 0, and since Collections.sort is stable such books keep their
			// existing relative order.
			if (oldBookTime > currentBookTime) {
				return -1;
			} else if (oldBookTime == currentBookTime) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	private void sortBookByDownloadTime() {
		// Zero or one book needs no ordering; both local and cloud shelves use the same
		// comparator, while a multi-file shelf orders by position in its parent.
		if (mBooks != null && mBooks.size() > 1) {
			if(isMultiFilesShelf == false){
				if(isLocalShelf){
					
					//进行排序
					Collections.sort(mBooks, comparatorForCloudAndLocalBooks);

				}else{

					//进行排序
					Collections.sort(mBooks, comparatorForCloudAndLocalBooks);
					
				}
			}else{
				Collections.sort(mBooks, comparatorByBookOrder);
				for (TextBook book:mBooks
					 ) {
				}


			}
		}
	}

	/**
	 * 统计此多文件下的有效子项数量（没有子文件的章节不计入）
	 * @param multifileId 此多文件ID
	 * @return
	 */
	private int getTotalFileCount(String multifileId)
	{
		// Returns 0 when no database is held, since subbooks then stays empty.
		ArrayList<TextBook> subbooks = new ArrayList<>();
		
		//获取此多文件下的子项
		if(mBookSQLiteDatabase != null)
		{
			
			mBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID, multifileId, subbooks);
		}
		ArrayList<TextBook> files = new ArrayList<>();
		ArrayList<TextBook> validbooks = new ArrayList<>();
		
		if(subbooks.size() > 0)
		{
			for(TextBook book : subbooks)
			{
				// files is reused for each child and cleared first, so an earlier child's results
				// never count toward the next.
				files.clear();
				boolean flag = true;
				// A type 7 child counts only if it has children of its own; a child of any other
				// type always counts. Example: children of types 7 (empty), 7 (two files) and 3
				// give a count of 2.
				if(book.getBookType() == 7 && mBookSQLiteDatabase != null)
				{
					mBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(mUserID, book.getTextBookId(), files);
					if(files.size() <= 0)
					{
						flag = false;
					}
				}
				
				if(flag == true)
				{
					validbooks.add(book);
				}
			}
		}
		return validbooks.size();
	}
}
