/*
 * Shows a list of SaleBook items as a grid of fixed-width columns and opens a detail screen when
 * an item is tapped. The constructor picks the column width by device type (isPadTemp), then
 * chooses a column count and even gaps for the current orientation; onDirectionChanged redoes that
 * choice after rotation. setBooks creates the BookAdapter1 on the first non-empty list and after
 * that only passes new lists to it. onMeasure and onLayout set and clear a flag that is forwarded
 * to the adapter, and item clicks read the BookViewHolder1 tag to choose a screen by book type.
 */
package com.galvovex.dps.main.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.BookAdapter1;
import com.galvovex.dps.main.adapter.holder.BookViewHolder1;
import com.galvovex.dps.main.category.CategoryCourseDetailActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class SubModuleContentView1 extends GridView implements ContentView {
    private static final String TAG = "SubModuleContentView1";
    private SharedPreferences mSp;
    private Context mContext;

    /**
     * Top and bottom padding in all four orientation layouts; the side padding is computed per
     * layout instead.
     */
    private static final int PADDING_PHONE = (int)AndroidUtils.transform(10 * 1);
    private static final int PADDING_PAD = (int)AndroidUtils.transform(10 * 1);
    /**
     * Column width on pads; COLUMN_WIDTH_PHONE below is used on phones, and one of the two is
     * copied into mWidth.
     */
    private static final int COLUMN_WIDTH = (int)AndroidUtils.transform(185 * 1);
    private static final int COLUMN_WIDTH_PHONE = (int)AndroidUtils.transform(112);
    /**
     * Smallest gap allowed between columns; each layout method drops columns until its equal gaps
     * reach at least this size.
     */
    private static final int COLUMN_SPACE_MIN = (int)AndroidUtils.transform(5 * 1);
    /**
     * Vertical spacing between rows in every layout.
     */
    private int LINE_SPACE = (int)AndroidUtils.transform(10 * 1);


    /**
     * Created by the first setBooks call with a non-empty list; null before that and after
     * destory.
     */
    private BookAdapter1 mAdapter;
    /**
     * Fixed column width chosen in initialiseGridView and used in every column-count calculation.
     */
    private int mWidth;

    public SubModuleContentView1(Context context) {
        super(context);
        initialiseGridView(context);
        // Stores the context that setBooks later hands to the adapter.
        initialise(context);
    }

    private void initialiseGridView(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

		// 背景透明可以使imageview有白色变成透明色
        setCacheColorHint(Color.parseColor("#00000000"));
        if(DPSApplication.isPadTemp){
            mWidth = COLUMN_WIDTH;
        }else{
            mWidth = COLUMN_WIDTH_PHONE;
        }
        // NO_STRETCH (set below) keeps columns at exactly mWidth, so the width left over goes to
        // the computed padding and spacing.
        setColumnWidth(mWidth);
        // AUTO_FIT applies only until an orientation layout method sets an explicit count; an
        // orientation that is neither landscape nor portrait keeps it.
        setNumColumns(GridView.AUTO_FIT);
        setGravity(Gravity.CENTER);
        setSelector(context.getResources().getDrawable(R.color.transparent)); // 去掉gridview中点击item的背景
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(DPSApplication.isPadTemp){
                initLandScreenView();
            }else{
                initLandScreenViewCellphone();
            }
        }
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if(DPSApplication.isPadTemp){
                initPortScreenView();
            }else{
                initPortScreenViewCellphone();
            }
        }
        setStretchMode(GridView.NO_STRETCH);
        setVerticalScrollBarEnabled(false);
        // Pauses image loading while the grid scrolls or flings, so images load only once it is at
        // rest.
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

    }

    private void initialise(Context context) {
        mContext = context;
        mSp = mContext.getSharedPreferences("data", mContext.MODE_PRIVATE);
    }

    /**
     * Splits the screen into n columns of mWidth plus n+1 equal gaps, using the gap both as the
     * side padding and as the spacing between columns. For example, a 1280 px screen with 185 px
     * columns tries 5: (1280 - 925) / 6 = 59 px, which is at least the minimum, so there are five
     * columns with 59 px gaps.
     */
    protected void initLandScreenView() {
        int mPadding = 0;

        AndroidUtils.transform(55 * 1);
        AndroidUtils.transform(-1);

        int totalWidth = AndroidUtils.getScreenWidthAndHeight(getContext())[0];
        int columnCount = 5;
        // drop columns until the gaps between them reach the minimum spacing
        while ((float) (totalWidth - mWidth * columnCount) / (columnCount + 1) < COLUMN_SPACE_MIN) {
            columnCount--;
        }
        setNumColumns(columnCount);
        // With one column the padding stays 0, so there is no side padding and no horizontal
        // spacing.
        if(columnCount != 1)
        {
            mPadding = (totalWidth - mWidth * columnCount) / (columnCount + 1);
        }
        setPadding(mPadding, PADDING_PHONE, mPadding, PADDING_PHONE);
        setHorizontalSpacing(mPadding);
        setVerticalSpacing(LINE_SPACE);
        invalidate();
    }

    /**
     * Same calculation as the pad landscape layout, with mWidth holding the phone width. For
     * example, 1920 px with 112 px columns gives (1920 - 560) / 6 = 226 px gaps at five columns.
     */
    protected void initLandScreenViewCellphone() {
        int mPadding = 0;

        AndroidUtils.transform(-1);
        int totalWidth = AndroidUtils.getScreenWidthAndHeight(getContext())[0];
        int columnCount = 5;
        while ((float) (totalWidth - mWidth * columnCount) / (columnCount + 1) < COLUMN_SPACE_MIN) {
            columnCount--;
        }
        setNumColumns(columnCount);
        if(columnCount != 1)
        {
            mPadding = (totalWidth - mWidth * columnCount) / (columnCount + 1);
        }
        setPadding(mPadding, PADDING_PHONE, mPadding, PADDING_PHONE);
        setHorizontalSpacing(mPadding);
        setVerticalSpacing(LINE_SPACE);
        invalidate();
    }

    /**
     * Starts from at most four columns. Here integer division drops the fraction before the
     * comparison; for example, 800 px with 185 px columns gives (800 - 740) / 5 = 12 px gaps at
     * four columns.
     */
    protected void initPortScreenView() {
        int mPadding = 0;

        AndroidUtils.transform(50 * 1);
        AndroidUtils.transform(-1);

        int totalWidth = AndroidUtils.getScreenWidthAndHeight(getContext())[0];
        int columnCount = 4;
        while (((totalWidth - mWidth * columnCount) / (columnCount + 1)) < COLUMN_SPACE_MIN) {
            columnCount--;
        }
        setNumColumns(columnCount);
        if(columnCount != 1)
        {
            mPadding = (totalWidth - mWidth * columnCount) / (columnCount + 1);
        }
        setPadding(mPadding, PADDING_PHONE, mPadding, PADDING_PHONE);
        setHorizontalSpacing(mPadding);
        setVerticalSpacing(LINE_SPACE);
        invalidate();
    }

    /**
     * Starts from at most three columns. For example, 720 px with 112 px columns gives (720 - 336)
     * / 4 = 96 px gaps.
     */
    protected void initPortScreenViewCellphone() {
        int mPadding = 0;
        AndroidUtils.transform(-1);

        int totalWidth = AndroidUtils.getScreenWidthAndHeight(getContext())[0];
        int columnCount = 3;
        while (((totalWidth - mWidth * columnCount) / (columnCount + 1)) < COLUMN_SPACE_MIN) {
            columnCount--;
        }
        setNumColumns(columnCount);
        if(columnCount != 1)
        {
            mPadding = (totalWidth - mWidth * columnCount) / (columnCount + 1);
        }
        setPadding(mPadding, PADDING_PHONE, mPadding, PADDING_PHONE);
        setHorizontalSpacing(mPadding);
        setVerticalSpacing(LINE_SPACE);
        invalidate();
    }

    /**
     * True from the start of a measure pass until the next onLayout; the adapter receives every
     * change.
     */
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
     * Drops this view's own references to the click listener and adapter; a later setBooks call
     * builds a new adapter and registers the listener field as it then stands.
     */
    public void destory() {
        LogTag.i(TAG, "destory");
        mItemClickListener = null;
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    public void setBooks(ArrayList<SaleBook> books) {
        // A null or empty list returns at once and leaves the adapter showing its current items.
        if (books == null || books.size() == 0) {
            return;
        }
        for (SaleBook saleBook : books) {
            Log.i("setBookGroup", "===>>>group: book: " + saleBook.getSaleBookName());
        }
        if(mAdapter == null) {
            mAdapter = new BookAdapter1(mContext, books);
            setAdapter(mAdapter);
            // The click listener is registered only here, together with the first adapter.
            setOnItemClickListener(mItemClickListener);
        } else {
            mAdapter.setBooks(books);
        }

    }

    AdapterView.OnItemClickListener mItemClickListener =
            new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The adapter must have stored a BookViewHolder1 as each item view's tag; the
                    // cast depends on it.
                    BookViewHolder1 holder = (BookViewHolder1)view.getTag();
                    LogTag.i(TAG, "点击的position=" + position);
                    // Types 1 and 2 share the goods screen, which also receives the type; 3, 4 and
                    // 7 have their own screens, and any other type is ignored.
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
     * A null id means no navigation; otherwise it starts the screen with the "bookId" and
     * "bookType" extras.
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
     * The course screen receives its id under the key "id", not "bookId".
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
     * Chooses the layout with DPSApplication.isPad and leaves mWidth as set at construction;
     * values other than landscape or portrait change nothing.
     */
    public void onDirectionChanged(int direction) {
        if (direction == Configuration.ORIENTATION_LANDSCAPE) {
            if(DPSApplication.isPad){
                initLandScreenView();
            }else{
                initLandScreenViewCellphone();
            }
        }
        if (direction == Configuration.ORIENTATION_PORTRAIT) {
            if(DPSApplication.isPad){
                initPortScreenView();
            }else{
                initPortScreenViewCellphone();
            }
        }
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
