/*
 * Shows a journal as a swiped pager with one ReaderLayout per page, sized by
 * caculateWidthAndHeight to fit the content's aspect ratio. initialize() must run first, because
 * it creates the adapter, render queue and sizes. The adapter builds each layout with a thumbnail
 * and queues it. On activation, mStartHandler has the shared pool open pages for queued layouts,
 * and each result returns through mHandler, which initializes and renders pages near the current
 * one. The page-change listener logs reading time, notifies page listeners and drops pending
 * render messages; scrollPage jumps go through mScrollHandler.
 */
package com.galvovex.dps.core.readerpage.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.cebx.api.JournalService;
import com.galvovex.cebx.internal.cfg.Config;
import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.cebx.internal.domain.journal.model.Page;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.image.ImageUtils;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.view.eduactionrecord.adapter.ScrollPageCallBack;
import com.galvovex.dps.view.plugins.common.IPageViewEventListener;
import com.galvovex.dps.view.plugins.outline.OutlineView;
import com.galvovex.dps.view.plugins.pointread.MediaPlayerManager;
import com.galvovex.dps.view.plugins.pointread.PointReadView;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 支持左右翻页和中间绘制
 */

public class ReaderPageView extends ViewPager implements IViewPagerInfo {
    /**
     * mScrollHandler treats this what code as a jump request. Any other what code on that handler
     * releases preReaderLayout instead.
     */
    private static final int MSG_SCROLL_PAGE = 10;
    /** 页面渲染 */
    private static final int RENDER_PAGE = 1;
    /**
     * Every page layout gets this same view id, so ids do not tell pages apart inside the pager.
     */
    private static final int READERLAYOUT_ID = 9999;
    /** 前一页和本页实例 */
    private ReaderLayout primaryReaderLayout, preReaderLayout;
    /** 日志标签 */
    private static final String TAG = "ReaderPageView";
    private Context mContext;
    private JournalService mJournalService;
    /**
     * Chooses portrait or landscape for the cover, page opening, render size and default
     * thumbnail. Both request constructors also write this field.
     */
    private boolean isPortrait = true;//是否为竖屏
    /**
     * Start of the current page's reading time. It stays zero until the first setPrimaryItem,
     * which takes zero to mean first entry and seeds it.
     */
    private long startTime;

    /**
     * Static, so every instance shares it. setPrimaryItem and onPageSelected set it, and
     * scrollPage reads it to skip jumps to the page already shown; -1 means no page has been shown
     * yet.
     */
    public static int PAGE_NUM_INDEX = -1;//静态变量 统计阅读页面
    private ReaderAdapter mAdapter = null;

    private SharedPreferences sp;
    private String userID, bookID;

    /**
     * Layouts waiting for page data or rendering. instantiateItem appends, destroyItem removes and
     * mStartHandler walks the queue; it stays null until initialize().
     */
    private ArrayDeque<ReaderLayout> mRequestRender = null;

    private int pageCount;
    /**
     * Index of the selected page. mHandler measures each layout's distance from this value to
     * decide what work it gets.
     */
    private int currentPagerIndex;

    private int sdkVersion;

    //异步加载线程池，提升加载速度
    private ExecutorService mExecutorService;
    private Cover mCover;
    /**
     * Per-page thumbnail image paths, indexed by pager position. Stays null when the service
     * returns no cover.
     */
    private ArrayList<String> mImagePaths;

    /**
     * Page area size computed in initialize(), used for layout params and for decoding thumbnails.
     */
    public int renderWidth;
    public int renderHeight;
    private boolean mLargeScale;

    /**
     * Does not move the pager, and onPageSelected overwrites the value on the next page change.
     */
    public void setCurrentPagerIndex(int currentPagerIndex) {
        this.currentPagerIndex = currentPagerIndex;
    }

    public int getCurrentPagerIndex() {
        return currentPagerIndex;
    }
    /**
     * 构造函数
     *
     * @param context        上下文
     * @param journalService PageModule模块服务
     * @param isPortrait     是否为竖版。
     */
    public ReaderPageView(Context context, JournalService journalService, boolean isPortrait) {
        // Only stores the arguments. initialize() must run before any page is created, since the
        // adapter, queue and sizes are set up there.
        super(context);
        this.mContext = context;
        this.mJournalService = journalService;
        this.isPortrait = isPortrait;
    }

