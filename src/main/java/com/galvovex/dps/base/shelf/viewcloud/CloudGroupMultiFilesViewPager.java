/*
 * Drives a ViewPager with one CloudMultiFilesShelfView page per book group name read from
 * BookGroupSQLiteDatabase, in database order. The adapter records the page that ViewPager makes
 * primary, and doCommand, searches, child counts and handler lookups all go to that page. The edit
 * flag is passed to pages as they are created or become primary, and selections made on any page
 * build up in one list that is reported to IOnBooksSelectedChangedListener. When a page is
 * destroyed its selection is cached by group name and given back when the page is created again.
 * Callers construct the object, call bindView, and set the selection listener before editing
 * starts.
 */
package com.galvovex.dps.base.shelf.viewcloud;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.base.shelf.tool.BookHandler;
import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IBookShelfEditCallBack;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.base.shelf.view.ScrollOrNoViewPager;
import com.galvovex.dps.db.cf.business.BookGroupSQLiteDatabase;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class CloudGroupMultiFilesViewPager implements IBookShelfEditCallBack {

  private static final String TAG = "CloudGroupViewPager";

  private Context mContext= null;
  
  private BookGroupSQLiteDatabase bookGroupSQLiteDatabase = null;

  private ArrayList<String> mGroups = null;

  private ScrollOrNoViewPager mBookGroupView;

  private ShelfPageAdapter mAdapter = null;

  private CloudMultiFilesShelfView mCurrentCloudShelfView = null;

  private boolean mIsEditing = false;
  
  private boolean isMultiFiles = true;
  
  /**
   * Keyed by group name; filled in destroyItem and read in instantiateItem, so a group's selection
   * survives its page being dropped.
   */
  private HashMap<String, ArrayList<String>> mGroupItemSelectedBookIdMap = new HashMap<String, ArrayList<String>>();

  IGroupNameSwitchedListener mGroupNameSwitchedListener = null;

  private IOnBooksSelectedChangedListener mBooksSelectedChangedListener;
  
  /**
   * A list, not a set: selecting the same id twice keeps two entries, and cancelSelected removes
   * only the first one.
   */
  private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();

  /**
   * Each change is passed on at once with the whole list; mBooksSelectedChangedListener is called
   * without a null check, so it must be set before editing begins.
   */
  private CloudMultiFilesShelfView.IBookItemSelectedChangedListener mBookSelectedChangedListener =
      new CloudMultiFilesShelfView.IBookItemSelectedChangedListener() {

        public void selected(String isbn) {
          mSelectedBookIdSet.add(isbn);
          mBooksSelectedChangedListener.selectedBooksChanged(mSelectedBookIdSet);
        }

        public void cancelSelected(String isbn) {
          mSelectedBookIdSet.remove(isbn);
          mBooksSelectedChangedListener.selectedBooksChanged(mSelectedBookIdSet);
        }

      };

  /**
   * Static and only assigned when activation info exists; otherwise it keeps whatever value an
   * earlier instance left.
   */
  public static String GerneralKey ; 
  public  String mTextBookId;
  private boolean mIsSearchState = false;
  private ArrayList<String> downloadingBooks;//正在下载或等待下载的书籍列表
  
  /**
   * downloadingBooks is stored after the other constructor has built the adapter; this still works
   * because pages are only created once bindView attaches the adapter.
   */
  public CloudGroupMultiFilesViewPager(Context context,String textBookId, boolean isMultiFiles,ArrayList<String> downloadingBooks) {
	  this(context, textBookId, isMultiFiles);
	  this.downloadingBooks = downloadingBooks;
	  Log.i("dev_trace", "CloudGroupMultiFilesViewPager中"+(downloadingBooks==null));
  }
  
  
  public CloudGroupMultiFilesViewPager(Context context, String textBookId, boolean isMultiFiles) {
    this.mContext = context;
    
    this.mTextBookId = textBookId;
    this.isMultiFiles = isMultiFiles;
    
    bookGroupSQLiteDatabase = new BookGroupSQLiteDatabase(mContext);
    
    // This list sets both the page count and the page order.
    mGroups = bookGroupSQLiteDatabase.getAllGroupName();
    ActivateInfos myActivateInfos =  ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
   if (myActivateInfos!=null) {
	   GerneralKey = myActivateInfos.getGeneralKey();
	}
  
    mAdapter = new ShelfPageAdapter();
  }

  /**
   * Must run before setShowGroupName or onDirectionChanged; the view has to be a
   * ScrollOrNoViewPager or the cast fails.
   */
  public void bindView(View view) {
    mBookGroupView = (ScrollOrNoViewPager) view;
    mBookGroupView.setAdapter(mAdapter);
    mBookGroupView.setScroll(true);
  }

  /**
   * Returns null until ViewPager has made some page primary.
   */
  public BookHandler getRightMenuUpdateHandler() {
    if (mCurrentCloudShelfView == null) {
      return null;
    }
    return mCurrentCloudShelfView.getBookHandler();
  }

  public void setOnGroupNameSwitchedListener(IGroupNameSwitchedListener switchedListener) {
    this.mGroupNameSwitchedListener = switchedListener;
  }

  class ShelfPageAdapter extends PagerAdapter {

    public int getCount() {
      return mGroups.size();
    }

    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }


    /**
     * Before the view is freed its selected ids are copied, so later changes inside the destroyed
     * view cannot affect the cache.
     */
    public void destroyItem(View parent, int position, Object object) {
      CloudMultiFilesShelfView cloudShelfView = (CloudMultiFilesShelfView) object;
      ((ViewPager) parent).removeView(cloudShelfView);

      String bookGroupName = cloudShelfView.getGroupName();
      if (mGroups.contains(bookGroupName)) {
        mGroupItemSelectedBookIdMap.remove(bookGroupName);
        mGroupItemSelectedBookIdMap.put(bookGroupName,
            (ArrayList<String>) cloudShelfView.getSelectedBookIdSet().clone());
      } else {
        // the group no longer exists: keep its selection under the "all" group
        mGroupItemSelectedBookIdMap.remove(bookGroupName);
        ArrayList<String> cachedBookIdSet =
            (ArrayList<String>) mGroupItemSelectedBookIdMap.get("全部");
        if (cachedBookIdSet == null) {
          cachedBookIdSet = new ArrayList<String>();
        }
        cachedBookIdSet.addAll((ArrayList<String>) cloudShelfView.getSelectedBookIdSet().clone());
        mGroupItemSelectedBookIdMap.put("全部",
            cachedBookIdSet);
      }

      cloudShelfView.destory();

      System.gc();
    }

    /**
     * ViewPager can call this many times for the same page, so the edit flag is applied again on
     * each call; the selection listener is attached only while editing.
     */
    public void setPrimaryItem(View container, int position, Object object) {
      mCurrentCloudShelfView = (CloudMultiFilesShelfView) object;

      if (mCurrentCloudShelfView != null) {
        mCurrentCloudShelfView.setIsEditing(mIsEditing);
        if (mIsEditing) {
          mCurrentCloudShelfView.setOnBookItemSelectedChangedListener(mBookSelectedChangedListener);
        }
      }
      
    }

    /**
     * The cached selection is set before setBookGroup; for a group with no cached entry the map
     * gives null.
     */
    public Object instantiateItem(View parent, int position) {
      String bookGroupName = mGroups.get(position);
      
      CloudMultiFilesShelfView cloudShelfView = new CloudMultiFilesShelfView(mContext,isMultiFiles,downloadingBooks);
      
      cloudShelfView.setIsEditing(mIsEditing);
      cloudShelfView.setSelectedBookIsSet(mGroupItemSelectedBookIdMap.get(bookGroupName));
      cloudShelfView.setBookGroup(bookGroupName, mTextBookId);

      FrameLayout.LayoutParams multiBookViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
      ((ViewPager) parent).addView(cloudShelfView, multiBookViewLP);
      return cloudShelfView;
    }
    
    /**
     * Returning POSITION_NONE makes every page get destroyed and rebuilt on notifyDataSetChanged,
     * which is how reflashView shows a changed group list.
     */
    public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
    }

  }

  public interface IGroupNameSwitchedListener {

    public abstract void onSwitchGroupName(String name, int numOfBooks);
  }

  /**
   * The command reaches the current page first and the local state changes afterward; a primary
   * page must already exist.
   */
  public void doCommand(EBookCommand cmd) {

    mCurrentCloudShelfView.doCommand(cmd);

    switch (cmd) {
      case EDIT_BOOKS:
        mIsEditing = true;

        // The current page reports selection changes. Other pages get this listener in
        // setPrimaryItem when they are shown during editing.
        mCurrentCloudShelfView.setOnBookItemSelectedChangedListener(mBookSelectedChangedListener);
        break;
      // Leaving edit mode clears the selection list here; for DELETE_BOOKS and MOVE_TO_BOOKGROUP,
      // reflashView clears it instead.
      case COMPLETE_EDIT_BOOKS:
        mIsEditing = false;
        mSelectedBookIdSet.clear();
        reflashView();
        break;
      case DELETE_BOOKS:
        mIsEditing = false;
        reflashView();
        break;
      case MOVE_TO_BOOKGROUP:
        mIsEditing = false;
        reflashView();
        break;
      default:
        break;
    }

  }
  /**
   * Group names are reloaded from the database before the pages are rebuilt, so pages come from
   * the new list.
   */
  public void reflashView() {
    mGroups = bookGroupSQLiteDatabase.getAllGroupName();
    mAdapter.notifyDataSetChanged();
    mSelectedBookIdSet.clear();
  }

  /**
   * If the name is not in mGroups, indexOf gives -1, and ViewPager clamps that to the first page.
   */
  public void setShowGroupName(String bookGroupName) {
    mIsEditing = false;
    mSelectedBookIdSet.clear();
    int showScrollIndex = mGroups.indexOf(bookGroupName);
    mBookGroupView.setCurrentItem(showScrollIndex, true);
  }

  public void setOnBooksSelectedChangedListener(
      IOnBooksSelectedChangedListener booksSelectedChangedListener) {
    this.mBooksSelectedChangedListener = booksSelectedChangedListener;
  }
  
  /**
   * A null or empty key brings back the page's full book list; with no primary page the call does
   * nothing and the search state stays as it was.
   */
  public void onSearchResult(String key) {
    if (mCurrentCloudShelfView != null) {
      if (StringUtils.isEmpty(key)) {
        mCurrentCloudShelfView.updateGroupItemBooks();
        mIsSearchState = false;
      } else {
        mCurrentCloudShelfView.onSearchResult(key);
        mIsSearchState = true;
      }
    }
  }
  
  /**
   * Counts only the current page and needs a primary page to exist.
   */
  public int getShelfChildCount(){
    return mCurrentCloudShelfView.getCount();
  }

  /**
   * Only pages currently attached to the pager are told about the change; every child is cast to
   * CloudMultiFilesShelfView.
   */
  public void onDirectionChanged(int direction) {
	int childCount = mBookGroupView.getChildCount();
	for(int i=0;i<childCount;i++){
		CloudMultiFilesShelfView view = (CloudMultiFilesShelfView) mBookGroupView.getChildAt(i);
		view.onDirectionChanged(direction);
	}
  }
  
}
