/*
 * List-mode variant of the shelf adapter. It sorts its books newest first on construction and in
 * setBooks, then builds each row from one of two layouts chosen by the pad flag, binding a
 * BookItemViewListMode kept in the row's tag holder. It has no multi-file shelf, download listener
 * or measuring pass, so every getView call loads the row's content. Selection marks follow
 * setSelectedBookIDs and cancleEdit, and appear only while editing.
 */
package com.galvovex.dps.base.shelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.tool.ListBookHandler;
import com.galvovex.dps.base.shelf.tool.ListBookViewHolder;
import com.galvovex.dps.base.shelf.tool.impl.IBookInfoUpdateListener;
import com.galvovex.dps.base.shelf.tool.impl.ICancelEditListener;
import com.galvovex.dps.base.shelf.view.BookItemViewListMode;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.image.ImageWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BookAdapterListMode extends BaseAdapter implements ICancelEditListener {
	
	private static final String TAG = "BookAdapterListMode";
	private Context mContext;
	private ArrayList<TextBook> mBooks;
	
	private LayoutInflater mInflater;
	private String mGeneralkey;
	private ListBookHandler mHandler;
	private ImageWorker mImageWorker;
	//记录已经选中的书籍的id
	private ArrayList<String> mSelectedBookIDs = null;
		
	private TextBookSQLiteDatabase mBookSQLiteDatabase = null;
	private boolean mIsEditing = false;
	private boolean isLocalShelf = true;
	
	public BookAdapterListMode(Context context, ArrayList<TextBook> books, ListBookHandler handler,
			String generalkey,boolean isLocalShelf)
	{
		// A null argument becomes an empty list, so getCount never sees null after construction.
		mBooks = books;
		if(mBooks == null)
			mBooks = new ArrayList<TextBook>();
		// Runs before the other fields are set; it uses only mBooks and the comparator field,
		// which field initializers set before this body runs.
		sortBookByDownloadTime();
		for(TextBook book : mBooks){
		}
		this.mHandler = handler;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mGeneralkey = generalkey;
		this.isLocalShelf = isLocalShelf;
		mImageWorker = new ImageWorker(context, 1024); 
		// Shown by the image worker in place of a cover until the real image loads.
		mImageWorker.setLoadingImage(R.drawable.book_cover);
		if(mBookSQLiteDatabase == null)
		{
			mBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
	}
	
	public void setBooks(ArrayList<TextBook> books){
		// Passing a different list clears the previous one, which also empties any caller still
		// holding that old list.
		if(mBooks != books)
			mBooks.clear();
		this.mBooks = books;
		this.sortBookByDownloadTime();
		notifyDataSetChanged();
	}
	/**
	 * 排序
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{	
		View view = null;
		// No range check here, so a position past the end throws rather than returning null.
		final TextBook book = mBooks.get(position);
		ListBookViewHolder holder;
		BookItemViewListMode BImp;
		if(convertView == null)
		{
			BImp = new BookItemViewListMode(mContext, mHandler, position,mGeneralkey,isLocalShelf);
			holder = new ListBookViewHolder();
			if(DPSApplication.isPadTemp)
			{
				view = mInflater.inflate(R.layout.textbook_item_listmode, null);
			}else
			{
				view = mInflater.inflate(R.layout.textbook_item_phone_listmode, null);
			}
			
			holder.boodID = book.getTextBookId();
			BImp.bindView(view, holder, getBookSelectedState(book.getTextBookId()));
			holder.bookView = BImp;
			view.setTag(holder);
		}
		else
		{	
			holder = (ListBookViewHolder)convertView.getTag();			
			BImp = holder.bookView;					
			// The recycled row is kept only for the same position and book id, and then only its
			// selection mark is updated; otherwise a new item view and layout are built.
			if(BImp.getOldPosition() == position && holder.boodID.equals(book.getTextBookId()))
			{
				holder.imgSelected.setVisibility(getBookSelectedState(book.getTextBookId()) ? View.VISIBLE : View.INVISIBLE);
				view = convertView;
			}
			else
			{
				BImp = new BookItemViewListMode(mContext, mHandler, position, mGeneralkey,isLocalShelf);
				holder = new ListBookViewHolder();
				if(DPSApplication.isPadTemp)
				{
					view = mInflater.inflate(R.layout.textbook_item_listmode, null);
				}else 
					view = mInflater.inflate(R.layout.textbook_item_phone_listmode, null);
				holder.boodID = book.getTextBookId();
				BImp.bindView(view, holder, getBookSelectedState(book.getTextBookId()));
				holder.bookView = BImp;
				view.setTag(holder);
			}
		}
		// Content is set on every call, with no measuring-pass skip.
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
		// True only while editing with a non-empty selected list that contains the id.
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
		// Keeps the caller's list by reference and triggers no refresh.
		mIsEditing = isediting;
		mSelectedBookIDs = selectedIDList;
	}
	
	@Override
	public void cancleEdit(boolean isEditing) {
		// Clears the shared selection list only when leaving edit mode.
		mIsEditing = isEditing;	
		if(!mIsEditing){
			if(mSelectedBookIDs!=null){
				mSelectedBookIDs.clear();
			}
		}
	}
	
	private IBookInfoUpdateListener mBookInfoUpdateListener = new IBookInfoUpdateListener(){

		@Override
		public void updateBookInfo(int currentPosition, TextBook currentBook) 
		{
			// Swaps in the reported book only if that index still holds the same id, leaving a
			// reordered list untouched.
			if(currentBook != null && currentPosition < mBooks.size() && currentBook.getTextBookId().equals(mBooks.get(currentPosition).getTextBookId()))//更新mBooks中对应位置的书籍
			{
				mBooks.remove(currentPosition);		
				mBooks.add(currentPosition, currentBook);
			}
		}

		@Override
		public void error(int currentPosition, TextBook currentBook) {
			if(currentBook != null && currentPosition < mBooks.size() && currentBook.getTextBookId().equals(mBooks.get(currentPosition).getTextBookId()))
			{
				mBooks.remove(currentPosition);		
				mBooks.add(currentPosition, currentBook);
			}
		}};

	 private void sortBookByDownloadTime(){
		  // Sorts in place, newest first, when there are at least two books.
		  if(mBooks != null && mBooks.size() > 1)
		   Collections.sort(mBooks, comparator);
	 }
	 private Comparator<TextBook> comparator = new Comparator<TextBook>(){
	  // Larger getTime first: times 5 and 9 return 1, so 9 precedes 5.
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
		
}