    /**
     * 初始化
     */
    public void initialize() {
        // Read once here; the adapter's getCount returns this value, so zero pages gives an empty
        // pager.
        pageCount = mJournalService.getPageCount();

        sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Every new ReaderLayout receives these ids. Either stays null if the preference was never
        // stored.
        userID = sp.getString("user_id", null);
        bookID = sp.getString("bookID", null);
        // Must be set before caculateWidthAndHeight below, which uses it to decide whether to
        // subtract the status bar height.
        sdkVersion = AndroidUtils.getAndroidSdkVersionCode();

        mCover = mJournalService.getCover(isPortrait);
        if (mCover != null) {
            mImagePaths = mCover.getImagepaths();
        }

        int[] widthAndHeight = caculateWidthAndHeight(mContext, isPortrait);

        renderWidth = widthAndHeight[0];
        renderHeight = widthAndHeight[1];

        // 依据屏幕大小进行布局初始化
        mAdapter = new ReaderAdapter();
        setAdapter(mAdapter);
        setOnPageChangeListener(new ReaderPageChangeListener());
        sdkVersion = AndroidUtils.getAndroidSdkVersionCode();

        //初始化线程池
        mExecutorService = DPSApplication.getThreadPool();

        mRequestRender = new ArrayDeque<ReaderLayout>(4);
    }




    /**
     * Sizes the pager to the computed render area and centers it in a FrameLayout parent, which
     * leaves equal margins on the unfilled sides.
     */
    public FrameLayout.LayoutParams getViewPagerLayoutParams() {

        return new FrameLayout.LayoutParams(renderWidth, renderHeight, Gravity.CENTER);
    }

    @Override
    public int getPageIndex() {
        return currentPagerIndex;
    }

    /**
     * Null until the adapter's first setPrimaryItem hands over a layout.
     */
    @Override
    public ReaderLayout getCurrentReaderLayout() {
        return primaryReaderLayout;
    }

    @Override
    public void setPageIndex(int pageIndex, boolean b) {
        // The boolean is passed to ViewPager as the smooth-scroll flag.
        setCurrentItem(pageIndex, b);
    }

    /**
     * 适配器
     */
    private class ReaderAdapter extends PagerAdapter {
        /**
         * While false, the next setPrimaryItem schedules a render pass. onPageSelected resets it
         * on a real page change.
         */
        private boolean isActive = false;

        /**
         * 设置各页卡是否处于激活状态
         * 为了优化程序性能，只在首次加载后延时发送此消息而non-block了OnPageSelected()事件
         *
         * @param active 是否激活
         */
        public void setActive(boolean active) {
            this.isActive = active;
        }

