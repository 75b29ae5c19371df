/*
 * Supplies the shelf's book rows. It holds a list of TextBook and sorts it on construction and in
 * setBooks, unless it is a multi-file shelf. getView inflates one of four layouts, chosen from the
 * list-mode preference and the pad flag, and binds a BookItemView that is kept in the row's tag
 * holder. Selection marks follow setSelectedBookIDs and cancleEdit and appear only while editing.
 * Row views report refreshed books through mBookInfoUpdateListener, which swaps the matching entry
 * in mBooks in place. setOnMeasure lets a measuring pass skip content loading.
 */
package com.galvovex.dps.base.shelf.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvovex.dps.DPSApplication;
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
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 书架适配器
 *
 */
public class BookAdapter extends BaseAdapter implements ICancelEditListener {
	
	private static final String TAG = "BookAdapter";
	private Context mContext;
	/**
	 * Never null after construction, because a null argument is replaced by an empty list;
	 * setBooks keeps the caller's list itself, so sorting reorders that caller's list.
	 */
	private ArrayList<TextBook> mBooks;
	
	private LayoutInflater mInflater;
	private String mGeneralkey;
	private BookHandler mHandler;//处理书籍事件
	private ImageWorker mImageWorker;
	//记录已经选中的书籍的id
	private ArrayList<String> mSelectedBookIDs = null;
	/**
	 * Handed to each BookItemView only when that view is built, so rows created before the setter
	 * call keep the earlier value.
	 */
	private IUpateDownloadBookListener mUpateDownloadBookListener;
	/**
	 * Read only by getTotalFileCount.
	 */
	private TextBookSQLiteDatabase mBookSQLiteDatabase = null;
	/**
	 * Gates the selection mark: while false, getBookSelectedState returns false whatever the
	 * selected list holds.
	 */
	private boolean mIsEditing = false;
	private boolean isLocalShelf = true;
	/**
	 * When true, the constructor and setBooks skip sorting and getView never picks a list-mode
	 * layout.
	 */
	private boolean isMultiFilesShelf = false;
	/**
	 * Parent id searched in each book's belong list by comparatorByBookOrder.
	 */
	private String mMultiFilesBookId;
	private SharedPreferences mSp;
	private String mUserID;
	
	/**
	 * Stays null when the seven-argument constructor is used; passed to every BookItemView as
	 * given.
	 */
	private ArrayList<String> downloadingBooks;
	
