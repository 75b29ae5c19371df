/*
 * Shows book groups as swipeable pages of a ViewPager, one BookShelfView per group name in mGroups
 * (the shown code only adds "全部"), and sends shelf commands, searches and selections to whichever
 * page is currently primary. The constructor prepares the data helpers and the adapter. bindView
 * or bindViewPager must run before any method that touches mBookGroupView. The adapter's
 * setPrimaryItem sets mCurrentBookShelfView, which doCommand, the search methods and
 * getShelfChildCount then rely on. Because getItemPosition returns POSITION_NONE, every refresh
 * tears pages down through destroyItem, which saves each group's selected IDs into
 * mGroupItemSelectedBookIdMap, and instantiateItem hands them back to the rebuilt page.
 */
package com.galvovex.dps.base.shelf.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IBookShelfEditCallBack;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.db.cf.business.BookGroupSQLiteDatabase;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.founderreader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 描述：书组滚动显示的ViewPager实现类
 **/
public class BookGroupViewPager implements IBookShelfEditCallBack {

    /**
     * Static, so it is shared by every instance of this class; it is only assigned when activation
     * info exists, otherwise it keeps whatever value it already held.
     */
    public static String GerneralKey;
    private final static String TAG = "BookGroupViewPager";
    /**
     * 书籍分组数据库操控接口
     */
    private BookGroupSQLiteDatabase bookGroupSQLiteDatabase = null;
    /**
     * 书籍分组集合
     */
    private ArrayList<String> mGroups = new ArrayList<String>();
    /**
     * Adapter
     */
    private ShelfPageAdapter mAdapter = null;
    /**
     * 当前显示的BookShelfView
     */
    private BookShelfView mCurrentBookShelfView = null;
    private ScrollOrNoViewPager mBookGroupView;
    private Context mContext;
    /**
     * Edit flag read by setPrimaryItem and instantiateItem, so every page created or brought to
     * front afterwards takes the same edit state.
     */
    private boolean mIsEditing = false;
    /**
     * 分组名称和分组选中图书的Map,key为分组名称,value为分组选中书籍的ID
     */
    private HashMap<String, ArrayList<String>> mGroupItemSelectedBookIdMap = new HashMap<String, ArrayList<String>>();
    IGroupNameSwitchedListener mGroupNameSwitchedListener = null;
    private IOnBooksSelectedChangedListener mBooksSelectedChangedListener = null;
    /**
     * Selected book IDs for the current edit session, filled and trimmed by the listener below; a
     * refresh or a group switch empties it.
     */
    private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();
    /**
     * Installed on the current page while editing. Each change passes the whole list on, so
     * setOnBooksSelectedChangedListener must be called before any selection arrives. add appends
     * an ID even if it is already present, and remove drops only its first occurrence.
     */
    private BookShelfView.IBookItemSelectedChangedListener mBookSelectedChangedListener = new BookShelfView.IBookItemSelectedChangedListener() {
        @Override
        public void selected(String bookId) {
            mSelectedBookIdSet.add(bookId);
            mBooksSelectedChangedListener.selectedBooksChanged(mSelectedBookIdSet);
        }

        @Override
        public void cancelSelected(String bookId) {
            mSelectedBookIdSet.remove(bookId);
            mBooksSelectedChangedListener.selectedBooksChanged(mSelectedBookIdSet);
        }
    };
    private boolean mIsSearchState = false;


    private TextBookSQLiteDatabase mTextBookSQLiteDatabase;
    private SharedPreferences  mSp;