        /**
         * Called when the pager drops a page out of its kept range. If that page is the one being
         * read, its reading time is logged first. The layout is then taken out of the render queue
         * and its children, listeners, outline, point-read view and other resources are released.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
            //统计阅读页面时长数据
            if (currentPagerIndex == position) {
                // Reading time is the time since the last update mark plus the time already
                // stored. For example, a mark at 10000 ms, now at 13000 ms and 2000 ms stored give
                // 5000 ms.
                long pageDuration = System.currentTimeMillis() - DurationStatistisUtil.pageUpdateTime + DurationStatistisUtil.pageDuration;
                DurationStatistisUtil.readPageInfo(startTime, System.currentTimeMillis(), pageDuration, currentPagerIndex);
            }

            ReaderLayout readerLayout = (ReaderLayout) object;
            AndroidUtils.releaseResourceOfViewBG(readerLayout);
            // Checking contains first keeps the log line limited to layouts that were actually
            // queued.
            if (mRequestRender.contains(readerLayout)) {
                mRequestRender.remove(readerLayout);
                LogTag.i(TAG, "remove from mRequestRender02, pageIndex=" + readerLayout.getPageIndex());
            }
            readerLayout.removeAllViews();
            readerLayout.setOutlineOnClickListener(null);
            readerLayout.releaseOutLineView();
            readerLayout.releasePointReadView();
            readerLayout.releaseResource(); //ReaderLayout释放资源
            readerLayout.clearAnimation();
            readerLayout.destroyDrawingCache();
        }

        @Override
        public void finishUpdate(View container) {
            // Requests a collection after every pager update, right after destroyed pages have
            // released their resources.
            System.gc();
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Runs on every pager update, so the static index follows the primary page.
            PAGE_NUM_INDEX = position;
            //laoding 进入页面第一次不统计
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
                DurationStatistisUtil.pageStartTime = startTime;
                DurationStatistisUtil.pageUpdateTime = startTime;
            }
            if (object != null) {
                primaryReaderLayout = (ReaderLayout) object;
            }
            // Runs once per activation: it schedules a single mStartHandler pass 500 ms later,
            // which handles every layout queued by then. onPageSelected clears isActive and
            // removes pending passes, so the next primary item schedules a new one.
            if (!isActive) {
                mStartHandler.sendEmptyMessageDelayed(RENDER_PAGE, 500);
                isActive = true;
            }
            Log.i(TAG, "setPrimaryItem(), position=" + position);
        }

        /**
         * Builds a fresh ReaderLayout for each call with no reuse, wires outline and point-read
         * clicks, gives it a thumbnail background and queues it. The page content itself arrives
         * later through mStartHandler and mHandler.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            /**
             * 载入页面,并且页图数据
             */
            LogTag.i("89", "instantiateItem position=" + position);
            ReaderLayout view = new ReaderLayout(mContext, userID, bookID);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            view.setCover(mJournalService.getCover(isPortrait));
            view.setOutlineOnClickListener(new OutlineView.OutlineOnClickListener() {

                @Override
                public void onClick(int pageNumber) {
                    // 页码从1开始，转换为从0开始的索引
                    scrollPage(pageNumber - 1, null);
                }
            });

            view.setPointReadOnClickListener(new PointReadView.PointReadOnClickListener() {
                @Override
                public void onClick(String videoPath) {
                    MediaPlayerManager.getMediaPlayerManagerInstance().play(videoPath);
                }
            });

            // Must be set before the layout is queued, because PageInfoRequestNew opens the page
            // through getPageIndex().
            view.setPageIndex(position);

