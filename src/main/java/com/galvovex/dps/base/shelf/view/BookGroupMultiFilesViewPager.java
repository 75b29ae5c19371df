/*
 * Drives a ScrollOrNoViewPager whose pages are BookMultiFilesShelfView instances, one per group
 * name read from BookGroupSQLiteDatabase. The adapter creates pages on demand and saves a page's
 * selected book ids into mGroupItemSelectedBookIdMap when that page is destroyed, then restores
 * them when the page is recreated. setPrimaryItem tracks the current page, reports its group name
 * and book count, and passes the editing state to it. Shelf commands go to the current page first;
 * this class then updates the editing flag and rebuilds all pages through reflashView. Selections
 * made on any page build up in mSelectedBookIdSet and go to the IOnBooksSelectedChangedListener.
 * bindView must be called before any method that touches mBookGroupView.
 */
package com.galvovex.dps.base.shelf.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IBookShelfEditCallBack;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.db.cf.business.BookGroupSQLiteDatabase;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 书架分组，书籍分页
 */
public class BookGroupMultiFilesViewPager implements IBookShelfEditCallBack {
    private static final String TAG = "BookGroupViewPager";

    private BookGroupSQLiteDatabase bookGroupSQLiteDatabase = null;
    private ArrayList<String> mGroups = null;
    /** 专门加载书籍的ScrollOrNoViewPager */
    private ScrollOrNoViewPager mBookGroupView;
    private Context mContext;

    private ShelfPageAdapter mAdapter = null;
    /** 当前选中显示的书架 */
    private BookMultiFilesShelfView mCurrentBookShelfView = null;
    public String mTextBookId;
    private boolean mIsEditing = false;
    /** 是否为多文件模式 */
    private boolean isMultiFiles = true;
    /**
     * Maps a group name to a copy of the selection its page held when it was destroyed.
     */
    private HashMap<String, ArrayList<String>> mGroupItemSelectedBookIdMap = new HashMap<String, ArrayList<String>>();
    /** True while reflashView rebuilds the pages, so rebuilt pages start with no selection. */
    private boolean mIsRefreshing = false;
    /**
     * Static, so one key is shared by every instance; it keeps its old value when no activation
     * info exists.
     */
    public static String GerneralKey;

    public BookGroupMultiFilesViewPager(Context context,
            String textBookId, boolean multiFiles) {
        super();
        mContext = context;
        mTextBookId = textBookId;
        isMultiFiles = multiFiles;

        bookGroupSQLiteDatabase = new BookGroupSQLiteDatabase(mContext);
        // The order of this list is the page order, and its size is the page count.
        mGroups = bookGroupSQLiteDatabase.getAllGroupName();

        ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        if (myActivateInfos != null) {
            GerneralKey = myActivateInfos.getGeneralKey();
        }

        mAdapter = new ShelfPageAdapter();
    }

    public void bindView(View groupView) {
        mBookGroupView = (ScrollOrNoViewPager) groupView;
        mBookGroupView.setAdapter(mAdapter);
        mBookGroupView.setScroll(true);
    }

    public boolean isShown() {
        return mBookGroupView.isShown();
    }

    public void showView() {
        mBookGroupView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        mBookGroupView.setVisibility(View.INVISIBLE);
    }

    public void setOnGroupNameSwitchedListener(
            IGroupNameSwitchedListener groupNameSwitchedListener) {
        this.mGroupNameSwitchedListener = groupNameSwitchedListener;
    }

    class ShelfPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mGroups.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            LogTag.i(TAG, "destroyItem position=" + position);
        	BookMultiFilesShelfView shelfView = (BookMultiFilesShelfView) object;
            ((ViewPager) container).removeView (shelfView);
            String groupName = shelfView.getGroupName ();
            if (mGroups.contains (groupName) == true) {
                mGroupItemSelectedBookIdMap.remove (groupName);
                ArrayList<String> arrayList = (ArrayList<String>) shelfView.getSelectedBookIdSet ().clone ();
                mGroupItemSelectedBookIdMap.put (groupName, arrayList);
            } else {
                mGroupItemSelectedBookIdMap.remove (groupName);
                ArrayList<String> arrayList = mGroupItemSelectedBookIdMap.get ("全部");
                if (arrayList != null) {
                	arrayList.addAll((ArrayList<String>)shelfView.getSelectedBookIdSet ().clone ());
                    mGroupItemSelectedBookIdMap.put ("全部", arrayList);
                }
            }
        	shelfView.destory();
            System.gc ();
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            LogTag.i(TAG, "setPrimaryItem position=" + position);
            // The listener receives the group name at this position, or the search title while
            // searching, together with the page's book count.
            mCurrentBookShelfView = (BookMultiFilesShelfView) object;
            if (mGroupNameSwitchedListener != null) {
                if (!mIsSearchState) {
                    String groupName = (String) mGroups.get (position);
                    mGroupNameSwitchedListener.onSwitchGroupName (groupName, mCurrentBookShelfView.getCount ());
                } else {
                    mGroupNameSwitchedListener.onSwitchGroupName (mContext.getString (R.string.search_group_title), mCurrentBookShelfView.getCount ());
                }
            }
            // The selection listener is attached only while editing, so pages outside edit mode
            // report nothing.
            if (mIsEditing == true) {
                mCurrentBookShelfView.setOnBookItemSelectedChangedListener (mBookSelectedChangedListener);
            }
            if (mCurrentBookShelfView != null) {
                mCurrentBookShelfView.setIsEditing (mIsEditing);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which is
            // how reflashView rebuilds the shelves.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            LogTag.i(TAG, "instantiateItem position=" + position);
            String groupName = (String) mGroups.get(position);
            BookMultiFilesShelfView shelfView = new BookMultiFilesShelfView(mContext, isMultiFiles);
            shelfView.setIsEditing (mIsEditing);
            shelfView.setSelectedBookIsSet(mIsRefreshing ? null : mGroupItemSelectedBookIdMap.get(groupName));
            shelfView.setBookGroup(groupName, mTextBookId);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams
                    (FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            ((ViewPager) container).addView(shelfView, param);
            return shelfView;
        }

    }

