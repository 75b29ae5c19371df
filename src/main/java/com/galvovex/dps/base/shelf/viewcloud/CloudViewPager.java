/*
 * Hosts a cloud bookshelf in a ViewPager whose pages are CloudViewTest views, and also switches
 * pages when a ViewpagerIndicator_line tab is tapped. bindView prepares the shared tab title list
 * and installs the adapter, and it must come before the pager methods. After that, setPrimaryItem
 * keeps mCloudView pointing at the visible page for the command, search and selection methods. The
 * page count comes from mGroups, while each page's group name is read by position from
 * Constant.ARRAY_GROUPS_NEW. During editing, selected book IDs collect in mSelectedBookIdSet, and
 * each page's selection is saved per group in mGroupItemSelectedBookIdMap when that page is
 * destroyed.
 */
package com.galvovex.dps.base.shelf.viewcloud;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IBookShelfEditCallBack;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.base.shelf.view.ScrollOrNoViewPager;
import com.galvovex.dps.db.cf.business.BookGroupSQLiteDatabase;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.view.ViewpagerIndicator_line;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class CloudViewPager implements IBookShelfEditCallBack, ViewPager.OnPageChangeListener, ViewpagerIndicator_line.OnTextClick {
    private static final String TAG = "CloudViewPager";
    // 分组显示的ViewPager
    private ScrollOrNoViewPager mBookGroupView;
    // 当前可见的书籍界面
    private CloudViewTest mCloudView = null;
    private ArrayList<String> mTabTitles;
    private Context mContext;
    // 表示当前是否又书籍正在被选中
    private boolean mIsEditing = false;
    // 记录指定分组中，已经选中的书籍的ID列表
    private HashMap<String, ArrayList<String>> mGroupItemSelectedBookIdMap = new HashMap<String, ArrayList<String>>();
    IGroupNameSwitchedListener mGroupNameSwitchedListener = null;
    // 记录分组中，书籍选中状态改变的监听接口
    private IOnBooksSelectedChangedListener mBooksSelectedChangedListener = null;

    // 记录最新的当前分组选中的书籍
    private ArrayList<String> mSelectedBookIdSet = new ArrayList<String>();
     /**
     * 书籍是否被选中发生该变的监听器
     */
    private CloudViewTest.IBookItemSelectedChangedListener mBookSelectedChangedListener
            = new CloudViewTest.IBookItemSelectedChangedListener() {
        @Override
        public void selected(String bookId) {
            // The same live list object goes to the outer listener on every change, so that
            // listener also sees later additions and removals.
            mSelectedBookIdSet.add(bookId);
            mBooksSelectedChangedListener.selectedBooksChanged(mSelectedBookIdSet);
        }

        @Override
        public void cancelSelected(String bookId) {
            // ArrayList.remove by object drops only the first matching ID.
            mSelectedBookIdSet.remove(bookId);
            mBooksSelectedChangedListener.selectedBooksChanged(mSelectedBookIdSet);
        }
    };

    /**
     * Set by onSearchResult and cancelSearchState.
     */
    private boolean mIsSearchState = false;
    private ProgressBar mProgressBar;
    private BookGroupSQLiteDatabase bookGroupSQLiteDatabase=null;

    private int lastX = 0;
    private ArrayList<String> mGroups = new ArrayList<>();
    // 书籍分页ViewPager的适配器
    private ShelfPageAdapter mAdapter = null;
    /**
     * Public and static, so one value is shared by every instance of this class; it is set from
     * the stored activation info on construction.
     */
    public static String GerneralKey;
    public CloudViewPager(Context context) {
        mContext = context;
        bookGroupSQLiteDatabase=new BookGroupSQLiteDatabase(mContext);
        // mGroups gets only the first entry of Constant.ARRAY_GROUPS, and no other method adds to
        // it, so getCount reports one page.
        mGroups.add(Constant.ARRAY_GROUPS.get(0));
        ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        // When no activation info is stored, the static key keeps whatever value it held before.
        if(myActivateInfos!=null) {
            GerneralKey = myActivateInfos.getGeneralKey();
        }

    }


    /**
     * 云书架是否可见
     */
    public boolean isShown(){

        // Needs bindView to have run first, since mBookGroupView is used without a null check.
        return mBookGroupView.isShown();
    }
    
    /**
     * 隐藏云书架
     */
    public void hideView() {
       mBookGroupView.setVisibility(View.INVISIBLE);
    }
    
    public void setProgressBarView(ProgressBar progressBar){
        mProgressBar = progressBar;
    }

    /**
     * 加载初始UI界面
     */
    public void bindView(View view) {
        mBookGroupView = (ScrollOrNoViewPager) view.findViewById(R.id.viewpager_shelf_cloud_undownload);
        // mTabTitles refers to the same list object as Constant.RES_TYPE, so inserting 全部 below
        // changes that shared list for every other reader too.
        mTabTitles = Constant.RES_TYPE;
        // The contains check stops a repeated bindView call from inserting 全部 a second time.
        if(!mTabTitles.contains("全部")){
            mTabTitles.add(0, "全部");
        }

        // ARRAY_GROUPS_NEW takes the tab list only while it is empty, and then as another name for
        // the same list; a non-empty list is kept unchanged.
        if(Constant.ARRAY_GROUPS_NEW.size() == 0){
            Constant.ARRAY_GROUPS_NEW = mTabTitles;
        }

        mAdapter = new ShelfPageAdapter();
        mBookGroupView.setAdapter(mAdapter);
        // 屏蔽手势滑动翻页
        mBookGroupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so swiping never changes the page; only
                // setCurrentItem, for example from textViewClick, does.
                return true;
            }
        });

        mBookGroupView.setOnPageChangeListener(this);
    }



    /**
     * 显示云书架
     */
    public void showView(){
        mBookGroupView.setVisibility(View.VISIBLE);
    }



    public interface IGroupNameSwitchedListener {
        public void onSwitchGroupName(String group, int size);
    }

    /**
     * 设置书籍分组切换的监听器
     *
     * @param listener
     */
    public void setOnGroupNameSwitchedListener(IGroupNameSwitchedListener listener) {
        mGroupNameSwitchedListener = listener;
    }

    @Override
    public void onPageSelected(int pos) {
        mBookGroupView.setCurrentItem(pos);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void doCommand(EBookCommand command) {
        // Forwards the command to the visible page before updating the local edit state; it relies
        // on setPrimaryItem having already set mCloudView.
        mCloudView.doCommand(command);
        switch (command) {
            case EDIT_BOOKS:
                mIsEditing = true;
                // Only the current page gets the listener here; setPrimaryItem reattaches it while
                // mIsEditing stays true.
                mCloudView.setOnBookItemSelectedChangedListener(mBookSelectedChangedListener);
                break;
            case DELETE_BOOKS:
                mIsEditing = false;
                reflashView();
                break;
            case MOVE_TO_BOOKGROUP:
                mIsEditing = false;
                reflashView();
                break;
            case COMPLETE_EDIT_BOOKS:
                mIsEditing = false;
                mSelectedBookIdSet.clear();
                reflashView();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新界面
     */
    public void reflashView() {
        // With getItemPosition returning POSITION_NONE, this makes the ViewPager destroy and
        // rebuild every page; the per-group saved selections are kept.
        mAdapter.notifyDataSetChanged();
        mSelectedBookIdSet.clear();
    }

    class ShelfPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {

            return mGroups.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            LogTag.i(TAG, "destroyItem position=" + position);

            CloudViewTest view = (CloudViewTest) object;
            // A null page or container ends the call before the view is removed or any selection
            // is saved.
            if(view == null || container == null){
                return;
            }
            ((ViewPager) container).removeView(view);

            String groupName = view.getGroupName();
            if(mGroups.contains(groupName)) {
                mGroupItemSelectedBookIdMap.remove(groupName);
                // Cloning stores a separate copy of the page's selection, which instantiateItem
                // hands back when this group's page is rebuilt.
                mGroupItemSelectedBookIdMap.put(groupName, (ArrayList<String>) view.getSelectedBookIdSet().clone());
            } else {
                mGroupItemSelectedBookIdMap.remove(groupName);
                ArrayList<String> listSet = mGroupItemSelectedBookIdMap.get("全部");
                // When no 全部 entry exists yet, the merge is skipped and null is stored under 全部.
                if(listSet != null){
                    listSet.addAll((ArrayList<String>) view.getSelectedBookIdSet().clone());
                }

                mGroupItemSelectedBookIdMap.put("全部", listSet);
            }
            view.destory();
            System.gc();
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            LogTag.i(TAG, "setPrimaryItem position=" + position);
            // Recording the page the pager reports as primary is what lets the command, search and
            // selection methods reach it.
            mCloudView = (CloudViewTest) object;

            // A page shown during editing gets the selection listener again, and the current edit
            // state is pushed to it.
            if(mIsEditing) {
                mCloudView.setOnBookItemSelectedChangedListener(mBookSelectedChangedListener);
            }
            if (mCloudView != null) {
                mCloudView.setIsEditing(mIsEditing);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Log.i(TAG, "instantiateItem position=" + position);
            // The group name comes from Constant.ARRAY_GROUPS_NEW at this position rather than
            // from mGroups, so with one page the first entry of that list names it.
            String groupName = Constant.ARRAY_GROUPS_NEW.get(position);

            CloudViewTest view = new CloudViewTest(mContext);
            view.setIsEditing(mIsEditing);
            // Restores the selection saved in destroyItem; the map has no entry before the group's
            // page has been destroyed once, so null is passed then.
            view.setSelectedBookIsSet(mGroupItemSelectedBookIdMap.get(groupName));
            view.setBookGroup(groupName);
            // New pages allow pull-to-refresh from the top; onSearchResult sets the current page
            // to DISABLED, and only recreation here sets it back.
            view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            Log.i("cloudviewpager", "setBookGroup: groupName: "+groupName);
            final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            ((ViewPager) container).addView(view, lp);

            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone is what makes notifyDataSetChanged rebuild all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 设置书籍选中状态改变时的监听器
     *
     * @param listener
     */
    public void setOnBooksSelectedChangedListener(IOnBooksSelectedChangedListener listener) {
        // Must be set before editing starts, since the selection listener calls it without a null
        // check.
        mBooksSelectedChangedListener = listener;
    }

    /**
     * 取消搜索状态
     */
    public void cancelSearchState(){
        mIsSearchState = false;

    }

    /**
     * 搜索结果返回
     *
     */
    public void onSearchResult(String name){
        if(null != mCloudView){
        	
            // Pull-to-refresh is turned off on the current page whether or not a search term is
            // given.
            mCloudView.setMode(com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase.Mode.DISABLED);
            // StringUtils.isEmpty treats null and "" alike: both reload the group's books and
            // leave search state, while any other text runs the search.
            if(StringUtils.isEmpty(name)) {
                mCloudView.updateGroupItemBooks();
                mIsSearchState = false;
            } else {
                mCloudView.onSearchResult(name);
                mIsSearchState = true;
            }
        }
    }
    

    /**
     * 搜索结果返回排序
     *
     */
    public void onSearchResultByOrder(String name){
    	
        if(null != mCloudView){
        	
        	// Unlike onSearchResult, this leaves the pull mode and mIsSearchState unchanged.
        	if(StringUtils.isEmpty(name)) {
                mCloudView.updateGroupItemBooks();
                
            } else {
               mCloudView.orderBook(name);
               
            }
        }
    }

    /**
     * 获取ShelfView的书籍列表的个数
     *
     */

    public int getShelfChildCount() {
        // Counts through the page's grid view, so it needs a current page whose grid view already
        // exists.
        return mCloudView.getGridView().getCount();
    }


    public void onDirectionChanged(int orientation){
        // Every child of the pager is cast to CloudViewTest, so the pager may hold only adapter
        // pages.
        int childCount = mBookGroupView.getChildCount();
        for(int i = 0; i < childCount; i++){
            CloudViewTest view = (CloudViewTest) mBookGroupView.getChildAt(i);
            view.onDirectionChanged(orientation);
        }
    }

    public void setShowGroupName(String groupName) {
        mIsEditing = false;
        mSelectedBookIdSet.clear();
        // indexOf gives -1 for a name not in mGroups, and ViewPager clamps a negative item to the
        // first page.
        int index =  mGroups.indexOf(groupName);
      Log.i("cloudviewpager", "setShowGroupName: groupName: "+groupName+", index: "+index);
       mBookGroupView.setCurrentItem(index, true);
    }
    @Override
    public void textViewClick(int index) {

   // A tab tap moves straight to that index; ViewPager clamps an index past the adapter's count to
   // the last page.
   mBookGroupView.setCurrentItem(index);
    }

    public int getFirstVisiblePos() {
        if(mCloudView != null) {
            return mCloudView.getFirstVisiblePosition();
        }

        // With no current page, 0 is returned, as if the list were at its top.
        return 0;
    }
    public void setSelection(int position) {
        // Does nothing until setPrimaryItem has set a current page.
        if(mCloudView != null) {
            mCloudView.setSelection(position);
        }

    }
}
