/*
 * A titled block of category labels laid out in a TableView of two or three columns, with an
 * optional button that expands or collapses the list. setTableData keeps the latest list and,
 * while collapsed, renders only the first defaultShowCount entries. addItems rebuilds every cell,
 * picking a line count per cell so all cells in one row get the same height, and pads a short last
 * row with invisible filler cells. Show-more clicks flip the expanded state and re-render from the
 * kept list, and label clicks report an index; both go through OnItemClickListener.
 */
package com.galvovex.dps.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;

import java.util.List;

public class CategorySecondLevelView extends RelativeLayout implements
        View.OnClickListener {

    public static final String TAG = "CategorySecondLevelView";
    /**
     * 12 dp in pixels, used as the top and bottom padding of every cell, e.g. 36 px at a density
     * of 3.
     */
    public final int DEFAULT_PADDING = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

    private TextView mTitleTv;

    private TextView mShowMoreTv;
    private TableView mTableView;

    /**
     * When false the list is always rendered in full and the show-more button is hidden.
     */
    private boolean hasShowMore = true;

    /**
     * Number of entries shown while collapsed; a change takes effect at the next setTableData.
     */
    private int defaultShowCount = 18;
    /**
     * True while expanded; only the show-more click toggles it.
     */
    private boolean isShowMore = false;


    /**
     * 2 selects the two-column line rules in addItems; any other value uses the three-column
     * rules.
     */
    private int mColumnCount = 2;

    public CategorySecondLevelView(Context context) {
        this(context, null);
    }

    public CategorySecondLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initEvent();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.category_second_level_view, this);
        mTitleTv = (TextView) findViewById(R.id.category_second_level_title);
        mShowMoreTv = (TextView) findViewById(R.id.category_second_level_show_more);
        if (DPSApplication.isPadTemp) {
            mTitleTv.setTextSize(15);
            mShowMoreTv.setTextSize(14);
        }

        mTableView = (TableView) findViewById(R.id.category_second_level_tv);

    }

    private void initEvent() {
        mShowMoreTv.setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setColumnCount(int count) {
        mColumnCount = count;
        if (mTableView != null) {
            mTableView.setColumnCount(count);
        }
    }
    private List<String> mTableData;
    public void setTableData(List<String> tableData) {
        // The latest non-null list is kept for show-more re-rendering. A null call renders nothing
        // and does not replace it.
        if(tableData!=null) {
            mTableData = tableData;
        }
        if(tableData==null) {
            return;
        }

        // Example: 25 entries with the defaults render 18 cells while collapsed and all 25 once
        // expanded; 10 entries render 10 either way.
        if (hasShowMore && !isShowMore) {
            if (tableData.size() > defaultShowCount) {
                // subList starts at 0, so each cell's tag still matches its position in the full
                // kept list.
                addItems(tableData.subList(0, defaultShowCount));
            } else {
                addItems(tableData);
            }
        } else {
            addItems(tableData);
        }

    }

    private void addItems(List<String> dataList) {
        if (dataList == null) {
            return;
        }
        // Every call rebuilds the table from scratch; an empty list leaves it empty with no
        // fillers.
        mTableView.removeAllViews();
        int length = dataList.size();
        for (int i = 0; i < dataList.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setTextColor(getResources().getColor(
                    R.color.category_default_text_color));
            tv.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
            tv.setBackgroundColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            // Line counts come from the longest text in the cell's row so all cells in that row
            // share one height: in two columns more than 12 characters means 2 lines, in three
            // columns more than 16 means 3 and more than 8 means 2.
            if (mColumnCount == 2) {
                switch (i % 2) {
                    //居左
                    case 0:
                        // Example: a row holding a 5-character and a 14-character name gives both
                        // cells 2 lines.
                        if (length == i + 1) {// 为最后一个，不管按照字数都最多两行
                            if (dataList.get(i).length() > 12) { // 最多显示2行
                                tv.setLines(2);
                            } else {
                                tv.setLines(1);
                            }

                        } else if (length > i + 1) { // 不为最后一个
                            if (dataList.get(i).length() > 12 || dataList.get(i + 1).length() > 12) { // 最多显示2行，与该行最长的一个字数来定
                                tv.setLines(2);
                            } else {
                                tv.setLines(1);
                            }
                        }
                        break;
                    //居右
                    case 1:
                        // i is odd here, so i - 1 is always the left cell of the same row.
                        if (dataList.get(i - 1).length() > 12
                                || dataList.get(i).length() > 12) {
                            tv.setLines(2);
                        } else {
                            tv.setLines(1);
                        }
                        break;
                }
            } else {//3列
                switch (i % 3) {
                    case 0://最左边
                        // Only cells that exist to the right are looked at: the last entry alone,
                        // the second-last with one neighbour, otherwise the full row of three.
                        if (i + 1 == length) {//为最后一个，判断行数
                            if (dataList.get(i).length() > 16) { // 最多显示3行
                                tv.setLines(3);
                            } else if (dataList.get(i).length() > 8) {
                                tv.setLines(2);
                            } else {
                                tv.setLines(1);
                            }
                        } else if (i + 2 == length) {//为倒数第二位
                            if (dataList.get(i).length() > 16 || dataList.get(i + 1).length() > 16) { // 最多显示3行，与该行可能的最长的一个字数来定
                                tv.setLines(3);
                            } else if (dataList.get(i).length() > 8 || dataList.get(i + 1).length() > 8) {
                                tv.setLines(2);
                            } else {
                                tv.setLines(1);
                            }
                        } else {//既不为最后一个，也不为倒数第二个
                            if (dataList.get(i).length() > 16 || dataList.get(i + 1).length() > 16 || dataList.get(i + 2).length() > 16) { // 最多显示3行，与该行可能的最长的一个字数来定
                                tv.setLines(3);
                            } else if (dataList.get(i).length() > 8 || dataList.get(i + 1).length() > 8 || dataList.get(i + 2).length() > 8) {
                                tv.setLines(2);
                            } else {
                                tv.setLines(1);
                            }
                        }

                        break;
                    case 1://中间一列
                        // A middle cell always has its left neighbour at i - 1; the right one is
                        // checked only when it exists.
                        if (i + 1 == length) {//为最后一个，判断行数
                            if (dataList.get(i).length() > 16 || dataList.get(i - 1).length() > 16) { // 最多显示3行，与该行可能的最长的一个字数来定
                                tv.setLines(3);
                            } else if (dataList.get(i).length() > 8 || dataList.get(i - 1).length() > 8) {
                                tv.setLines(2);
                            } else {
                                tv.setLines(1);
                            }
                        } else {//不为最后一个，判断行数
                            if (dataList.get(i).length() > 16 || dataList.get(i + 1).length() > 16 || dataList.get(i - 1).length() > 16) { // 最多显示3行，与该行可能的最长的一个字数来定
                                tv.setLines(3);
                            } else if (dataList.get(i).length() > 8 || dataList.get(i + 1).length() > 8 || dataList.get(i - 1).length() > 8) {
                                tv.setLines(2);
                            } else {
                                tv.setLines(1);
                            }
                        }
                        break;
                    case 2://最后一列
                        // A right-hand cell has i of at least 2, so both row neighbours exist.
                        if (dataList.get(i).length() > 16 || dataList.get(i - 1).length() > 16 || dataList.get(i - 2).length() > 16) { // 最多显示3行，与该行由上一行带来的字数来定
                            tv.setLines(3);
                        } else if (dataList.get(i).length() > 8 || dataList.get(i - 1).length() > 8 || dataList.get(i - 2).length() > 8) {
                            tv.setLines(2);
                        } else {
                            tv.setLines(1);
                        }
                        break;
                }
            }
            tv.setText(dataList.get(i));
            // The tag carries the cell's index, which onClick reads to report which entry was
            // tapped.
            tv.setTag(i);
            if (DPSApplication.isPadTemp) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            mTableView.addView(tv);
            tv.setOnClickListener(this);
        }
        // 最后一行不满时，用占位项补齐
        int remainder = dataList.size() % mTableView.getColumnCount();
        // remainder counts the real cells in the last row, using the table's own column count,
        // e.g. 7 entries in 3 columns leave 1, so 2 fillers are added.
        if (remainder != 0) {
            for (int i = remainder; i < mTableView.getColumnCount(); i++) {
                TextView tv = new TextView(getContext());
                tv.setPadding(0, DEFAULT_PADDING, 0, DEFAULT_PADDING);
                tv.setBackgroundColor(Color.WHITE);
                // Filler text is white on a white background, so the cell takes up space without
                // showing; fillers get no tag and no click listener.
                tv.setText("kongde");
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                if (DPSApplication.isPadTemp) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }

                // Each filler copies the line count the last row's real cells got, so the row
                // keeps one height.
                if (mColumnCount == 2) {
                    if (remainder == 1) {
                        if (dataList.get(length - 1).length() > 12) { // 最多显示2行
                            tv.setLines(2);
                        } else {
                            tv.setLines(1);
                        }
                    }
                } else {
                    if (remainder == 1) {//缺两个位置，都是最后一个
                        if (dataList.get(length - 1).length() > 16) { // 最多显示3行
                            tv.setLines(3);
                        } else if (dataList.get(length - 1).length() > 8) {
                            tv.setLines(2);
                        } else {
                            tv.setLines(1);
                        }
                    } else {
                        // Remainder 2: the single filler follows the longer of the last two
                        // entries.
                        if (dataList.get(length - 1).length() > 16 || dataList.get(length - 2).length() > 16) { // 最多显示3行，与该行可能的最长的一个字数来定
                            tv.setLines(3);
                        } else if (dataList.get(length - 1).length() > 8 || dataList.get(length - 2).length() > 8) {
                            tv.setLines(2);
                        } else {
                            tv.setLines(1);
                        }
                    }
                }

                mTableView.addView(tv);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Without a listener no click is handled, including the show-more toggle.
        if (listener != null) {
            if (view.getId() == R.id.category_second_level_show_more) {
                if (isShowMore) {// 收起
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.categoty_down_arrow);
                    // setCompoundDrawables draws with the drawable's current bounds, so they are
                    // set from its minimum size first; empty bounds would draw nothing.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mShowMoreTv.setCompoundDrawables(null, null, drawable,
                            null);
                    mShowMoreTv.setText("展开更多");
                } else {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.category_up_arrow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mShowMoreTv.setCompoundDrawables(null, null, drawable,
                            null);
                    mShowMoreTv.setText("收起");
                }
                // The flag flips before re-rendering so setTableData sees the new state;
                // mTableData is the last non-null list, and if none was ever set nothing is
                // rendered.
                isShowMore = !isShowMore;

                setTableData(mTableData);
                listener.onShowMoreClick(view);
            } else {
                // Only views tagged with an Integer index by addItems are reported; others are
                // ignored.
                int index = -1;
                if (view.getTag() instanceof Integer) {
                    index = (Integer) view.getTag();
                }
                if (index != -1) {
                    listener.onTableClick(this, view, index);
                }
            }
        }
    }

    public void setHasShowMore(boolean flag) {
        hasShowMore = flag;
        // The rendering mode changes only at the next setTableData; the cells already shown stay
        // as they are.
        mShowMoreTv.setVisibility(flag ? VISIBLE : GONE);
    }

    public void setDefaultShowCount(int count) {
        defaultShowCount = count;
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onShowMoreClick(View target);

        public void onTableClick(View parent, View target, int index);

    }

}