    @Override
    public void doCommand(EBookCommand command) {
        // The current page handles the command before the editing flag changes, so a primary page
        // must already exist.
        mCurrentBookShelfView.doCommand(command);
        switch (command) {
            case EDIT_BOOKS:
                reflashView();

                mIsEditing = true;
                // The flag is set only after reflashView, so the listener is attached here to the
                // current page; later page switches attach it in setPrimaryItem.
                mCurrentBookShelfView.setOnBookItemSelectedChangedListener(mBookSelectedChangedListener);
                break;
            case COMPLETE_EDIT_BOOKS:
                mIsEditing = false;
                mSelectedBookIdSet.clear ();
                reflashView();
                break;

            // Deleting or moving books changes group contents, so both leave edit mode and
            // rebuild.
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

    public void reflashView() {
        mGroups = bookGroupSQLiteDatabase.getAllGroupName();
        mIsRefreshing = true;
        mAdapter.notifyDataSetChanged();
        mIsRefreshing = false;
        // The pages were destroyed during the refresh, which wrote their selections into the map;
        // clearing it here, along with the accumulated set, leaves every group unselected.
        mGroupItemSelectedBookIdMap.clear ();
        mSelectedBookIdSet.clear ();
    }

    public void setShowGroupName(String groupName) {
        mIsEditing = false;
        mSelectedBookIdSet.clear ();
        // A name missing from mGroups gives -1, which ViewPager clamps to the first page.
        int index = mGroups.indexOf(groupName);
        mBookGroupView.setCurrentItem(index, true);
    }

    public interface IGroupNameSwitchedListener {
        void onSwitchGroupName(String groupName, int count);
    }

    IGroupNameSwitchedListener mGroupNameSwitchedListener = null;

    private IOnBooksSelectedChangedListener mBooksSelectedChangedListener = null;
    private ArrayList<String> mSelectedBookIdSet = new ArrayList<String> ();
    /**
     * The whole list is reported on every change, so mBooksSelectedChangedListener must be set
     * before any book is selected while editing. add allows the same id twice, and remove drops
     * only its first occurrence.
     */
    private BookMultiFilesShelfView.IBookItemSelectedChangedListener mBookSelectedChangedListener = new BookMultiFilesShelfView.IBookItemSelectedChangedListener() {

        @Override
        public void selected(String uuid) {
            mSelectedBookIdSet.add (uuid);
            mBooksSelectedChangedListener.selectedBooksChanged (mSelectedBookIdSet);
        }

        @Override
        public void cancelSelected(String uuid) {
            mSelectedBookIdSet.remove (uuid);
            mBooksSelectedChangedListener.selectedBooksChanged (mSelectedBookIdSet);
        }
    };

    public void setOnBooksSelectedChangedListener(
            IOnBooksSelectedChangedListener l) {
        mBooksSelectedChangedListener = l;
    }

    // 搜索结果：
    // s为空时还原到原来的展示样式
    private boolean mIsSearchState = false;
    /**
     * Before any page is primary, this does nothing. The search flag also decides the title that
     * setPrimaryItem reports on later page switches.
     */
    public void onSearchResult(String s) {
        if (mCurrentBookShelfView!=null){
            if (StringUtils.isEmpty (s)) {
                mCurrentBookShelfView.updateGroupItemBooks ();
                mIsSearchState = false;
            } else {
                mCurrentBookShelfView.onSearchResult (s);
                mIsSearchState = true;
            }
        }
    }

    public int getShelfChildCount() {
        return mCurrentBookShelfView.getCount();
    }

    /**
     * Only the pages the pager currently holds as children are updated, and each child is cast to
     * BookMultiFilesShelfView.
     */
    public void onDirectionChanged(int orientation) {
        int childCount = mBookGroupView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            BookMultiFilesShelfView view = (BookMultiFilesShelfView) mBookGroupView.getChildAt(i);
            view.onDirectionChanged(orientation);
        }
    }
}
