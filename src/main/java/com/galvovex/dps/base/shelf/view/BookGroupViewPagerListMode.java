/*
 * Presents book groups as ViewPager pages in list layout. For each group in mGroups it builds
 * either a CloudView or a BookShelfViewListMode, chosen by the "cloudshelf_show" preference read
 * when the page is created. Commands, searches and selection callbacks go to
 * mCurrentBookShelfView, which is set only when a BookShelfViewListMode becomes primary; a primary
 * CloudView is tracked separately and only gets its title callback and edit state. bindView or
 * bindViewPager must run before methods that use mBookGroupView. Because getItemPosition returns
 * POSITION_NONE, each reflashView destroys all pages, storing their selected IDs per group, and
 * rebuilds them, possibly as the other page type if the preference has changed.
 */
package com.galvovex.dps.base.shelf.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IBookShelfEditCallBack;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.base.shelf.viewcloud.CloudView;
import com.galvovex.dps.db.cf.business.BookGroupSQLiteDatabase;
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
public class BookGroupViewPagerListMode implements IBookShelfEditCallBack {

    /**
     * Static, so every instance of this class shares it; it is assigned only when activation info
     * is found and otherwise keeps its earlier value.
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
     * 当前显示的BookShelfViewListMode
     */
    private BookShelfViewListMode mCurrentBookShelfView = null;

    /**
     * Set only when a CloudView becomes primary; the command, search and count methods read
     * mCurrentBookShelfView instead.
     */
    private CloudView mCurrentCloudBookShelfView = null;

