/*
 * Shows a grid of books or courses inside an inflated layout and opens a detail screen when an
 * item is tapped. The constructor inflates the layout and sizes the grid so its width fits the
 * requested column count exactly. The first non-empty list passed to setBooks creates a
 * BookAdapter4 and registers the click listener; later lists go to that same adapter. The click
 * listener reads the type and id from the tapped item's BookViewHolder4 tag and picks one of four
 * goto methods. onDirectionChanged reapplies the grid setup, and destory drops the listener and
 * adapter references.
 */
package com.galvovex.dps.main.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.BookAdapter4;
import com.galvovex.dps.main.adapter.holder.BookViewHolder4;
import com.galvovex.dps.main.category.CategoryCourseDetailActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class SubModuleContentView4 extends LinearLayout implements ContentView {

    private static final String TAG = "SubModuleContentView4";

    /**
     * Values pass through AndroidUtils.transform; the grid setup reads only PADDING_PHONE and
     * COLUMN_WIDTH_PHONE.
     */
    private int LINE_SPACE = AndroidUtils.transform(10);
    private final int PADDING_PHONE = AndroidUtils.transform(10);
    private final int PADDING_PAD = AndroidUtils.transform(10);
    private final int COLUMN_WIDTH = AndroidUtils.transform(201);
    private final int COLUMN_WIDTH_PHONE = AndroidUtils.transform(112);
    private final int COLUMN_SPACE_MIN = AndroidUtils.transform(5);

    private GridView mGridView;
    private BookAdapter4 mAdapter;
    private View mView;

    private Context mContext;
    private String mStyle;
    private int mColumnNum;

    /**
     * columnNum sets both the column count and the total grid width. SubModuleView passes the
     * number of books, so all of them share one row.
     */
    public SubModuleContentView4(Context context, int columnNum, String style) {
        super(context);
        mContext = context;
        mColumnNum = columnNum;
        mStyle = style;

        initView();
    }

    public void initView() {
        // With this as root, the layout is attached to this view and this view is returned, so the
        // lookup below searches the inflated tree.
        mView = LayoutInflater.from(mContext).inflate(R.layout.submodule_layout_4, this);
        mGridView = (GridView) mView.findViewById(R.id.gridview);
        initGridView();
    }

    public void initGridView() {

        // The width is one padding plus a column and a gap for each column, so left padding,
        // columns, inner spacing and right padding add up exactly. With 3 columns, (112 + 10) * 3
        // + 10 = 376 before transform, which equals 10 + 3 * 112 + 2 * 10 + 10. The height of -1
        // is MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((COLUMN_WIDTH_PHONE + PADDING_PHONE) * mColumnNum + PADDING_PHONE, -1);
        mGridView.setLayoutParams(params);
        mGridView.setGravity(Gravity.CENTER);
        mGridView.setSelector(mContext.getResources().getDrawable(R.color.transparent));
        mGridView.setColumnWidth(COLUMN_WIDTH_PHONE);
        mGridView.setNumColumns(mColumnNum);
        // NO_STRETCH keeps each column at COLUMN_WIDTH_PHONE, so the width computed above stays
        // exact.
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setPadding(PADDING_PHONE, AndroidUtils.transform(20), PADDING_PHONE, 0);
        mGridView.setHorizontalSpacing(PADDING_PHONE);
        // Image loading through the shared ImageLoader pauses while the grid scrolls or flings.
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast requires each item view's tag to be a BookViewHolder4; any other tag throws
            // ClassCastException.
            BookViewHolder4 holder = (BookViewHolder4) view.getTag();
            LogTag.i(TAG, "点击的position=" + position);

            //点击item 到图书详情或者课程详情
            if (holder.bookType == 1 || holder.bookType == 2) {
                gotoBookDetailActivity(holder.bookType, holder.bookId);
            } else if (holder.bookType == 3) {
                gotoCourseDetailActivity(holder.bookId);
            } else if (holder.bookType == 4) {
                //期刊
                gotoPaperDetailActivity(holder.bookId);
            } else if (holder.bookType == 7) {
                //纸质图书
                gotoPaperGoodsDetailActivity(holder.bookId);
            }
        }
    };


    public void destory() {
        LogTag.i(TAG, "destory");
        // Only these fields are cleared; the grid keeps whatever listener and adapter it already
        // holds.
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

        // A null or empty list returns without touching the grid, so earlier content stays
        // visible.
        if (books == null || books.size() == 0) {
            return;
        }

        for(SaleBook book:books){
            Log.i("setBookGroup","===>>>group: book: " + book.getSaleBookName());
        }

        // The adapter and the click listener are set up once; later calls pass the new list to the
        // existing adapter.
        if (mAdapter == null) {
            mAdapter = new BookAdapter4(mContext, books, mStyle);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(mItemClickListener);

        } else {
            mAdapter.setBooks(books);
        }
    }

    private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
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
        // A null id ends the call without starting anything; the three other goto methods do the
        // same.
        if (bookId == null) {
            return;
        }
        // The id goes in as the "bookId" extra and the numeric type as "bookType".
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
        // Course detail gets its id under the key "id", unlike the "bookId" key the other pages
        // use.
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
        // The direction value is not read. The whole grid setup runs again, including a fresh
        // layout params object and a new scroll listener that replaces the old one.
        initGridView();
    }

    @Override
    public View getView() {
        // Returns the view itself so a container can add it directly.
        return this;
    }
}