    public BookGroupViewPager(Context context) {
        mContext = context;
        bookGroupSQLiteDatabase = new BookGroupSQLiteDatabase(mContext);
        //默认只有默认分组
        mGroups.add("全部");
        // When no activation info is returned, GerneralKey is left unchanged.
        ActivateInfos activateInfos =  ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        if(activateInfos != null){
            GerneralKey = activateInfos.getGeneralKey();
        }
        mAdapter = new ShelfPageAdapter();

        if(mTextBookSQLiteDatabase == null){
            mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
        }

        mSp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    public void bindView(View contentView){
        // contentView must hold a ScrollOrNoViewPager under this id, or the cast in bindViewPager
        // throws ClassCastException.
        bindViewPager(contentView.findViewById(R.id.viewpager_shelf_local));
    }


    public void bindViewPager(View viewPager) {
        //取得VIewPager(书组列表)
        Log.i("convertView","bindViewPger()被调用");
        mBookGroupView = (ScrollOrNoViewPager) viewPager;
        // Attaching the adapter lets the pager create pages through instantiateItem when it lays
        // out.
        mBookGroupView.setAdapter(mAdapter);
        //设置为可以滚动
        mBookGroupView.setScroll(true);
    }

    /**清除搜索的状态**/
    public void clearSearchState() {
        mIsSearchState = false;
    }

    public boolean isShown() {
        return mBookGroupView.isShown();
    }

    public void showView() {
        mBookGroupView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        mBookGroupView.setVisibility(View.GONE);
    }

    public void setOnGroupNameSwitchedListener(IGroupNameSwitchedListener listener) {
        mGroupNameSwitchedListener = listener;
    }

    public void updateDeleteBooks(List<String> moveBookIdsList) {
    }

    /**
     * 根据模式处理书架
     *
     * @param command 当前的模式
     */
    @Override
    public void doCommand(EBookCommand command) {
        // The page handles the command first and the switch then updates this class's state, so a
        // page must already have been made primary by setPrimaryItem.
        mCurrentBookShelfView.doCommand(command);
        switch (command) {
            case EDIT_BOOKS:
                mIsEditing = true;
                // Only the current page gets the listener here; pages that become primary later
                // get it in setPrimaryItem while mIsEditing stays true.
                mCurrentBookShelfView.setOnBookItemSelectedChangedListener(mBookSelectedChangedListener);
                break;
            case COMPLETE_EDIT_BOOKS:
                mIsEditing = false;
                mSelectedBookIdSet.clear();
                // The refresh rebuilds every page in non-edit state. Clearing the map afterwards
                // means pages built later get null from it as their saved selection.
                refreshShelfView();
                mGroupItemSelectedBookIdMap.clear();
                break;
            case DELETE_BOOKS:
                refreshShelfView();
                break;
            case MOVE_TO_BOOKGROUP:
                mIsEditing = false;
                refreshShelfView();
                break;
            case UPDATE_TEXTBOOK:
                refreshShelfView();
                break;
            default:
                break;
        }
    }

    /**
     * Performs the same steps as refreshShelfView.
     */
    public void reflashView(){
        Log.i("convertView","refreshVie()被调用");
        mAdapter.notifyDataSetChanged();
        mSelectedBookIdSet.clear();
    }

    public void refreshShelfView() {
        Log.i("convertView","refreshVie()被调用");
        // With POSITION_NONE from getItemPosition, this makes the pager destroy and rebuild all
        // pages; the shared selection list is then emptied.
        mAdapter.notifyDataSetChanged();
        mSelectedBookIdSet.clear();
    }

    public void setShowGroupName(String name) {
        Log.i("convertView","setShowGroupName()被调用");
        mIsEditing = false;
        mSelectedBookIdSet.clear();
        // indexOf returns -1 for a name not in mGroups, and that value is passed on unchanged;
        // "全部" maps to page 0.
        int index = mGroups.indexOf(name);
        mBookGroupView.setCurrentItem(index, true);
    }

    public void setOnBooksSelectedChangedListener(IOnBooksSelectedChangedListener listener) {
        mBooksSelectedChangedListener = listener;
    }

    /**
     * Pages live only while the pager keeps them, so each group's selection is kept in
     * mGroupItemSelectedBookIdMap between one creation and the next.
     */
    class ShelfPageAdapter extends PagerAdapter  {

        @Override
        public int getCount() {
            return mGroups.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object object) {
            return v == object;
        }
        @Override
        public void destroyItem(View container, int position, Object object) {

            Log.i("convertView","destroyItem被调用");
            //取得孩子BookShellView
            BookShelfView child = (BookShelfView) object;
            //将该Child从容器中删除
            ((ViewPager) container).removeView(child);
            //取得分组名称
            String groupName = child.getGroupName();
            // A group still listed keeps its own copy; for example, destroying the "全部" page with
            // [a, b] selected stores a new [a, b] under "全部". A group no longer listed has its
            // selection merged into the "全部" entry, but only if that entry already exists.
            if (mGroups.contains(groupName)) {
                mGroupItemSelectedBookIdMap.remove(groupName);
                // The clone keeps the stored list apart from the child's, which is destroyed just
                // below.
                mGroupItemSelectedBookIdMap.put(groupName,
                        (ArrayList<String>) child.getSelectedBookIdSet().clone());
            } else {
                mGroupItemSelectedBookIdMap.remove(groupName);
                ArrayList<String> defaultNameSelectedIds = mGroupItemSelectedBookIdMap
                        .get("全部");
                if (defaultNameSelectedIds != null) {
                    defaultNameSelectedIds.addAll((ArrayList<String>) child
                            .getSelectedBookIdSet().clone());
                    mGroupItemSelectedBookIdMap.put("全部", defaultNameSelectedIds);
                }
            }
            child.destory();
            System.gc();

        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {

            Log.i("convertView","setPrimaryItem被调用");
            //取得当前显示的BookShellView
            mCurrentBookShelfView = (BookShelfView) object;
            if (mGroupNameSwitchedListener != null) {
                // During a search the title is the search title resource instead of the group
                // name; the count always comes from the page.
                if (!mIsSearchState) {
                    String groupName = mGroups.get(position);
                    mGroupNameSwitchedListener.onSwitchGroupName(groupName,
                            mCurrentBookShelfView.getCount());
                } else {
                    //在搜索状态，书组名称使用搜索标题
                    mGroupNameSwitchedListener.onSwitchGroupName(mContext.getString(R.string.search_group_title),
                            mCurrentBookShelfView.getCount());
                }
            }
            //处于编辑状态时,设置当前显示的BookShellView的选择监听
            if (mIsEditing) {
                mCurrentBookShelfView.setOnBookItemSelectedChangedListener(mBookSelectedChangedListener);
            }
            //设置当前显示的BookShellView编辑状态
            mCurrentBookShelfView.setIsEditing(mIsEditing);
        }

        /**
         * 实例化View,必须返回创建的结果
         */
        @Override
        public Object instantiateItem(View container, int position) {

            Log.i("convertView","instantiateItem被调用");
            //根据分组名称创建一个BookShelfView
            //分组名称
            String groupName = mGroups.get(position);
            //创建一个BookShellView
            BookShelfView child = new BookShelfView(mContext);
            //设置编辑状态
            child.setIsEditing(mIsEditing);
            //设置当前已选数据id
            child.setSelectedBookIsSet(mGroupItemSelectedBookIdMap.get(groupName));
            //设置分组
            child.setBookGroup(groupName);

            //将child添加到容器
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    android.view.ViewGroup.LayoutParams.FILL_PARENT);
            ((ViewPager) container).addView(child, params);

            return child;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so notifyDataSetChanged destroys and
            // recreates them all.
            return POSITION_NONE;
        }


    }

    public interface IGroupNameSwitchedListener {
        public void onSwitchGroupName(String groupName, int totalCount);
    }

    /**
     * Null or empty text restores the group's books and ends search state. Any other text filters
     * the current page and sets search state, which changes the title on the next setPrimaryItem.
     * Nothing happens before a page is primary.
     */
    public void onSearchResult(String recentSearchboxText) {
        if (mCurrentBookShelfView != null) {
            if (StringUtils.isEmpty(recentSearchboxText)) {
                mCurrentBookShelfView.updateGroupItemBooks();
                //清除搜索词
                mIsSearchState = false;
            } else {
                mCurrentBookShelfView.onSearchResult(recentSearchboxText);
                mIsSearchState = true;
            }
        }
    }

    /**
     * Uses the same empty-text rule as onSearchResult, but it sorts instead of filtering and never
     * changes mIsSearchState.
     */
    public void onSearchResultByOrder(String recentSearchboxText) {
        if (mCurrentBookShelfView != null) {
            if (StringUtils.isEmpty(recentSearchboxText)) {
                mCurrentBookShelfView.updateGroupItemBooks();
            } else {
                mCurrentBookShelfView.orderBook(recentSearchboxText);
            }
        }
    }

    public int getShelfChildCount() {
        return mCurrentBookShelfView.getCount();
    }

    
    public void onDirectionChanged(int orientation)
    {
    	// Only pages the pager currently has attached are counted; each of them was built as a
    	// BookShelfView by instantiateItem.
    	int count = mBookGroupView.getChildCount();
    	for(int i=0;i<count;i++)
    	{
    		((BookShelfView)mBookGroupView.getChildAt(i)).onDirectionChanged(orientation);
    	}
    }

    public void hideRecentLayout(boolean isHide) {
    }
}
