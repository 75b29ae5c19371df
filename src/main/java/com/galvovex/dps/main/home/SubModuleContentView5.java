/*
 * A self-sizing book grid that picks its column layout from the device type and orientation, and
 * opens a detail screen for a tapped item. Setup runs in the constructor: initialiseGridView sets
 * general grid options and calls initScreenView, which sets one or two columns across the full
 * screen width. onDirectionChanged reruns initScreenView after rotation. onMeasure gives the grid
 * an almost unbounded AT_MOST height so it measures to the full height of all rows. The public
 * onMeasure flag is passed on to the BookAdapter5 and stays true from a measure pass until the
 * next onLayout. setBooks creates the adapter and click listener on its first call and later only
 * replaces the list.
 */
package com.galvovex.dps.main.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.BookAdapter5;
import com.galvovex.dps.main.adapter.holder.BookViewHolder5;
import com.galvovex.dps.main.category.CategoryCourseDetailActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SubModuleContentView5 extends GridView implements ContentView {

    private static final String TAG = "SubModuleContentView5";
    /**
     * Preferences file named "data" in private mode, opened in initialise.
     */
    private SharedPreferences mSp;
    /**
     * Vertical gap between rows, applied in initScreenView.
     */
    private int LINE_SPACE = AndroidUtils.transform(3);
    private static final int PADDING_PHONE = AndroidUtils.transform(5);
    private static final int PADDING_PAD = AndroidUtils.transform(10);
    private static final int COLUMN_WIDTH = AndroidUtils.transform(201);
    private static final int COLUMN_WIDTH_PHONE = AndroidUtils.transform(112);
    private static final int COLUMN_SPACE_MIN = AndroidUtils.transform(5);

    private BookAdapter5 mAdapter;

    private Context mContext;

    /**
     * First holds a column-width constant, then the full screen width in pixels once
     * initScreenView runs, which happens straight away in the constructor.
     */
    private int mWidth;
    private String mStyle;

    /**
     * Grid setup runs before initialise, so mContext is still null during it; that setup uses the
     * context argument and getContext() instead.
     */
    public SubModuleContentView5(Context context) {
        super(context);
        initialiseGridView(context);
        initialise(context);
    }

    /**
     * Same as the other constructor, but also keeps the style string.
     */
    public SubModuleContentView5(Context context, String style) {
        super(context);
        mStyle = style;
        initialiseGridView(context);
        initialise(context);
    }

    private void initialiseGridView(Context context) {

        // Match-parent in both directions; a container that adds this view may replace these
        // params.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fully transparent cache color hint, so scrolling draws no solid color behind the rows.
        setCacheColorHint(Color.parseColor("#00000000"));
        
        if (DPSApplication.isPad) {
            this.mWidth = COLUMN_WIDTH;
        } else {
            this.mWidth = COLUMN_WIDTH_PHONE;
        }

        setGravity(Gravity.CENTER);
        setSelector(context.getResources().getDrawable(R.color.transparent));
        // initScreenView sets the column count and width, spacing, padding and the scroll
        // listener.
        initScreenView();
        setStretchMode(GridView.NO_STRETCH);

        setVerticalScrollBarEnabled(false);
    }

    private void initialise(Context context) {
        this.mContext = context;
        this.mSp = this.mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * 根据宽计算列数
     */
    private void initScreenView() {
        // Width in pixels of the whole screen. In two-column cases each column gets half of what
        // remains after the gap: 1080 px with a 10 px gap gives 535 px per column.
        mWidth = AndroidUtils.getScreenWidthAndHeight(getContext())[0];
        // Stays 0 in the single-column cases, leaving no horizontal gap.
        int minSpaceHorizontal = AndroidUtils.transform(0);
        if (DPSApplication.isPad) {

            // Only this one pad model switches layout by orientation; every other pad always gets
            // two columns.
            if (Build.MODEL.equals("U808 Quad")) {
                // Orientation is read from the application context, not from this view's context.
                if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    setNumColumns(2);
                    int nColumn = 2;
                    // Integer division drops any odd pixel: (1081 - 10) / 2 = 535.
                    setColumnWidth((mWidth - AndroidUtils.transform(10)) / nColumn );
                    minSpaceHorizontal = AndroidUtils.transform(10);
                } else if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setNumColumns(1);
                    setColumnWidth(mWidth);
                }

            } else {
                setNumColumns(2);
                int nColumn = 2;
                setColumnWidth((mWidth - AndroidUtils.transform(10)) / nColumn );
                minSpaceHorizontal = AndroidUtils.transform(10);
            }
        } else {

            // Phones use two columns in landscape and one full-width column in portrait.
            if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setNumColumns(2);
                int nColumn = 2;
                setColumnWidth((mWidth - AndroidUtils.transform(10)) / nColumn);
                minSpaceHorizontal = AndroidUtils.transform(10);
            } else if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setNumColumns(1);
                setColumnWidth(mWidth);
            }
        }

        // Padding is only added at top and bottom, so the columns sit flush with the left and
        // right edges.
        setPadding(0, PADDING_PHONE, 0, PADDING_PHONE);
        setHorizontalSpacing(minSpaceHorizontal);
        setVerticalSpacing(LINE_SPACE);
        // Image loading pauses while scrolling or flinging; each call installs a new listener.
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        invalidate();
    }
    
    /**
     * True from the start of a measure pass until onLayout resets it; the adapter receives each
     * change.
     */
    public boolean onMeasure=false;
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		onMeasure = true;
		if(mAdapter!=null){
			mAdapter.setOnMeasure(onMeasure);
		}
		// Integer.MAX_VALUE >> 2 fits within the 30-bit size field of a MeasureSpec. With AT_MOST
		// the grid measures every row and reports their full height instead of being cut to the
		// parent's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}


    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Requires each item view's tag to be a BookViewHolder5.
            BookViewHolder5 holder = (BookViewHolder5) view.getTag();

            LogTag.i(TAG, "点击的position=" + position);
            // The type codes differ from the four-column view: 0 and 4 open goods detail with the
            // type, 2 course detail, 1 periodical detail, and 3 and 7 paper goods. Other values do
            // nothing.
            if (holder.bookType == 0) {
                gotoBookDetailActivity(holder.bookType, holder.bookId);
            } else if (holder.bookType == 2) {
                gotoCourseDetailActivity(holder.bookId);
            } else if (holder.bookType == 1) {
                //期刊
                gotoPaperDetailActivity(holder.bookId);
            } else if (holder.bookType == 3) {
                //纸质图书
                gotoPaperGoodsDetailActivity(holder.bookId);
            } else if (holder.bookType == 7) {
                gotoPaperGoodsDetailActivity(holder.bookId);
            } else if (holder.bookType == 4) {
                gotoBookDetailActivity(holder.bookType, holder.bookId);
            }
        }
    };


    public void destory() {
        LogTag.i(TAG, "destory");
        // Clears only these fields; the grid keeps the adapter and listener already set on it.
        mItemClickListener = null;
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    /**
     * ==================================核心代码==============================================================
     *
     */
    public void setBooks(ArrayList<SaleBook> books) {
    	Log.i("", "setBooks");
        // Only null returns early. Unlike the four-column view, an empty list still goes on to the
        // adapter.
        if (books == null) {
        	Log.i("", "setBooks 111");
            return;
        }
        Log.i("", "setBooks 2222: size : " + books.size());
        for(SaleBook book:books){
            Log.i("setBookGroup", "===>>>group: book: " + book.getSaleBookName());
        }
        
        // The first call creates the adapter and registers the click listener; later calls hand
        // the list to the same adapter.
        if (mAdapter == null) {
        	Log.i("", "setBooks 333");
            mAdapter = new BookAdapter5(mContext, books);
            setAdapter(mAdapter);

            setOnItemClickListener(mItemClickListener);

        } else {
        	Log.i("", "setBooks 444");
            mAdapter.setBooks(books);
        }

    }

    private OnItemLongClickListener mItemLongClickListener = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
            return true;
        }
    };


    /**
     * ==================================内部方法==============================================================
     *
     */

    //跳转地址
    private void gotoBookDetailActivity(int bookType, String bookId) {
        // Each goto method returns without navigating when the id is null.
        if (bookId == null) {
            return;
        }
        Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookType", bookType);
        getContext().startActivity(intent);
    }

    /**
     * 课程详情页
     * @param courseId
     */
    private void gotoCourseDetailActivity(String courseId) {
        if (courseId == null) {
            return;
        }
        Intent intent = new Intent(getContext(), CategoryCourseDetailActivity.class);
        // The course page takes its id under "id"; the other pages use "bookId".
        intent.putExtra("id", courseId);
        getContext().startActivity(intent);
    }

    /**
     * 跳转到期刊详情页
     * @param bookId
     */
    private void gotoPaperDetailActivity(String bookId) {
        if(bookId == null){
            return;
        }
        Intent intent = new Intent(getContext(), PaperDetailActivity.class);
        intent.putExtra("bookId", bookId);
        getContext().startActivity(intent);
    }

    /**
     * 跳转到纸质图书页
     * @param bookId
     */
    private void gotoPaperGoodsDetailActivity(String bookId) {
        if(bookId == null){
            return;
        }
        Intent intent = new Intent(getContext(), PaperGoodsDetailActivity.class);
        intent.putExtra("bookId", bookId);
        getContext().startActivity(intent);
    }

    @Override
    public void onDirectionChanged(int direction) {
        // Recomputes the columns for the new orientation; the direction value itself is not read.
        initScreenView();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The flag is cleared before super.onLayout, so anything the adapter does during layout
		// sees false.
		onMeasure = false;
		if(mAdapter!=null){
			mAdapter.setOnMeasure(onMeasure);
		}
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Sets the given grid's height to the summed height of its rows. The column count and
     * horizontal spacing come from GridView's private fields through reflection; if that lookup
     * fails, the exception is only printed.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            return;
        }

        int rows;
        int columns = 0;
        int horizontalBorderHeight = 0;

        Class gridViewClazz = GridView.class;

        try {
            Field mFiledNumColumns = gridViewClazz.getDeclaredField("mRequestedNumColumns");
            mFiledNumColumns.setAccessible(true); // 设置字段可以访问
            columns = (Integer) mFiledNumColumns.get(gridView);
            Field mFiledHorizontalSpacing = gridViewClazz.getDeclaredField("mRequestedHorizontalSpacing");
            mFiledHorizontalSpacing.setAccessible(true); // 设置字段可以访问
            horizontalBorderHeight = (Integer) mFiledHorizontalSpacing.get(gridView);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rounds the row count up: 5 items in 2 columns give 5 / 2 + 1 = 3 rows, while 4 items
        // give 2.
        if (gridViewAdapter.getCount() % columns > 0) {
            rows = gridViewAdapter.getCount() / columns + 1;
        } else {
            rows = gridViewAdapter.getCount() / columns;
        }

        int totalHeight = 0;

        // Measures the first rows items, one per row, so each row is taken to be as tall as that
        // one item. With 3 rows it measures items 0, 1 and 2.
        for (int i = 0; i < rows; i++) { // 只计算每项高度*行数

            View listItem = gridViewAdapter.getView(i, null, gridView);

            // Each item is measured at exactly the screen width, with no limit on height.
            int w = View.MeasureSpec.makeMeasureSpec(
                    AndroidUtils.getScreenWidthAndHeight(mContext)[0],
                    View.MeasureSpec.EXACTLY);

            int h = View.MeasureSpec.makeMeasureSpec(w,
                    View.MeasureSpec.UNSPECIFIED);
            listItem.measure(w, h);

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Adds the spacing once per gap between rows: 3 rows of 100 px with 10 px spacing give 300
        // + 10 * 2 = 320.
        params.height = totalHeight + horizontalBorderHeight * (rows - 1); // 最后加上边框总高度
        gridView.setLayoutParams(params);
    }


    @Override
    public View getView() {
        // Returns the grid itself, since this view is its own content.
        return this;
    }
}