	public BookAdapter(Context context, ArrayList<TextBook> books, BookHandler handler,
			String generalkey,boolean isLocalShelf,boolean isMultiFilesShelf,String multiFilesBookId)
	{
		// Preferences supply both the list-mode flag read in getView and the user id used for
		// database lookups.
		mSp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		mBooks = books;
		if(mBooks == null)
			mBooks = new ArrayList<TextBook>();
		this.isLocalShelf = isLocalShelf;
		this.isMultiFilesShelf = isMultiFilesShelf;
		this.mMultiFilesBookId = multiFilesBookId;
		// Needs isMultiFilesShelf, assigned just above, and the comparator field, which field
		// initializers set before this constructor body runs.
		sortBookByDownloadTime();
		for(TextBook book : mBooks){
		}
		this.mHandler = handler;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mGeneralkey = generalkey;
		mImageWorker = new ImageWorker(context, 1024); 
		// The user id is fixed at construction, so a later change in preferences does not reach
		// getTotalFileCount.
		mUserID = mSp.getString("user_id",
				"XX");
		if(mBookSQLiteDatabase == null)
		{
			mBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		}
	
	public BookAdapter(Context context, ArrayList<TextBook> books, BookHandler handler,
			String generalkey,boolean isLocalShelf,boolean isMultiFilesShelf,String multiFilesBookId,ArrayList<String> downloadingBooks) {
		// The delegated constructor runs before downloadingBooks is assigned, but nothing in it
		// reads that field.
		this(context, books, handler, generalkey,isLocalShelf,isMultiFilesShelf,multiFilesBookId);
		this.downloadingBooks = downloadingBooks;
	}
	
	public void setBooks(ArrayList<TextBook> books){
		// Logs the size before anything else, so the argument is dereferenced at once.
		Log.i("setBooks","setBooks"+books.size());
		this.mBooks = books;
		// Sorts the new list in place before the refresh, so rows are drawn in the sorted order.
		this.sortBookByDownloadTime();//setBook的时候有排序
		this.notifyDataSetChanged();
	}
	
	/**
	 * Reorders with SortByTypeDataComparator keyed by GoodsOrder; unlike setBooks it ignores
	 * isMultiFilesShelf and does nothing for an empty list.
	 */
	public void setOrderBooks( String GoodsOrder){
		if(mBooks!=null&&mBooks.size()>0){
			Collections.sort(mBooks, new SortByTypeDataComparator(GoodsOrder));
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
	/**
	 * A recycled row is kept only when it was built for this same position and book id, and then
	 * only its selection mark is refreshed. Otherwise a new BookItemView and a newly inflated
	 * layout replace it, and the old convertView is dropped.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{	
		View view = null;
		// Positions past the end yield no view rather than an index error.
		if(position >= mBooks.size()){
			return null;
		}
		final TextBook book = mBooks.get(position);
		BookViewHolder holder;
		BookItemView BImp = null;
		if(convertView == null)
		{
			BImp = new BookItemView(mContext, mHandler, position,mGeneralkey,isLocalShelf,isMultiFilesShelf,downloadingBooks);
			holder = new BookViewHolder();
			
			// Read on every new row, so a mode switch reaches only rows built after the change.
			boolean isListMode = mSp.getBoolean(Constant.MODE_CLOUDLIST, false);
			
			//云书库如果为列表模式且非多文件书架  填充列表视图
			if(isListMode && !isMultiFilesShelf)
			{
				if(DPSApplication.isPadTemp)
				{
					view = mInflater.inflate(R.layout.textbook_item_pad_listmode_cloud, null);
				}else
				{
					view = mInflater.inflate(R.layout.textbook_item_phone_listmode_cloud, null);
				}
			}
			else
			{
				if(DPSApplication.isPadTemp)
				{
					view = mInflater.inflate(R.layout.textbook_item_pad_test_02, null);
				}else 
					view = mInflater.inflate(R.layout.textbook_item_phone_test_02, null);
			}
			
			// Stored so a later call can tell whether this recycled row still shows the same book.
			holder.boodID = book.getTextBookId();
			
			BImp.bindView(view, holder, getBookSelectedState(book.getTextBookId()),book);
			holder.bookView = BImp;
			// The tag is how the convertView branch gets the holder and its BookItemView back.
			view.setTag(holder);
			// Ties the row back to this adapter so book updates from the row replace entries in
			// mBooks.
			BImp.setOnBookInfoUpdateListener(mBookInfoUpdateListener);
			BImp.setUpateDownloadBookListener(mUpateDownloadBookListener);
		}
		else
		{	
			holder = (BookViewHolder)convertView.getTag();			
			BImp = holder.bookView;			
			// Example: a row built for position 3 holding book A is reused for position 3 only if
			// A is still there; after a re-sort puts B at 3, the row is rebuilt.
			if(BImp.getOldPosition() == position && holder.boodID.equals(book.getTextBookId()))
			{
				// Guarded because the holder's marker view may not be set.
				if(holder.imgSelected != null)
				{
					holder.imgSelected.setVisibility(getBookSelectedState(book.getTextBookId()) ? View.VISIBLE : View.INVISIBLE);
				}
				view = convertView;
			}
			else
			{
			BImp = new BookItemView(mContext, mHandler, position, mGeneralkey,isLocalShelf,isMultiFilesShelf,downloadingBooks);
			holder = new BookViewHolder();
			boolean isListMode = mSp.getBoolean(Constant.MODE_CLOUDLIST, false);
			//如果为列表模式，并且为非多级书本
			if(isListMode && !isMultiFilesShelf)
			{
				if(DPSApplication.isPadTemp)
				{
					view = mInflater.inflate(R.layout.textbook_item_pad_listmode_cloud, null);
				}else 
					view = mInflater.inflate(R.layout.textbook_item_phone_listmode_cloud, null);
			}
			else
			{
				if(DPSApplication.isPadTemp)
				{
					view = mInflater.inflate(R.layout.textbook_item_pad_test_02, null);
				}else 
					view = mInflater.inflate(R.layout.textbook_item_phone_test_02, null);
			}
			
            holder.boodID = book.getTextBookId();
            
			BImp.bindView(view, holder, getBookSelectedState(book.getTextBookId()),book);
			holder.bookView = BImp;			
			view.setTag(holder);			
			BImp.setOnBookInfoUpdateListener(mBookInfoUpdateListener);
			BImp.setUpateDownloadBookListener(mUpateDownloadBookListener);
			}
		}
		
		// Skipped while measuring, so a layout pass binds views without loading cover bitmaps.
		if(!isOnMeasure)//排除测量布局相关bitmap
		    BImp.setViewContent(book, holder, mImageWorker);
		return view;
	}
	/**
	 * 编辑状态下，判断书籍是否已被选中
	 * @param bookId
	 * @return
	 */
	private boolean getBookSelectedState(String bookId)
	{
		// True only when editing and the selected list is non-null, non-empty and contains the id.
		return mIsEditing && (mSelectedBookIDs != null) 
					   && (mSelectedBookIDs.size() != 0) && (mSelectedBookIDs.contains(bookId));
	}
	
	/**
	 * 传入了已经选中的书籍的id集合
	 * @param isediting
	 * @param selectedIDList
	 */
	public void setSelectedBookIDs(boolean isediting, ArrayList<String> selectedIDList) 
	{
		// Stores the caller's list by reference and does not refresh rows; the caller must call
		// notifyDataSetChanged, and cancleEdit later clears this same list.
		mIsEditing = isediting;
		mSelectedBookIDs = selectedIDList;
	}
	
	@Override
	public void cancleEdit(boolean isEditing) {
		// Clears the shared selection list whatever value is passed, unlike the list-mode adapter.
		mIsEditing = isEditing;	
		if(mSelectedBookIDs!=null){
			mSelectedBookIDs.clear();
		}
	}
	
	public void updateItems(TextBook textBook){
	}
	
	private IBookInfoUpdateListener mBookInfoUpdateListener = new IBookInfoUpdateListener(){

		@Override
		public void updateBookInfo(int currentPosition, TextBook currentBook) 
		{
			Log.i("", "updateBookInfo");
			// Replaces the entry only if the index is still in range and still holds the same book
			// id, so a list reordered since the row was built is left alone; no refresh is
			// triggered.
			if(currentBook != null && currentPosition < mBooks.size() && currentBook.getTextBookId().equals(mBooks.get(currentPosition).getTextBookId()))//更新mBooks中对应位置的书籍
			{
				mBooks.remove(currentPosition);		
				mBooks.add(currentPosition, currentBook);
			}
			
		}

		@Override
		public void error(int currentPosition, TextBook currentBook) {
			// On error the book the row reported is stored the same way, guarded by the same index
			// and id check.
			if(currentBook != null && currentPosition < mBooks.size() && currentBook.getTextBookId().equals(mBooks.get(currentPosition).getTextBookId()))
			{
				mBooks.remove(currentPosition);		
				mBooks.add(currentPosition, currentBook);
			}
		}
	};
	/**
	 * 设置下载书籍的监听器
	 * */
	public void setUpateDownloadBookListener(IUpateDownloadBookListener upateDownloadBookListener){
		mUpateDownloadBookListener = upateDownloadBookListener;
	}
	
	/**
	 * 先按下载类型、再按时间排序
	 * 
	 */
	private void sortBookByDownloadTime(){
		// Lists with fewer than two books, and multi-file shelves, keep their given order.
		if(mBooks != null && mBooks.size() > 1&&!isMultiFilesShelf){
			Collections.sort(mBooks, comparatorForCloudAndLocalBooks);
		}
	}
	
	/**
	 * 按更新时间排序
	 */
	 private Comparator<TextBook> comparator = new Comparator<TextBook>(){
	  // Newest first: times 5 and 9 return 1, so the book with time 9 comes first.
	  public int compare(TextBook book1, TextBook book2) {
		   // 排序
		  if(book1.getTime()<book2.getTime())
		  {
			  return 1;
		  }
		  else if(book1.getTime()==book2.getTime())
		  {
			  return 0;
		  }else
		  {
			  return -1;
		  }
	  }
	  
	 };
	
	 /**
	  * 按Order排序,服务器返回的书籍列表排序
	  */
	  private Comparator<TextBook> comparatorByOrder = new Comparator<TextBook>(){
	   // Ascending by getOrder: orders 2 and 7 return -1, so 2 comes first.
	   public int compare(TextBook book1, TextBook book2) {
	    // 排序
	   if(book1.getOrder()>book2.getOrder())
	   {
	    return 1;
	   }
	   else if(book1.getOrder()==book2.getOrder())
	   {
	    return 0;
	   }else
	   {
	    return -1;
	   }
	   
	   }
	  };
	  
	  /**
	   * 按bookOrder排序,服务器返回和本地多文件打开书籍列表排序
	   */
	  
	  private Comparator<TextBook> comparatorByBookOrder = new Comparator<TextBook>(){
	  // Finds mMultiFilesBookId in each book's comma-separated belong list, using index 0 if
	  // absent, and compares the bookOrder entries one past those indexes as integers. Example:
	  // belong "p,q" with id q gives index 1, so bookOrder "3,10,4" yields 4.
	  public int compare(TextBook book1, TextBook book2) {
		    // 排序
		  int belongIndex = 0;
		  int otherBelongIndex = 0;
		  String bookOrder1 = book1.getBelong();
		  String bookOrder2 = book2.getBelong();
		  String bookOrder3 = book1.getBookOrder();
		  String bookOrder4 = book2.getBookOrder();
		 // Any null order string, or no parent id, makes the pair compare equal.
		 if(bookOrder1!=null&&bookOrder2!=null&&bookOrder3!=null&&bookOrder4!=null&&mMultiFilesBookId!=null){
		  String strings1[] = bookOrder1.split(",");
		  String strings2[] = bookOrder2.split(",");
		  //找到当前的父级的index
		  for(int i =0;i<strings1.length;i++){
			if(strings1[i].equals(mMultiFilesBookId)){
				belongIndex = i;
				break;
			}
		  }
		  //找到另一个订阅的父级的index
		  for(int i =0;i<strings2.length;i++){
			if(strings2[i].equals(mMultiFilesBookId)){
				otherBelongIndex = i;
				break;
			}
		  }
		  String strings3[] = bookOrder3.split(",");
		  String strings4[] = bookOrder4.split(",");
		  // Both order lists need an entry after the parent index, else the pair compares equal.
		  if(strings3.length>=(belongIndex+2)&&strings4.length>=(otherBelongIndex+2)){
		   String item1 = strings3[belongIndex+1];
		   String item2 = strings4[otherBelongIndex+1];
		   if(strings3[belongIndex+1].contains("#")){
			   Log.i("", "comp orders1: "+item1);
			   
			   // A '#' at index 0 empties the value; otherwise the text kept ends before the
			   // character that precedes the last '#'.
			   if(strings3[belongIndex+1].lastIndexOf("#")<=0){
				   item1="";
			   }else{
				   item1 = strings3[belongIndex+1].substring(0,strings3[belongIndex+1].lastIndexOf("#")-1); 
			   }
		   }
		   if(strings4[otherBelongIndex+1].contains("#")){
			   if(strings4[otherBelongIndex+1].lastIndexOf("#")<=0){
				   item2="";
			   }else{
				   item2 = strings4[otherBelongIndex+1].substring(0,strings4[otherBelongIndex+1].lastIndexOf("#")-1); 
			   }
		   }
		  // An empty value on either side makes the pair compare equal.
		  if(item1.isEmpty()||item2.isEmpty()){
			  return 0;
		  }
		   int num1 = Integer.parseInt(item1);
		   int num2 = Integer.parseInt(item2);
		   if(num1>num2){
		    return 1;
		   }
		   else if(num1 == num2)
		   {
		    return 0;
		   }else
		   {
		    return -1;
		   }
		  }
		 }
		return 0;
	  }
	  };
	  
	  /**
	   * 按bookOrder排序,服务器返回和本地多文件打开书籍列表排序
	   */
	  private Comparator<TextBook> comparatorByBookOrderForCloud = new Comparator<TextBook>(){
	  // Compares the first comma-separated bookOrder entries as integers, for example "5,2"
	  // against "12" gives -1; a '#' in either entry makes them equal.
	  public int compare(TextBook book1, TextBook book2) {
		 String bookOrder1 = book1.getBookOrder();
		 String bookOrder2 = book2.getBookOrder();
		 if(bookOrder1!=null&&bookOrder2!=null){
		  String strings1[] = bookOrder1.split(",");
		  String strings2[] = bookOrder2.split(",");
		  if(!strings1[0].isEmpty()&&!strings2[0].isEmpty()){
		   String item1 = strings1[0];
		   String item2 = strings2[0];
		   if(item1.contains("#")||item2.contains("#")){
			   return 0;
		   }
		   int num1 = Integer.parseInt(item1);
		   int num2 = Integer.parseInt(item2);
		   if(num1>num2){
		    return 1;
		   }
		   else if(num1 == num2)
		   {
		    return 0;
		   }else
		   {
		    return -1;
		   }
		  }
		 }
		return 0;
	  }
	  };

	 
	  ISortDownloadBookListener mSortDownloadBookListener = new ISortDownloadBookListener() {
		
		@Override
		public void sortBook() {
		}
	};

	/**
	 * Set by setOnMeasure around a measuring pass so getView skips setViewContent.
	 */
	private boolean isOnMeasure = false;
	
	public void setOnMeasure(boolean isOnMeasure){
		this.isOnMeasure = isOnMeasure;		
	}
	
	  
	  /**
	   * Nulls sort first, then ascending download type, then newest first within a type. Example:
	   * types 1 and 2 put type 1 first; two type-1 books with times 100 and 200 put 200 first.
	   */
	  private Comparator<TextBook> comparatorForCloudAndLocalBooks = new Comparator<TextBook>() {
			
			@Override
			public int compare(TextBook lhs, TextBook rhs) 
			{
				if(lhs == null && rhs == null)
					return 0;
				if(lhs == null)
					return -1;
				if(rhs == null)
					return 1;
				if(lhs.getDownloadType() == rhs.getDownloadType())
				{
					return sortCloudByTime(lhs, rhs);
				}else
				{
					return lhs.getDownloadType() > rhs.getDownloadType() ? 1 : -1;
				}
			}
		};
		
		/**
		 * Same first-entry integer comparison as comparatorByBookOrderForCloud, but any null
		 * order, empty or '#'-marked entry, or unparsable number returns 0 instead of throwing.
		 */
		private int sortCloudByOrder(TextBook lhs, TextBook rhs) 
		{
			if(lhs == null && rhs == null)//排除null下载列表
				return 0;
			if(lhs == null)
				return -1;
			if(rhs == null)
				return 1;
			
			String bookOrder1 = lhs.getBookOrder();
		    String bookOrder2 = rhs.getBookOrder();
		    
		    if(bookOrder1 == null && bookOrder2 == null)
		    	return 0;
		    if(bookOrder1 == null)
		    	return 0;
		    if(bookOrder2 == null)
		    	return 0;			
			 if(bookOrder1!=null&&bookOrder2!=null){
				  String strings1[] = bookOrder1.split(",");
				  String strings2[] = bookOrder2.split(",");
				  if(strings1 == null || strings1.length == 0)
				  {
					  return 0;
				  }
				  if(strings2 == null || strings2.length == 0)
				  {
					  return 0;
				  }
				  if(StringUtil.isEmpty(strings1[0]) || StringUtil.isEmpty(strings2[0]))
				  {
					  return 0;
				  }
				  if(strings1[0].contains("#") || strings2[0].contains("#"))
					  	return 0;
					  
				  if(strings1 != null && strings2 != null && strings1.length > 0 
						  && strings2.length > 0 && !StringUtil.isEmpty(strings1[0]) 
						  && !StringUtil.isEmpty(strings2[0]) && !strings1[0].contains("#") 
						  && !strings2[0].contains("#")){
					 String item1 = strings1[0];
					 String item2 = strings2[0];
					 int num1;
					 int num2;
					 // A parse failure on either side counts as equal.
					 try {
						num1 = Integer.parseInt(item1);
					} catch (Exception e) {
						return 0;
					}
					 
					 try {
						 num2 = Integer.parseInt(item2);
					} catch (Exception e) {
						return 0;
					}
					 
					 if(num1 > num2){
					    return 1;
					   }
					   else if(num1 == num2)
					   {
					    return	0;
					   }else
					   {
					    return -1;
					   }
				  }
			 } 
			return 0;	
		}
		
		/**
		 * 时间排序
		 * @param lhs
		 * @param rhs
		 * @return
		 */
		private int sortCloudByTime(TextBook lhs, TextBook rhs) 
		{
			// Nulls first, then larger getTime first: times 300 and 100 return -1.
			if(lhs == null && rhs == null)//排除null下载列表
				return 0;
			if(lhs == null)
				return -1;
			if(rhs == null)
				return 1;
			//云书库综合按订从头-最近
			long time1 = lhs.getTime();
			long time2 = rhs.getTime();
			
			if(time1 > time2)
				return -1;
			if(time1 == time2)
				return 0;
			
			return 1;
		}
	 /**
     * 获取订阅总数量（包含订阅 or 期刊）
     * **/
    private int getTotalFileCount(String boookKey) {
        // Counts database children of boookKey for the stored user. Children of book type 7 count
        // only if they have children of their own. Example: three children, one of them type 7
        // with none, gives 2.
        ArrayList<TextBook> currentsubfiles = new ArrayList<TextBook>();
        
        //订阅关联封面
        if(mBookSQLiteDatabase != null)
            mBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(
                    mUserID, boookKey, currentsubfiles);
        ArrayList<TextBook> childFiles = new ArrayList<TextBook>();
        ArrayList<TextBook> subFilesDatas = new ArrayList<TextBook>();
       
        if (currentsubfiles.size() > 0) {
            for (TextBook subFileBook : currentsubfiles) {
            	// Reused across iterations, so it is cleared before each lookup to keep one item's
            	// children from counting for the next.
            	childFiles.clear();                  	
            	boolean isHave = true;
            	
                //订阅列表只有含子项内容时才计入
				if (subFileBook.getBookType() == 7 && mBookSQLiteDatabase != null) {
					mBookSQLiteDatabase.getAllTextBooksForLocalMultiFiles(
							mUserID, subFileBook.getTextBookId(),
							childFiles);
					isHave = (childFiles.size() > 0);
				} 

                if (isHave) {
                	subFilesDatas.add(subFileBook);
                }
            }
        }
        return subFilesDatas.size();
    }

}