            // 有封面页图时使用页图作为缩略背景，否则使用默认图
            Bitmap b;
            // If an image exists for this position and AndroidUtils.isNeedScale agrees, it is
            // loaded through ImageUtils at the render width. An image that needs no scaling is
            // decoded sampled to the render size. With no image for the position, the portrait or
            // landscape default drawable is used; for example, 10 paths and position 12 take the
            // default.
            if (mImagePaths != null && !mImagePaths.isEmpty() && mImagePaths.size() > position &&
                    AndroidUtils.isNeedScale(mImagePaths.get(position), renderWidth, renderHeight)) {
                try {
                    b = ImageUtils.getCalculateBitmap(mImagePaths.get(position), renderWidth);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed read leaves b null, and that null is passed on to
                    // setThumbBackground without aborting page creation.
                    b = null;
                }
            } else {
                if (mImagePaths != null && !mImagePaths.isEmpty() &&  mImagePaths.size() > position){
                    b = BitmapUtils.decodeSampledBitmapFromFile(mImagePaths.get(position), renderWidth, renderHeight);
                }else  if (isPortrait)
                    b = BitmapUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.defalut_page_v, renderWidth, renderHeight);
                else
                    b = BitmapUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.defalut_page_h, renderWidth, renderHeight);

            }
            view.setThumbBackground(b);

            // Layouts queued after a render pass has run wait for a later mStartHandler pass,
            // which only comes after the next page selection.
            mRequestRender.add(view);//将view添加到渲染队列

            for (ReaderLayout layout : mRequestRender) {
                Log.i(TAG, "PageIndex=" + layout.getPageIndex());
            }

            // The listener is read now, so calling setOnDoubleTapListener later affects only
            // layouts created afterwards.
            view.setDoubleTapListener(doubleTapListener);

            view.setId(READERLAYOUT_ID);
            ((ViewPager) container).addView(view);

            return view;
        }

        /**
         * Besides the identity check, every call refreshes the layout's mark tag.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            ReaderLayout layout = (ReaderLayout) object;
            layout.initMarkTag();
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    ReaderLayout.DoubleTapListener doubleTapListener = null;

    public void setOnDoubleTapListener(ReaderLayout.DoubleTapListener doubleTapListener) {
        this.doubleTapListener = doubleTapListener;
    }

    /**
     * Tracks the page left (mLastPosition) and the page selected (mCurrentPosition), so reading
     * time can be logged when a swipe settles on a different page.
     */
    private class ReaderPageChangeListener implements OnPageChangeListener {
        /**
         * Only the first onPageScrolled seeds mLastPosition; after that it is updated when a swipe
         * settles.
         */
        private boolean first = true;
        private int mCurrentPosition = 0;
        private int mLastPosition = 0;

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.i("KKKK", "onPageScrollStateChanged state=" + state);
            // A swipe has settled.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Time is logged only if the swipe ended on another page more than 3 s after
                // startTime. For example, leaving page 4 for page 5 after 2 s logs nothing, but
                // the timers below still restart.
                if (mLastPosition != mCurrentPosition) {
                    if ((System.currentTimeMillis() - startTime) > 3000l) { //大于3s 计算阅读页面时长
                        //统计页面阅读时长
                        //根据公式算出阅读该页面时长 = 直接阅读页面获的时长 + (阅读页面时间点 - 开始或者上次滑动时间点)
                        long pageDuration = System.currentTimeMillis() - DurationStatistisUtil.pageUpdateTime + DurationStatistisUtil.pageDuration;
                        DurationStatistisUtil.readPageInfo(startTime, System.currentTimeMillis(), pageDuration, mLastPosition);
                    }
                }

                // 设置初始时间
                startTime = System.currentTimeMillis();
                DurationStatistisUtil.pageStartTime = startTime;
                DurationStatistisUtil.pageUpdateTime = startTime;

                // 通知页面事件监听器滑动结束
                List<IPageViewEventListener> listeners = primaryReaderLayout.getPageViewEventListeners();
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onPageSlideFinish(mLastPosition == mCurrentPosition);
                    }
                }

                // The settled page becomes the reference for the next swipe.
                mLastPosition = mCurrentPosition;
            }
            // The start of a drag is forwarded to the same listeners.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                List<IPageViewEventListener> listeners = primaryReaderLayout.getPageViewEventListeners();
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onPageSlideListener();
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (first) {
                /**
                 * 每一次刚进来时的first == true所以需要设置
                 * 当为false时不设置是因为，当调OnPageSelected时设置当前页
                 **/
                mLastPosition = position;
                first = !first;
            }
        }

        @Override
        public void onPageSelected(int position) {

            Log.i("KKKKKKKKKKKKKKKKKKKKK" , "onPageSelected 33333333333333333") ;

            // Clears marks on the layout that was primary before this selection.
            if (primaryReaderLayout != null)
                primaryReaderLayout.unmark();
            PAGE_NUM_INDEX = position;
            mCurrentPosition = position;
            // A real change deactivates the adapter, so the next setPrimaryItem schedules a fresh
            // render pass around the new index.
            if (ReaderPageView.this.currentPagerIndex != position) {
                mAdapter.setActive(false);
                ReaderPageView.this.currentPagerIndex = position;
                LogTag.i(TAG, "currentPagerIndex=" + currentPagerIndex);
            }
            // Drops pending render passes and RENDER_PAGE messages. Pool tasks that finish later
            // still post messages, and mHandler checks those against the new index.
            mStartHandler.removeCallbacksAndMessages(null);
            mHandler.removeCallbacksAndMessages(null);
            if (mIChanged != null) {
                mIChanged.onPageChanged(position);
            }

            LogTag.i(TAG, "onPageSelected position=" + position);

            // 释放
            if (primaryReaderLayout != null) {
                primaryReaderLayout.release();
            }

            //左右滑动 收缩菜单
            if (mContext != null && ((ReaderActivity) mContext).getReaderPageMenu() != null) {
                ((ReaderActivity) mContext).getReaderPageMenu().close();
            }
        }

    }

    /**
     * Main-thread render step for the layout in msg.obj, which must already hold a Page. Layouts
     * from the current page up to two ahead are initialized once, and later messages only refresh
     * their mark tag. The page right after the current one is also rendered. For example, with
     * current page 5, layouts 5, 6 and 7 initialize and 6 also gets onRender; 4 and 8 are ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any other what code is ignored here.
            if (msg.what != RENDER_PAGE) {
                return;
            }
            ReaderLayout view = (ReaderLayout) msg.obj;

            int nt = view.getPage().getIndex() - currentPagerIndex;

            if (nt <= 2 && nt >= 0) {
                // 当前页及其后两页进行初始化
                if (!view.isInitlized()) {
                    // 没有初始化的话进行初始化
                    view.initialize();
                    LogTag.i(TAG, "mHandler:layout.initialize()");
                } else {
                    view.initMarkTag();
                }
            }
            if (view.getPage().getIndex() == currentPagerIndex + 1) // 渲染完下一页之后才初始化里面的东西
            {
                view.onRender(); // final

                LogTag.i(TAG, "mHandler:layout.onRender()" + "currentPagerIndex=" + currentPagerIndex);
            }
        }
    };

    /**
     * scrollPage的时候滑动到一个页面的时候回调用到handler中
     */
    private Handler mScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Jump request: if the target differs, the current layout is unmarked and remembered.
            // The pager then smooth-scrolls to the target, the caller's callback runs, and a
            // delayed message is posted back to this handler.
            if (msg.what == MSG_SCROLL_PAGE) {
                int pageNumber = msg.arg1;
                if (primaryReaderLayout != null && currentPagerIndex != pageNumber) {
                    primaryReaderLayout.unmark();
                    preReaderLayout = primaryReaderLayout;
                }
                setCurrentItem(pageNumber, true);
                if (msg.obj != null) {
                    ScrollPageCallBack callBack = (ScrollPageCallBack) msg.obj;
                    callBack.finish();
                }

                // 延时释放前一页
                Message m = new Message();
                m.what = RENDER_PAGE;
                // Used here only as a delay marker: one second later it reaches the else branch,
                // because any what other than MSG_SCROLL_PAGE releases the remembered layout.
                mScrollHandler.sendMessageDelayed(m, 1000);
            } else {
                if (preReaderLayout != null) {
                    preReaderLayout.release();
                }
            }
        }
    };

    /**
     * Optional; onPageSelected calls it with the new index when it is set.
     */
    IPageChanged mIChanged;

    public interface IPageChanged {
        /**
         * 当页面改变时被调用
         *
         * @param pageIndex 页面的位置
         */
        public void onPageChanged(int pageIndex);
    }

    /**
     * 休眠与线程建立新
     */
    private Handler mStartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 队列按顺序执行，线程池直接执行的把锁机制取消(但是currentPageview 创建较慢),或者两秒之内结束，仍使用线程池
            //请求渲染的队列大小
            int renderSize = mRequestRender.size();
            // Runs on the main thread. For each queued layout without a Page, it submits a request
            // without waiting: the task sets the Page and posts RENDER_PAGE when it finishes.
            // Layouts that already have a Page go straight to mHandler.
            for (final ReaderLayout iterator02 : mRequestRender) {
                if (iterator02.getPage() == null) {
                    Log.i("", "mStartHandler page req");
                    // The task receives the current isPortrait and sdkVersion. Its Future is not
                    // kept, so nothing here waits for or checks the result.
                    PageInfoRequestNew task = new PageInfoRequestNew(mJournalService, iterator02, isPortrait, sdkVersion);
                    mExecutorService.submit(task);
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(RENDER_PAGE, iterator02));
                }
            }
        }
    };

    /**
     * 初始化及提交渲染队列
     */
    public class PageInfoRequest implements Runnable {

        JournalService mJournalService;

        ReaderLayout view;
        int mPosition;
        int mSdkVersion;

        /**
         * This class has no isPortrait field of its own, so the flag goes to the outer view's
         * field.
         */
        public PageInfoRequest(JournalService journalService, ReaderLayout view, boolean b,
                               int sdkVision) {
            mJournalService = journalService;
            this.view = view;
            isPortrait = b;
            mSdkVersion = sdkVision;
        }

        /**
         * openPage blocks the calling thread, and the result reaches the main thread only through
         * mHandler. A null page only logs, so the layout keeps no Page and a later mStartHandler
         * pass requests it again.
         */
        @Override
        public void run() {
            Page page = mJournalService.openPage(view.getPageIndex(), isPortrait, mSdkVersion);
            if (page != null) {
                view.setPage(page);
                mHandler.sendMessage(mHandler.obtainMessage(RENDER_PAGE, view));
            } else {
                LogTag.i(TAG, "page == null");
            }
        }
    }

    /**
     * Callable form submitted by mStartHandler.
     */
    public class PageInfoRequestNew implements Callable<Boolean> {

        JournalService mJournalService;

        ReaderLayout readerLayout;
        int mPosition;
        int mSdkVersion;

        /**
         * Like PageInfoRequest, this writes the outer view's isPortrait, which call() then reads.
         */
        public PageInfoRequestNew(JournalService journalService, ReaderLayout view, boolean b,
                                  int sdkVersion) {
            mJournalService = journalService;
            readerLayout = view;
            isPortrait = b;
            mSdkVersion = sdkVersion;
        }

        @Override
        public Boolean call() {
            Log.i("", " page req ");
            Page page = mJournalService.openPage(readerLayout.getPageIndex(), isPortrait, mSdkVersion);
            if (page != null) {
                Log.i("", " page req render ");
                readerLayout.setPage(page);
                mHandler.sendMessage(mHandler.obtainMessage(RENDER_PAGE, readerLayout));
            } else {
                Log.i("", " page req null");
                LogTag.i(TAG, "page == null");
            }
            return true;
        }

    }

    public void setOnPageChangedListener(IPageChanged changed) {
        this.mIChanged = changed;
    }

    /**
     * While the current page's video control bar is showing, touches go to the page instead of
     * starting a swipe.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 如果播放器控制条显示的话就不拦截点击事件，解决SurfaceView全屏引起的问题
        if (primaryReaderLayout != null && primaryReaderLayout.getVideoPlayerView() != null
                && primaryReaderLayout.getVideoPlayerView().getBarController() != null
                && primaryReaderLayout.getVideoPlayerView().getBarController().isShowing()) {
            return false;
        }
        // Exceptions from the base interception are logged and treated as not intercepting.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            LogTag.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * 如果需要黑屏则发送消息,不需要黑屏发送消息
     *
     * @param isNeed
     */
    public void isNeedBlackScreen(boolean isNeed) {
        Message message = new Message();
        if (isNeed) {
            message.what = 10;
        } else {
            message.what = 11;
        }
        // Time 0 is already past, so the message goes ahead of delayed ones and is handled on the
        // next loop turn.
        mHandler.sendMessageAtTime(message, 0);
    }

    /**
     * 滑动到某一页
     *
     * @param pageNumber   页码[0,1,2...]
     * @param scrollPageCB 回调
     */
    public void scrollPage(int pageNumber, ScrollPageCallBack scrollPageCB) {
        // Skips a jump to the page PAGE_NUM_INDEX already holds, and then the callback is not run.
        // Otherwise any pending jump is replaced, so only the latest target is taken.
        if (PAGE_NUM_INDEX != pageNumber) {
            mScrollHandler.removeMessages(MSG_SCROLL_PAGE);
            Message message = new Message();
            message.what = MSG_SCROLL_PAGE;
            message.arg1 = pageNumber;
            message.obj = scrollPageCB;
            mScrollHandler.sendMessage(message);
        }
    }

    /**
     * Returns {width, height} of the page area for orientation b. It first derives the screen box
     * from the engine config, then fits the content's aspect ratio inside it.
     */
    private int[] caculateWidthAndHeight(Context context, boolean b) {
        int[] scale = new int[2];
        int[] contentVertical = mJournalService.getVerticalViewSize();
        int[] contentHorizontal = mJournalService.getHorizontalViewSize();
        int scaledWidth;
        int scaledHeight;
        int screenWidth;
        int screenHeight;

        Config config = DPSApplication.engine.getConfig();

        if (b) {
            // Swaps config sides so that width is the short side in portrait and the long side in
            // landscape, whichever way the config reports the device.
            if (config.getWidth() < config.getHeight()) {
                screenWidth = config.getWidth();
                if (sdkVersion < 10) {
                    screenHeight = config.getHeight();
                } else {
                    // On SDK levels above 10, the status bar height comes off the vertical size.
                    screenHeight = config.getHeight() - config.getStatusBarHeight();
                }
            } else {
                screenWidth = config.getHeight();
                if (sdkVersion <= 10) {
                    screenHeight = config.getWidth();
                } else {
                    screenHeight = config.getWidth() - config.getStatusBarHeight();
                }
            }
        } else {
            if (config.getWidth() < config.getHeight()) {
                screenWidth = config.getHeight();
                if (sdkVersion <= 10) {
                    screenHeight = config.getWidth();
                } else {
                    screenHeight = config.getWidth() - config.getStatusBarHeight();
                }
            } else {
                screenWidth = config.getWidth();
                if (sdkVersion < 10) {
                    screenHeight = config.getHeight();
                } else {
                    screenHeight = config.getHeight() - config.getStatusBarHeight();
                }
            }
        }

        if (b) { // 竖版方式
            // With no content size, the whole screen box is used.
            if (contentVertical == null) {
                scaledHeight = screenHeight;
                scaledWidth = screenWidth;
            } else if ((float) screenWidth / screenHeight > (float) contentVertical[0]
                    / contentVertical[1])// 横向的左右空出空间,缩放高度
            {
                // Screen relatively wider than the content: full height, width from the ratio. For
                // example, screen 1200x1600 (0.75) and content 600x1000 (0.6) give 1600*600/1000 =
                // 960 by 1600.
                scaledHeight = screenHeight;
                scaledWidth = (int) (((float) screenHeight) * contentVertical[0] / contentVertical[1]);

            } else// 上下空出空间
            {
                // Otherwise full width, height from the ratio. For example, screen 1080x1800 (0.6)
                // and content 600x800 (0.75) give 1080 by 1080*800/600 = 1440.
                scaledHeight = (int) (((float) screenWidth) * contentVertical[1] / contentVertical[0]);
                scaledWidth = screenWidth;
            }
        } else {// 宽屏方式
            if (contentHorizontal == null) {
                scaledWidth = screenWidth;
                scaledHeight = screenHeight;
            } else if ((float) screenHeight / screenWidth > (float) contentHorizontal[1]
                    / contentHorizontal[0])// 上下空出空间,按宽度缩放
            {
                // Screen relatively taller than the content: full width. For example, screen
                // 1600x1200 (0.75) and content 1000x600 (0.6) give 1600 by 1600*600/1000 = 960.
                scaledHeight = (int) (((float) screenWidth) * contentHorizontal[1] / contentHorizontal[0]);
                scaledWidth = screenWidth;
            } else// 左右空出空间,缩放高度
            {
                // Otherwise full height. For example, screen 1920x1000 and content 1000x600 give
                // (int)(1000*1000/600) = 1666 by 1000.
                scaledWidth = (int) (((float) screenHeight) * contentHorizontal[0] / contentHorizontal[1]);
                scaledHeight = screenHeight;
            }
        }
        // When Constant.LAYOUT_ID is 1, the content's own size replaces the fitted one: in
        // portrait when screen width exceeds content width, and in landscape when screen height
        // exceeds content width.
        if (Constant.LAYOUT_ID == 1) {
            //如果是横屏获竖屏, 超过资源的真是大小显示资源的真实大小
            if (b && contentVertical != null && screenWidth > contentVertical[0]) {
                scaledWidth = contentVertical[0];
                scaledHeight = contentVertical[1];
            } else if (!b && contentHorizontal != null && screenHeight > contentHorizontal[0]) {
                scaledWidth = contentHorizontal[0];
                scaledHeight = contentHorizontal[1];
            }
        }

        scale[0] = scaledWidth;
        scale[1] = scaledHeight;
        return scale;
    }

    public void setLargeScale(boolean largeScale) {
        this.mLargeScale = largeScale;
    }

    /**
     * Only empties the render queue, so a later mStartHandler pass finds no layouts to request.
     */
    public void onDestory() {
        mRequestRender.clear();
    }

    /**
     * Releases the current layout's resources without removing it from the pager.
     */
    public void flush() {
        if (primaryReaderLayout != null) {
            primaryReaderLayout.release();
        }
    }
}
