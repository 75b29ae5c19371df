/*
 * Shows a list of strings as a four-column grid of centered, tappable white text cells in a
 * grey-backed TableView, and reports taps by item position. setTableData rebuilds the grid on each
 * call. It gives every cell in a run of four the same line count, taken from the longest text in
 * that run, then pads the last partial row with invisible filler cells of the same height. Each
 * real cell carries its list index as its tag. onClick reads that tag back and passes it to the
 * listener set through setOnItemClickListener, and taps are ignored while no listener is set.
 */
package com.galvovex.dps.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

import java.util.List;

public class CategoryThirdLevelView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = CategoryThirdLevelView.class.getSimpleName();

    /**
     * 12dp converted to pixels for the current screen density, used as the top and bottom padding
     * of every cell; field initializers run after the RelativeLayout constructor returns, so
     * getResources() is already usable here.
     */
    public final int DEFAULT_PADDING=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,12,getResources().getDisplayMetrics());

    /*** 表格布局 */
    private TableView mTableView;

    /**
     * Receives cell taps; while it is null, onClick does nothing.
     */
    private OnItemClickListener listener;

    /**
     * Code-created form; delegates so both constructors share one setup path.
     */
    public CategoryThirdLevelView(Context context) {
        this(context, null);
    }

    /**
     * The table is created here, so it exists before any call to setTableData.
     */
    public CategoryThirdLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initEvent();
    }

    private void initView(Context context) {
        mTableView = new TableView(context);
        // The i % 4 grouping in setTableData is written as a literal, so changing the count here
        // alone would put line counts out of step with the rows.
        mTableView.setColumnCount(4);
        mTableView.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Fills the parent's width and wraps its height to the rows it holds.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTableView, params);
    }

    private void initEvent() {

    }

    /**
     * Replaces all cells with one per string, in list order, grouped in runs of four by index to
     * match the columns. Line counts follow the longest text in the run: more than 14 characters
     * gives 3 lines, more than 7 gives 2, otherwise 1. An empty list leaves the table empty and
     * adds no fillers.
     */
    public void setTableData(List<String> datas) {
        // Drops cells and fillers from any earlier call, so tags restart at index zero.
        mTableView.removeAllViews();
        int size = datas.size();
        for (int i = 0; i < datas.size(); i++) {
            TextView itemTxt = new TextView(getContext());
            itemTxt.setTextColor(getResources().getColor(R.color.category_default_text_color));
            itemTxt.setPadding(0,DEFAULT_PADDING,0,DEFAULT_PADDING);
            itemTxt.setBackgroundColor(Color.WHITE);
            itemTxt.setGravity(Gravity.CENTER);


            // 同一行的单元格按该行最长的文字统一行数
            switch (i % 4) {
                // Row start: looks ahead at up to three following items and stops where the list
                // ends, so a short last row never reads past size.
                case 0: {
                    int sentenceOne = i + 1;
                    /**
                     * 判断句点是否到最后
                     */
                    if (sentenceOne == size) {
                        if (datas.get(i).length() > 14) {
                            itemTxt.setLines(3);
                        } else if (datas.get(i).length() > 7) {
                            itemTxt.setLines(2);
                        } else {
                            itemTxt.setLines(1);
                        }
                    } else {
                        int sentenceTwo = i + 2;
                        if (sentenceTwo == size) {
                            if (datas.get(i).length() > 14 || datas.get(sentenceOne).length() > 14) {
                                itemTxt.setLines(3);
                            } else if (datas.get(i).length() > 7 || datas.get(sentenceOne).length() > 7) {
                                itemTxt.setLines(2);
                            } else {
                                itemTxt.setLines(1);
                            }
                        } else {
                            int sentenceThree = i + 3;
                            if (sentenceThree == size) {
                                if (datas.get(i).length() > 14 || datas.get(sentenceOne).length() > 14 || datas.get(sentenceTwo).length() > 14) {
                                    itemTxt.setLines(3);
                                } else if (datas.get(i).length() > 7 || datas.get(sentenceOne).length() > 7 || datas.get(sentenceTwo).length() > 7) {
                                    itemTxt.setLines(2);
                                } else {
                                    itemTxt.setLines(1);
                                }
                            } else {
                                // Full row, e.g. lengths 3, 9, 5, 2: none exceeds 14 but 9 exceeds
                                // 7, so this cell gets 2 lines, and the other three cells of the
                                // row reach the same answer.
                                if (datas.get(i).length() > 14 || datas.get(sentenceOne).length() > 14 || datas.get(sentenceTwo).length() > 14 || datas.get(sentenceThree).length() > 14) {
                                    itemTxt.setLines(3);
                                } else if (datas.get(i).length() > 7 || datas.get(sentenceOne).length() > 7 || datas.get(sentenceTwo).length() > 7 || datas.get(sentenceThree).length() > 7) {
                                    itemTxt.setLines(2);
                                } else {
                                    itemTxt.setLines(1);
                                }
                            }
                        }
                    }
                    break;
                }
                // Second cell: looks back one and ahead up to two, first checking whether the list
                // ends after i + 1 and then whether it ends at i.
                case 1:
                    int sentenceTwo = i + 2;
                    if (sentenceTwo == size) {
                        if (datas.get(i).length() > 14 || datas.get(i + 1).length() > 14 || datas.get(i - 1).length() > 14) {
                            itemTxt.setLines(3);
                        } else if (datas.get(i).length() > 7 || datas.get(i + 1).length() > 7 || datas.get(i - 1).length() > 7) {
                            itemTxt.setLines(2);
                        } else {
                            itemTxt.setLines(1);
                        }
                    } else {
                        int sentenceOne = i + 1;
                        if (sentenceOne == size) {
                            if (datas.get(i).length() > 14 || datas.get(i - 1).length() > 14) {
                                itemTxt.setLines(3);
                            } else if (datas.get(i).length() > 7 || datas.get(i - 1).length() > 7) {
                                itemTxt.setLines(2);
                            } else {
                                itemTxt.setLines(1);
                            }
                        } else {
                            if (datas.get(i).length() > 14 || datas.get(i + 1).length() > 14 || datas.get(i - 1).length() > 14 || datas.get(i + 2).length() > 14) {
                                itemTxt.setLines(3);
                            } else if (datas.get(i).length() > 7 || datas.get(i + 1).length() > 7 || datas.get(i - 1).length() > 7 || datas.get(i + 2).length() > 7) {
                                itemTxt.setLines(2);
                            } else {
                                itemTxt.setLines(1);
                            }
                        }
                    }
                    break;
                // Third cell: looks back two, and ahead one unless it is the last item.
                case 2:
                    int sentence = i + 1;
                    if (sentence==size){
                        if (datas.get(i).length()>14 || datas.get(i-1).length()>14||datas.get(i-2).length()>14){
                            itemTxt.setLines(3);
                        }else if(datas.get(i).length()>7 || datas.get(i-1).length()>7||datas.get(i-2).length()>7){
                            itemTxt.setLines(2);
                        }else {
                            itemTxt.setLines(1);
                        }
                    }else {
                        if (datas.get(i).length()>14 || datas.get(i-1).length()>14||datas.get(i-2).length()>14||datas.get(i+1).length()>14){
                            itemTxt.setLines(3);
                        }else if(datas.get(i).length()>7 || datas.get(i-1).length()>7||datas.get(i-2).length()>7||datas.get(i+1).length()>7){
                            itemTxt.setLines(2);
                        }else {
                            itemTxt.setLines(1);
                        }
                    }
                    break;
                // Last cell of a full row: all four items of its row exist, so it only looks back.
                case 3:
                    if (datas.get(i).length() > 14 || datas.get(i - 1).length() > 14 || datas.get(i - 2).length() > 14 || datas.get(i - 3).length() > 14) {
                        itemTxt.setLines(3);
                    } else if (datas.get(i).length() > 7 || datas.get(i - 1).length() > 7 || datas.get(i - 2).length() > 7 || datas.get(i - 3).length() > 7) {
                        itemTxt.setLines(2);
                    } else {
                        itemTxt.setLines(1);
                    }
                    break;
            }

            itemTxt.setText(datas.get(i));
            // This index tag is what onClick turns back into a position.
            itemTxt.setTag(Integer.valueOf(i));
            // setLines fixes the height in lines of this 12sp text, so cells given the same count
            // get the same height.
            itemTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

            mTableView.addView(itemTxt);
            itemTxt.setOnClickListener(this);
        }


        /**
         * 构造空格
         */
        int columnCount = mTableView.getColumnCount();
        // Number of items in the last, partial row; zero means every row is full and no filler is
        // added. Example: 6 items give 6 % 4 = 2, so the loop adds fillers for columns 2 and 3.
        int emptyNum = datas.size() % columnCount;
        if (emptyNum != 0) {
            for (int i = emptyNum; i < columnCount; i++) {
                TextView empty=new TextView(getContext());
                empty.setPadding(0,DEFAULT_PADDING,0,DEFAULT_PADDING);
                empty.setBackgroundColor(Color.WHITE);
                // Filler text in white on a white background stays invisible but still takes up
                // line height like real text; fillers get no tag and no click listener.
                empty.setText("kongde");
                empty.setTextColor(getResources().getColor(R.color.white));
                empty.setGravity(Gravity.CENTER);
                empty.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

                // Filler height copies the real cells of its row: with 3 items in the last row it
                // checks the last three strings, with 2 the last two, and with 1 only the last
                // one.
                if (emptyNum==3){
                    if (datas.get(size-1).length()>14||datas.get(size-2).length()>14||datas.get(size-3).length()>14){
                        empty.setLines(3);
                    }else if (datas.get(size-1).length()>7||datas.get(size-2).length()>7||datas.get(size-3).length()>7){
                        empty.setLines(2);
                    }else {
                        empty.setLines(1);
                    }
                }else if (emptyNum==2){
                    if (datas.get(size-1).length()>14||datas.get(size-2).length()>14){
                        empty.setLines(3);
                    }else if (datas.get(size-1).length()>7||datas.get(size-2).length()>7){
                        empty.setLines(2);
                    }else {
                        empty.setLines(1);
                    }
                }else {
                    if (datas.get(size-1).length()>14){
                        empty.setLines(3);
                    }else if (datas.get(size-1).length()>7){
                        empty.setLines(2);
                    }else {
                        empty.setLines(1);
                    }
                }

                mTableView.addView(empty);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only views with an Integer tag, which means real cells, give a position; -1 marks
        // anything else, so the listener is not called for it.
        if (listener != null) {
            int position = -1;
            if (v.getTag() instanceof Integer) {
                position = (int) v.getTag();
            }
            if (position != -1) {
                listener.onTableClick(v, position);
            }
        }
    }

    /**
     * Callback for cell taps; position is the index into the list last passed to setTableData.
     */
    public interface OnItemClickListener {
        void onTableClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }
}