    private ScrollOrNoViewPager mBookGroupView;
    private Context mContext;
    /**
     * Read by both page types in setPrimaryItem and instantiateItem, so a page created or shown
     * later takes the current edit state.
     */
    private boolean mIsEditing = false;
    /**
     * 分组名称和分组选中图书的Map,key为分组名称,value为分组选中书籍的ID
     */
    private HashMap<String, ArrayList<String>> mGroupItemSelectedBookIdMap = new HashMap<String, ArrayList<String>>();
    IGroupNameSwitchedListenerListMode mGroupNameSwitchedListener = null;
    private IOnBooksSelectedChangedListener mBooksSelectedChangedListener = null;
    /**
     * Session list of selected IDs, kept by the listener below and emptied by reflashView,
     * setShowGroupName and COMPLETE_EDIT_BOOKS.
     */
    private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();
    /**
     * Forwards the whole list after each change, so setOnBooksSelectedChangedListener must have
     * been called first. A repeated selection of the same ID adds a second entry, and a cancel
     * removes only the first match.
     */
    private BookShelfViewListMode.IBookItemSelectedChangedListener mBookSelectedChangedListener = new BookShelfViewListMode.IBookItemSelectedChangedListener() {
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


    /**
     * Holds the "data" preferences; instantiateItem reads the page-type flag from here.
     */
    private SharedPreferences  mSp;

    public BookGroupViewPagerListMode(Context context) {
        mContext = context;
        bookGroupSQLiteDatabase = new BookGroupSQLiteDatabase(mContext);
        //默认只有默认分组
        mGroups.add("全部");
        // Without activation info, GerneralKey is not touched.
        ActivateInfos activateInfos =  ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        if(activateInfos != null){
            GerneralKey = activateInfos.getGeneralKey();
        }
        mAdapter = new ShelfPageAdapter();

        mSp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    public void bindView(View contentView){

        // The view under this id must be a ScrollOrNoViewPager, or the cast in bindViewPager
        // fails.
        bindViewPager(contentView.findViewById(R.id.viewpager_shelf_local_listmode));
    }

    public void bindViewPager(View viewPager) {
        //取得VIewPager(书组列表)
        mBookGroupView = (ScrollOrNoViewPager) viewPager;
        mBookGroupView.setAdapter(mAdapter);
        //设置为可以滚动
        mBookGroupView.setScroll(true);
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

    public void setOnGroupNameSwitchedListener(IGroupNameSwitchedListenerListMode listener) {
        mGroupNameSwitchedListener = listener;
    }


    /**
     * 根据模式处理书架
     *
     * @param command 当前的模式
     */
    @Override
    public void doCommand(EBookCommand command) {
        // Commands are ignored until some BookShelfViewListMode has been primary; a CloudView
        // becoming primary does not set this field.
        if(mCurrentBookShelfView == null){
            return;
        }
        // The page acts on the command before this class updates its own edit and selection state.
        mCurrentBookShelfView.doCommand(command);
        switch (command) {
            case EDIT_BOOKS:
                mIsEditing = true;
                // Only the current list page gets the listener now; later primary pages get it in
                // setPrimaryItem while mIsEditing stays true.
                mCurrentBookShelfView.setOnBookItemSelectedChangedListener(mBookSelectedChangedListener);
                break;
            case COMPLETE_EDIT_BOOKS:
                mIsEditing = false;
                mSelectedBookIdSet.clear();
                // The per-group saved-selection map is kept, so pages rebuilt by this refresh get
                // back what destroyItem stored for them.
                reflashView();
                break;
            case DELETE_BOOKS:
                reflashView();
                break;
            case MOVE_TO_BOOKGROUP:
                mIsEditing = false;
                reflashView();
                break;
            case UPDATE_TEXTBOOK:
                reflashView();
                break;
            default:
                break;
        }
    }

    public void reflashView() {
        // Combined with POSITION_NONE, this destroys and rebuilds every page, which also reapplies
        // the current "cloudshelf_show" choice.
        mAdapter.notifyDataSetChanged();
        mSelectedBookIdSet.clear();
    }


    public void setShowGroupName(String name) {
        mIsEditing = false;
        mSelectedBookIdSet.clear();
        // A name not in mGroups gives -1, which goes straight to setCurrentItem; "全部" is page 0.
        int index = mGroups.indexOf(name);
        mBookGroupView.setCurrentItem(index, true);
    }

    public void setOnBooksSelectedChangedListener(IOnBooksSelectedChangedListener listener) {
        mBooksSelectedChangedListener = listener;
    }

    /**
     * Creates and destroys pages of two kinds, keeping each group's selection in
     * mGroupItemSelectedBookIdMap while no page for it exists.
     */
    class ShelfPageAdapter extends PagerAdapter {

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

            // Both page types go through the same steps: removed from the pager, selection saved,
            // then destroyed. An object of any other type is left untouched.
            if(object instanceof  BookShelfViewListMode) {
                //取得孩子BookShellView
                BookShelfViewListMode child = (BookShelfViewListMode) object;
                //将该Child从容器中删除
                ((ViewPager) container).removeView(child);
                //取得分组名称
                String groupName = child.getGroupName();
                // A listed group stores a copy of its own selection; for example, the "全部" page
                // with [x] selected leaves "全部" mapped to a new [x]. An unlisted group's selection
                // is appended to the "全部" entry only if that entry exists.
                if (mGroups.contains(groupName)) {
                    mGroupItemSelectedBookIdMap.remove(groupName);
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
                // System.gc is only a request to the runtime to collect garbage after the page is
                // destroyed.
                System.gc();
            }else if(object instanceof  CloudView){
                //取得孩子CloudView
                CloudView child = (CloudView) object;
                //将该Child从容器中删除
                ((ViewPager) container).removeView(child);
                //取得分组名称
                String groupName = child.getGroupName();
                // Uses the same save-or-merge rule as the list page, applied to the CloudView's
                // selection.
                if (mGroups.contains(groupName)) {
                    mGroupItemSelectedBookIdMap.remove(groupName);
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

        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // The pager reports the front page here. Only a list page becomes the target of
            // commands and searches, and it gets the selection listener while editing.
            if(object instanceof  BookShelfViewListMode){
                //取得当前显示的BookShellView
                mCurrentBookShelfView = (BookShelfViewListMode) object;
                if (mGroupNameSwitchedListener != null) {
                    // During a search the title is the search title resource; otherwise it is the
                    // group at this position. In both cases the count comes from the page.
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
            }else if(object instanceof  CloudView){
                // A CloudView gets the title callback and edit state but no selection listener,
                // and mCurrentBookShelfView keeps whatever list page it last held.
                mCurrentCloudBookShelfView = (CloudView)object;
                if (mGroupNameSwitchedListener != null) {
                    if (!mIsSearchState) {
                        String groupName = mGroups.get(position);

                        mGroupNameSwitchedListener.onSwitchGroupName(groupName,
                                mCurrentCloudBookShelfView.getCount());
                    } else {
                        //在搜索状态，书组名称使用搜索标题
                        mGroupNameSwitchedListener.onSwitchGroupName(mContext.getString(R.string.search_group_title),
                                mCurrentCloudBookShelfView.getCount());
                    }
                }
                mCurrentCloudBookShelfView.setIsEditing(mIsEditing);
            }


        }

        /**
         * 实例化View,必须返回创建的结果
         */
        @Override
        public Object instantiateItem(View container, int position) {
            String groupName = mGroups.get(position);

            // Read on every page creation and false by default; for example, once the preference
            // becomes true, the next reflashView rebuilds every page as a CloudView.
            boolean cloud_show = mSp.getBoolean("cloudshelf_show",false);
            if(cloud_show){
                CloudView cloudShelfView = new CloudView(mContext);
                cloudShelfView.setIsEditing(mIsEditing);
                //设置当前已选数据id
                cloudShelfView.setSelectedBookIsSet(mGroupItemSelectedBookIdMap.get(groupName));
                //设置分组
                cloudShelfView.setBookGroup(groupName);

                //将child添加到容器
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.FILL_PARENT,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT);
                ((ViewPager) container).addView(cloudShelfView, params);
                return cloudShelfView;

            }else{

                //创建一个BookShellView
                BookShelfViewListMode child = new BookShelfViewListMode(mContext);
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

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so notifyDataSetChanged always rebuilds
            // them rather than reusing them.
            return POSITION_NONE;
        }


    }


    public interface IGroupNameSwitchedListenerListMode {
        public void onSwitchGroupName(String groupName, int totalCount);
    }

    /**
     * Null or empty text restores the current list page's group books and ends search state; other
     * text filters that page and sets search state for the next title callback. It has no effect
     * on a CloudView.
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
     * Uses the same empty-text rule, but it sorts the list page instead of filtering and leaves
     * mIsSearchState as is.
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

    /**
     * Returns the count of the last list page made primary, even while a CloudView is in front.
     */
    public int getShelfChildCount() {
        return mCurrentBookShelfView.getCount();
    }


    public void onDirectionChanged(int orientation)
    {
        int count = mBookGroupView.getChildCount();
        for(int i=0;i<count;i++)
        {
            View child = mBookGroupView.getChildAt(i);
            // Only list pages receive the orientation; attached CloudView pages are skipped.
            if (child instanceof BookShelfViewListMode) {
                ((BookShelfViewListMode) child).onDirectionChanged(orientation);
            }
        }
    }


    public void updateDeleteBooks(List<String> moveBookIdsList) {
    }

}
