/*
 * Hosts the cloud bookshelf in a ViewPager whose pages are CloudShelfViewTest views, one per group
 * name in mGroups. bindView must run before the methods that touch the pager. The adapter then
 * builds the pages, and setPrimaryItem records the visible page in mCurrentCloudShelfView, which
 * the refresh, search, command and selection methods forward to. During editing, the item listener
 * adds selected IDs to mSelectedBookIdSet and reports them outward. When a page is torn down, its
 * selected IDs are saved per group in mGroupItemSelectedBookIdMap and handed back when that
 * group's page is rebuilt.
 */
package com.galvovex.dps.base.shelf.viewcloud;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IBookShelfEditCallBack;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.base.shelf.view.ScrollOrNoViewPager;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CloudGroupViewPager implements IBookShelfEditCallBack, ViewPager.OnPageChangeListener {
    private static final String TAG = "CloudGroupViewPager";
    // 分组显示的ViewPager
    private ScrollOrNoViewPager mBookGroupView;

    // 书籍分组的名字
    private ArrayList<String> mGroups = new ArrayList<>();
    // 书籍分页ViewPager的适配器
    private ShelfPageAdapter mAdapter = null;
    // 当前可见的书籍界面
    private CloudShelfViewTest mCurrentCloudShelfView = null;
    private Context mContext;
    // 表示当前是否又书籍正在被选中
    private boolean mIsEditing = false;
    // 记录指定分组中，已经选中的书籍的ID列表
    private HashMap<String, ArrayList<String>> mGroupItemSelectedBookIdMap = new HashMap<>();
    /**
     * Receives the group title and the page's item count each time a page becomes primary; while
     * it is null, no title is reported.
     */
    IGroupNameSwitchedListener mGroupNameSwitchedListener = null;
    // 记录分组中，书籍选中状态改变的监听接口
    private IOnBooksSelectedChangedListener mBooksSelectedChangedListener = null;

    // 记录最新的当前分组选中的书籍
    private ArrayList<String> mSelectedBookIdSet = new ArrayList<>();
     /**
     * 书籍是否被选中发生该变的监听器
     */
    private CloudShelfViewTest.IBookItemSelectedChangedListener mBookSelectedChangedListener
            = new CloudShelfViewTest.IBookItemSelectedChangedListener() {
        @Override
        public void selected(String bookId) {
            // The same live list object goes to the outer listener on every change, so that
            // listener also sees later additions and removals.
            mSelectedBookIdSet.add(bookId);
            mBooksSelectedChangedListener.selectedBooksChanged(mSelectedBookIdSet);
        }

        @Override
        public void cancelSelected(String bookId) {
            // ArrayList.remove by object drops only the first matching ID, so an ID added twice
            // still appears once after one cancel.
            mSelectedBookIdSet.remove(bookId);
            mBooksSelectedChangedListener.selectedBooksChanged(mSelectedBookIdSet);
        }
    };

    /**
     * True while a non-empty search is shown; setPrimaryItem then reports the search title instead
     * of the group name.
     */
    private boolean mIsSearchState = false;
    private ProgressBar mProgressBar;
    /**
     * Public and static, so one value is shared by every instance of this class; it is set from
     * the stored activation info on construction.
     */
    public static String GerneralKey;
    public CloudGroupViewPager(Context context) {
        mContext = context;
        // The pager starts with only the first entry of Constant.ARRAY_GROUPS, and nothing else in
        // this class adds to mGroups, so the adapter reports a single page.
        mGroups.add(Constant.ARRAY_GROUPS.get(0));
        ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        // When no activation info is stored, the static key keeps whatever value it held before.
        if(myActivateInfos!=null) {
            GerneralKey = myActivateInfos.getGeneralKey();
        }
    }


    public void setProgressBarView(ProgressBar progressBar){
        // Handed to each page created afterwards in instantiateItem; pages that already exist keep
        // the bar they were given.
        mProgressBar = progressBar;
    }

    /**
     *刷新界面数据
     */
    public void notifyRefresh(){
        // Before the pager's first setPrimaryItem there is no current page, so the call does
        // nothing.
        if(mCurrentCloudShelfView != null){
            mCurrentCloudShelfView.notifyRefresh();
        }
    }
    public void refreshData(){
    	Log.i("", "refreshDataxxx ");
    	if(mCurrentCloudShelfView != null){
    		Log.i("", "refreshDataxxx 1111");
    		mCurrentCloudShelfView.refreshData();
    	}
    }
    /**
     * 加载初始UI界面
     */
    public void bindView(View view) {
        // Must run before isShown, showView, hideView, onDirectionChanged or setShowGroupName,
        // because they use mBookGroupView without a null check.
        mBookGroupView = (ScrollOrNoViewPager) view.findViewById(R.id.viewpager_shelf_cloud);
        mAdapter = new ShelfPageAdapter();
        mBookGroupView.setAdapter(mAdapter);
        // 屏蔽手势滑动翻页
        mBookGroupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the user cannot swipe between groups and
                // pages change only through setCurrentItem.
                return true;
            }
        });

        mBookGroupView.setOnPageChangeListener(this);
    }

    public boolean isShown(){
        return mBookGroupView.isShown();
    }

    /**
     * 显示云书架
     */
    public void showView(){
        mBookGroupView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏云书架
     */
    public void hideView() {
       mBookGroupView.setVisibility(View.INVISIBLE);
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
        // Forwards the command to the visible page first and only then updates the local edit
        // state; it relies on setPrimaryItem having already set mCurrentCloudShelfView.
        mCurrentCloudShelfView.doCommand(command);
        switch (command) {
            case EDIT_BOOKS:
                mIsEditing = true;
                // Only the current page gets the listener here; setPrimaryItem attaches it to any
                // page that becomes primary while mIsEditing is still true.
                mCurrentCloudShelfView.setOnBookItemSelectedChangedListener(mBookSelectedChangedListener);
                break;
            case DELETE_BOOKS:
                mIsEditing = false;
                // Ending the edit before refreshing means every rebuilt page is created with
                // mIsEditing false.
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
        // Because getItemPosition returns POSITION_NONE, this makes the ViewPager destroy and
        // re-instantiate every page, rebuilding each from current data and edit state.
        mAdapter.notifyDataSetChanged();
        // Only the running selection is cleared; the per-group copies saved in destroyItem stay in
        // the map.
        mSelectedBookIdSet.clear();
    }

    /**
     * 刷新界面
     */
    public void refreshShelfView() {
        // Performs the same two steps as reflashView.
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

            CloudShelfViewTest view = (CloudShelfViewTest) object;
            ((ViewPager) container).removeView(view);
            // The page's selection is saved under its group so instantiateItem can restore it;
            // cloning gives the map its own list, separate from the view being destroyed.
            String groupName = view.getGroupName();
            if(mGroups.contains(groupName)) {
                mGroupItemSelectedBookIdMap.remove(groupName);
                mGroupItemSelectedBookIdMap.put(groupName, (ArrayList<String>) view.getSelectedBookIdSet().clone());
            } else {
                // A page whose group is no longer in mGroups has its selection merged into the
                // list stored under the 全部 key.
                mGroupItemSelectedBookIdMap.remove(groupName);
                ArrayList<String> listSet = mGroupItemSelectedBookIdMap.get("全部");
                listSet.addAll((ArrayList<String>) view.getSelectedBookIdSet().clone());
                mGroupItemSelectedBookIdMap.put("全部", listSet);
            }
            view.destory();
            System.gc();
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            LogTag.i(TAG, "setPrimaryItem position=" + position);

            // The pager calls this with the page on screen, and recording it here is what lets the
            // forwarding methods reach that page.
            mCurrentCloudShelfView = (CloudShelfViewTest) object;
            if (null != mGroupNameSwitchedListener) {
                // During a search, the listener gets the search title instead of the group name;
                // the count is the current page's count in both cases.
                if(!mIsSearchState) {
                    String group = mGroups.get(position);
                    mGroupNameSwitchedListener.onSwitchGroupName(group, mCurrentCloudShelfView.getCount());
                } else {
                    mGroupNameSwitchedListener.onSwitchGroupName(mContext.getString(R.string.search_group_title),
                            mCurrentCloudShelfView.getCount());
                }

            }

            // A page that is rebuilt or shown during editing gets the selection listener again,
            // and every primary page is told the current edit state.
            if(mIsEditing) {
                mCurrentCloudShelfView.setOnBookItemSelectedChangedListener(mBookSelectedChangedListener);
            }
            mCurrentCloudShelfView.setIsEditing(mIsEditing);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Log.i(TAG, "instantiateItem position=" + position);
            // Page positions index mGroups directly, so position 0 is the group added in the
            // constructor.
            String groupName = mGroups.get(position);
            CloudShelfViewTest view = new CloudShelfViewTest(mContext);
            view.setIsEditing(mIsEditing);
            // Restores what destroyItem saved for this group; before the group's page has been
            // destroyed once, the map has no entry and null is passed.
            view.setSelectedBookIsSet(mGroupItemSelectedBookIdMap.get(groupName));
            view.setProgressBar(mProgressBar);
            view.setBookGroup(groupName);

            // New pages allow pull-to-refresh from the top; onSearchResult switches the current
            // page to DISABLED, and in this class only recreation sets it back.
            view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            ((ViewPager) container).addView(view, lp);

            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone is what makes notifyDataSetChanged rebuild all pages
            // instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so the object returned by instantiateItem and the
            // page view are the same instance.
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

    public void updateDeleteBooks(List<String> bookIDs) {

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
        if(null != mCurrentCloudShelfView){
            // Pull-to-refresh is turned off on the current page whether or not a search term is
            // given.
            mCurrentCloudShelfView.setMode(com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase.Mode.DISABLED);
            // StringUtils.isEmpty treats null and "" alike: both reload the group's books and
            // leave search state, while any other text runs the search and enters search state.
            if(StringUtils.isEmpty(name)) {
                mCurrentCloudShelfView.updateGroupItemBooks();
                mIsSearchState = false;
            } else {
                mCurrentCloudShelfView.onSearchResult(name);
                mIsSearchState = true;
            }
        }
    }
    

    /**
     * 搜索结果返回排序
     *
     */
    public void onSearchResultByOrder(String name){
        if(null != mCurrentCloudShelfView){
        	// Unlike onSearchResult, this leaves the pull mode and mIsSearchState unchanged.
        	if(StringUtils.isEmpty(name)) {
        		 mCurrentCloudShelfView.updateGroupItemBooks();
                
            } else {
                mCurrentCloudShelfView.orderBook(name);
               
            }
        }
    }

    /**
     * 获取ShelfView的书籍列表的个数
     *
     */

    public int getShelfChildCount() {
        // Requires a current page, because mCurrentCloudShelfView stays null until setPrimaryItem
        // has run.
        return mCurrentCloudShelfView.getCount();
    }

    public void onDirectionChanged(int orientation){
        // Every child of the pager is cast to CloudShelfViewTest, so the pager may hold only
        // adapter pages.
        int childCount = mBookGroupView.getChildCount();
        for(int i = 0; i < childCount; i++){
            CloudShelfViewTest view = (CloudShelfViewTest) mBookGroupView.getChildAt(i);
            view.onDirectionChanged(orientation);
        }
    }

    public void setShowGroupName(String groupName) {
    	Log.i("CloudGroupViewPager","setShowGroupName被调用");
        // Switching groups ends editing and drops the running selection before the page change.
        mIsEditing = false;
        mSelectedBookIdSet.clear();
        // indexOf gives -1 for a name not in mGroups, and ViewPager clamps a negative item to the
        // first page.
        int index =  mGroups.indexOf(groupName);
        mBookGroupView.setCurrentItem(index, true);
    }
    public void setSelection(int position) {
        if (mCurrentCloudShelfView!= null) {
            mCurrentCloudShelfView.setSelection(position);
        }
        
    }
    
    public int getFirstVisiblePos() {
        if(mCurrentCloudShelfView!= null) {
            return mCurrentCloudShelfView.getFirstVisiblePosition();
        }
        
        // With no current page, 0 is returned, as if the list were scrolled to its top.
        return 0;
    }
}
