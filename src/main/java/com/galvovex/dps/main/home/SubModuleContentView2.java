/*
 * Shows SaleBook items in a grid of one or two columns that share the screen width, with
 * BookAdapter2 drawing each item in the given style, and opens a detail screen when an item is
 * tapped. The constructor stores the style, then initScreenView sets the column count, width and
 * spacing from the device type and the application's current orientation; onDirectionChanged runs
 * it again. setBooks creates the adapter on the first non-empty list and afterwards passes new
 * lists to it. onMeasure and onLayout set and clear a flag that is forwarded to the adapter, and
 * clicks read the BookViewHolder2 tag to choose a screen by book type.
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
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.BookAdapter2;
import com.galvovex.dps.main.adapter.holder.BookViewHolder2;
import com.galvovex.dps.main.category.CategoryCourseDetailActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class SubModuleContentView2 extends GridView implements ContentView {
    private static final String TAG = "SubModuleContentView2";
    private SharedPreferences mSp;
    private Context mContext;

    private static final int PADDING_PHONE = (int) AndroidUtils.transform(10 * 1);
    private static final int PADDING_PAD = (int) AndroidUtils.transform(10 * 1);
    private static final int COLUMN_WIDTH = (int) AndroidUtils.transform(201 * 1);
    private static final int COLUMN_WIDTH_PHONE = (int) AndroidUtils.transform(112);
    private static final int COLUMN_SPACE_MIN = (int) AndroidUtils.transform(5 * 1);
    /**
     * Used both as the top padding and as the vertical spacing between rows.
     */
    private int LINE_SPACE = (int) AndroidUtils.transform(1 * 1);

    /**
     * Passed unchanged to BookAdapter2 when setBooks creates it.
     */
    private String mStyle;

    private BookAdapter2 mAdapter;
    private int mWidth;

    public SubModuleContentView2(Context context, String style) {
        super(context);
        mStyle = style;
        initialiseGridView(context);
        // Keeps the context for creating the adapter in setBooks.
        initialise(context);
    }

    private void initialiseGridView(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

		// 背景透明可以使imageview有白色变成透明色
        setCacheColorHint(Color.parseColor("#00000000"));
        if(DPSApplication.isPad){
            mWidth = COLUMN_WIDTH;
        }else{
            mWidth = COLUMN_WIDTH_PHONE;
        }
        setGravity(Gravity.CENTER);
        setSelector(context.getResources().getDrawable(R.color.transparent)); // 去掉gridview中点击item的背景
        // Sets the column count and width before NO_STRETCH is applied, so columns stay at the
        // computed width.
        initScreenView();
        setStretchMode(GridView.NO_STRETCH);
        setVerticalScrollBarEnabled(false);
        // Pauses image loading while the grid scrolls or flings.
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

    }

    private void initialise(Context context) {
        mContext = context;
        mSp = mContext.getSharedPreferences("data", mContext.MODE_PRIVATE);
    }

    /**
     * The column width is a share of the screen width. For example, a 1280 px width with a 10 px
     * gap gives two 635 px columns, or one 1280 px column.
     */
    private void initScreenView() {
        // Stays 0 for one-column layouts; only the two-column branches set a gap.
        int mSpace = 0;

        mWidth = AndroidUtils.getScreenWidthAndHeight(getContext())[0];
        mSpace = (int) AndroidUtils.transform(0 * 1);
        if (DPSApplication.isPad) {
            // One device model follows the orientation rule; every other pad always gets two
            // columns, whatever the orientation.
            if (Build.MODEL.equals("U808 Quad")) {
                // Reads the orientation from the application context's configuration, not from
                // this view's context.
                if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setNumColumns(2);
                    // Two columns share the width minus one gap, which is also used as the
                    // horizontal spacing.
                    setColumnWidth((mWidth - AndroidUtils.transform(10 * 1)) / 2);
                    mSpace = (int) AndroidUtils.transform(10 * 1);
                } else if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setNumColumns(1);
                    setColumnWidth(mWidth);
                }
            } else {
                setNumColumns(2);
                setColumnWidth((mWidth - AndroidUtils.transform(10 * 1)) / 2);
                mSpace = (int) AndroidUtils.transform(10 * 1);
            }
        } else {
            if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setNumColumns(2);
                setColumnWidth((mWidth - AndroidUtils.transform(10 * 1)) / 2);
                mSpace = (int) AndroidUtils.transform(10 * 1);
            } else if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setNumColumns(1);
                setColumnWidth(mWidth);
            }
        }

        // No side padding, so the columns together with the gap fill the whole screen width.
        setPadding(0, LINE_SPACE, 0, PADDING_PHONE);
        setHorizontalSpacing(mSpace);
        setVerticalSpacing(LINE_SPACE);
        invalidate();
    }

    public boolean onMeasure  = false;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure = true;
        if(mAdapter != null)
            mAdapter.setOnMeasure(onMeasure);
        // measure with an unbounded height so every row is laid out inside a scrolling parent
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Drops this view's references to the click listener and adapter; a later non-empty setBooks
     * builds a new adapter.
     */
    public void destory() {
        LogTag.i(TAG, "destory");
        mItemClickListener = null;
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    public void setBooks(ArrayList<SaleBook> books) {
        Log.i("", "setBooks");
        // A null or empty list returns at once and leaves the adapter showing its current items.
        if (books == null || books.size() == 0) {
            Log.i("", "setBooks 111");
            return;
        }
        Log.i("", "setBooks 2222: size : " + books.size());
        for (SaleBook saleBook : books) {
            Log.i("setBookGroup", "===>>>group: book: " + saleBook.getSaleBookName());
        }
        if(mAdapter == null) {
            Log.i("", "setBooks 333");
            mAdapter = new BookAdapter2(mContext, books, mStyle);
            setAdapter(mAdapter);
            // The click listener is attached only together with the first adapter.
            setOnItemClickListener(mItemClickListener);
        } else {
            Log.i("", "setBooks 444");
            mAdapter.setBooks(books);
        }

    }

    AdapterView.OnItemClickListener mItemClickListener =
            new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The cast depends on the adapter storing a BookViewHolder2 as each item
                    // view's tag.
                    BookViewHolder2 holder = (BookViewHolder2)view.getTag();
                    LogTag.i(TAG, "点击的position=" + position);
                    // Types 1 and 2 open the goods screen with the type; 3, 4 and 7 open their own
                    // screens; any other type does nothing.
                    if (holder.bookType == 1
                            || holder.bookType == 2) {
                        gotoBookDetailActivity(holder.bookType, holder.bookId);
                    } else if(holder.bookType == 3) {
                        gotoCourseDetailActivity(holder.bookId);
                    } else if(holder.bookType  == 4) {
                        gotoPaperDetailActivity(holder.bookId);
                    }else if(holder.bookType  == 7) {
                        gotoPaperGoodsDetailActivity(holder.bookId);
                    }

                }

            };

    private AdapterView.OnItemLongClickListener mItemLongClickListener =
            new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {

                    return true;
                }
            };

    /**
     * A null id stops navigation; otherwise it passes "bookId" and "bookType".
     */
    private void gotoBookDetailActivity(int bookType, String bookId) {
        if(bookId == null) {
            return;
        }
        Intent intent = new Intent(getContext(),
                GoodsDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookType",bookType);
        getContext().startActivity(intent);

    }

    /**
     * The course screen uses the extra key "id".
     */
    private void gotoCourseDetailActivity(String id) {
        if(id == null) {
            return;
        }
        Intent intent = new Intent(getContext(), CategoryCourseDetailActivity.class);
        intent.putExtra("id",id);
        getContext().startActivity(intent);
    }

    private void gotoPaperDetailActivity(String bookId) {
        if(bookId == null) {
            return;
        }
        Intent intent = new Intent(getContext(),PaperDetailActivity.class);
        intent.putExtra("bookId",bookId);
        getContext().startActivity(intent);
    }

    private void gotoPaperGoodsDetailActivity(String bookId) {
        if(bookId == null) {
            return;
        }
        Intent intent = new Intent(getContext(), PaperGoodsDetailActivity.class);
        intent.putExtra("bookId",bookId);
        getContext().startActivity(intent);
    }

    /**
     * Ignores the direction argument; initScreenView reads the orientation from the application's
     * configuration.
     */
    public void onDirectionChanged(int direction) {
        initScreenView();
    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        onMeasure = false;
        if(mAdapter != null)
            mAdapter.setOnMeasure(onMeasure);
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    public View getView() {
        return this;
    }

}
