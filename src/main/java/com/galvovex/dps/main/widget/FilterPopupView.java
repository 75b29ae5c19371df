/*
 * Builds a drop-down popup with a three-column grid of selectable resource-type labels and reset
 * and confirm buttons, and tracks which grid positions are picked. setTableData takes a list of
 * ResTypeBean, seeds the picked positions from each bean's isSelect flag and redraws the grid.
 * Tapping a label toggles its position in selectTabs and its selected look. Reset clears the
 * flags, the view selection and selectTabs together, then calls onReset; confirm hands selectTabs
 * to onSure. showPopup anchors the window below a view, and any dismissal calls the listener's
 * onDismiss.
 */
package com.galvovex.dps.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.ResTypeBean;
import com.galvovex.dps.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类筛选弹框
 *
 */
public class FilterPopupView implements View.OnClickListener {

    public static final String TAG = FilterPopupView.class.getSimpleName();

    /**
     * 10 units passed through AndroidUtils.transform, used as padding on all four sides of each
     * cell and each filler.
     */
    public final int DEFAULT_PADDING = AndroidUtils.transform(10);

    /**
     * Created once in initLayout; releaseRes sets it back to null.
     */
    private PopupWindow mPopupWindow;

    private Context mContext;

    /*** 布局生成器 */
    private LayoutInflater mInflater;

    /*** 弹框内容父布局 */
    private LinearLayout mTopLayout;

    /*** 表格布局 */
    private TableView mTableView;

    /*** 表格数据 */
    private List<ResTypeBean> mTableData;

    private TextView mReset;
    private TextView mSure;

    /**
     * Receives reset, confirm and dismiss events; every call site checks it for null first.
     */
    private OnFilterClickListener listener;

    /*** 选中的标签位置 */
    private List<Integer> selectTabs;

    /*** 表格列数 */
    private int mColumnCount = 3;

    /**
     * flag false removes the root layout's padding. Both lists start empty, so the reset and
     * toggle paths work before any data arrives.
     */
    public FilterPopupView(Context context, boolean flag) {
        mTableData = new ArrayList<>();
        selectTabs = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initLayout(flag);
    }

    /**
     * 初始化
     */
    private void initLayout(boolean flag) {
        // Inflated without a parent, so the layout's root params are ignored and the window's
        // WRAP_CONTENT size applies.
        View convertView = mInflater.inflate(R.layout.popup_goods_filter,
                null);
        if (mPopupWindow == null) {
            // Focusable window; together with the background set below, this lets a back press or
            // an outside touch dismiss it.
            mPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // A non-null background is needed for outside-touch dismissal on older platform levels.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        mTopLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
        if (!flag) {
            mTopLayout.setPadding(0, 0, 0, 0);
        }
        mTableView = (TableView) convertView.findViewById(R.id.tableview);
        // mColumnCount gives three columns; addItems groups rows with a literal i % 3, so the two
        // must agree.
        mTableView.setColumnCount(mColumnCount);
        mTableView.setHorizontalSpace(AndroidUtils.transform(10));
        mTableView.setVerticalSpace(AndroidUtils.transform(10));

        mReset = (TextView) convertView.findViewById(R.id.tv_reset);
        mSure = (TextView) convertView.findViewById(R.id.tv_sure);
        mSure.setText("确定");
        mSure.setOnClickListener(this);
        mReset.setOnClickListener(this);
    }

    /**
     * Clears the selection in each place it is held: the beans' isSelect flags, the selected state
     * of every child view (fillers included), and selectTabs.
     */
    private void setReset() {
        if (mTableData != null && mTableData.size() > 0) {
            for (ResTypeBean items : mTableData) {
                items.isSelect = false;
            }
        }

        if (mTableView != null) {
            int itemSize = mTableView.getChildCount();
            for (int i = 0; i < itemSize; i++) {
                mTableView.getChildAt(i).setSelected(false);
            }
        }

        if (selectTabs != null) {
            selectTabs.clear();
        }
    }


    @Override
    public void onClick(View v) {
        // Reset and confirm share this listener, so it dispatches on view id; neither branch
        // dismisses the window.
        int id = v.getId();
        if (id == R.id.tv_reset) {
            setReset();
            if (listener != null) {
                listener.onReset();
            }
        } else if (id == R.id.tv_sure) {
            if (listener != null) {
                // Passes the live selectTabs list rather than a copy, so later taps change what
                // the receiver holds.
                listener.onSure(selectTabs);
            }
        }
    }

    /**
     * 打开popupwindow
     */
    public void showPopup(View v) {
        // The -1 vertical offset makes the popup's top overlap the anchor's bottom edge by one
        // pixel.
        mPopupWindow.showAsDropDown(v, 0, -1);
    }

    public void closePopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }


    /**
     * Drops the window reference; closePopupWindow then does nothing because of its null check.
     */
    public void releaseRes(){
        mPopupWindow = null;
    }

    /**
     * set 表格布局里面的数据
     */
    public void setTableData(List<ResTypeBean> list) {
        // Keeps the caller's list by reference, so setReset's flag changes show up in that list
        // too. A null list is stored and returns early, leaving the old cells and selectTabs as
        // they were. Otherwise selectTabs is rebuilt from isSelect before the redraw; e.g. flags
        // false, true, true give [1, 2].
        if ((this.mTableData = list) == null) {
            return;
        }
        selectTabs.clear();
        for (int i = 0; i < mTableData.size(); i++) {
            if (mTableData.get(i).isSelect) {
                selectTabs.add(i);
            }
        }
        addItems(list);
    }

    /**
     * Builds one cell per bean showing its goods form alias, three to a row. Line counts follow
     * the longest alias in the row: more than 16 characters gives 3 lines and anything shorter
     * gives 2, so no cell is shorter than two lines. Example: a row with aliases of 5, 12 and 20
     * characters gets 3 lines in all three cells.
     */
    @SuppressLint("NewApi")
    private void addItems(List<ResTypeBean> datas) {
        if (datas == null) {
            return;
        }
        mTableView.removeAllViews();
        int size = datas.size();
        for (int i = 0; i < datas.size(); i++) {
            TextView itemTxt = new TextView(mContext);
            itemTxt.setTextColor(mContext.getResources().getColor(R.color.category_default_text_color));
            itemTxt.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
            // Context.getDrawable exists from API 21, and older levels go through Resources; the
            // NewApi suppression on the method silences lint for the newer branch.
            itemTxt.setBackground(Build.VERSION.SDK_INT>=21 ? mContext.getDrawable(R.drawable.popup_category_filter_selecter):mContext.getResources().getDrawable(R.drawable.popup_category_filter_selecter));
            itemTxt.setGravity(Gravity.CENTER);

            // The selected state drives the selector background, so beans already picked appear
            // picked as soon as the grid is drawn.
            if (datas.get(i).isSelect) {
                itemTxt.setSelected(true);
            } else {
                itemTxt.setSelected(false);
            }

            // 同一行的单元格按该行最长的文字统一行数
            switch (i % 3) {
                // Row start: looks ahead at up to two items and stops where the list ends.
                case 0: {
                    int sentenceOne = i + 1;
                    /**
                     * 判断句点是否到最后
                     */
                    if (sentenceOne == size) {
                        if (datas.get(i).resType.getGoods_form_alias().length() > 16) {
                            itemTxt.setLines(3);
                        } else if (datas.get(i).resType.getGoods_form_alias().length() > 8) {
                            itemTxt.setLines(2);
                        } else {
                            itemTxt.setLines(2);
                        }
                    } else {
                        int sentenceTwo = i + 2;
                        if (sentenceTwo == size) {
                            if (datas.get(i).resType.getGoods_form_alias().length() > 16 || datas.get(sentenceOne).resType.getGoods_form_alias().length() > 16) {
                                itemTxt.setLines(3);
                            } else if (datas.get(i).resType.getGoods_form_alias().length() > 8 || datas.get(sentenceOne).resType.getGoods_form_alias().length() > 8) {
                                itemTxt.setLines(2);
                            } else {
                                itemTxt.setLines(2);
                            }
                        } else {
                            if (datas.get(i).resType.getGoods_form_alias().length() > 16 || datas.get(sentenceOne).resType.getGoods_form_alias().length() > 16 || datas.get(sentenceTwo).resType.getGoods_form_alias().length() > 16) {
                                itemTxt.setLines(3);
                            } else if (datas.get(i).resType.getGoods_form_alias().length() > 8 || datas.get(sentenceOne).resType.getGoods_form_alias().length() > 8 || datas.get(sentenceTwo).resType.getGoods_form_alias().length() > 8) {
                                itemTxt.setLines(2);
                            } else {
                                itemTxt.setLines(2);
                            }
                        }
                    }
                    break;
                }
                // Middle cell: looks back one, and ahead one unless it is the last item.
                case 1: {
                    int sentenceOne = i + 1;
                    if (sentenceOne == size) {
                        if (datas.get(i).resType.getGoods_form_alias().length() > 16 || datas.get(i - 1).resType.getGoods_form_alias().length() > 16) {
                            itemTxt.setLines(3);
                        } else if (datas.get(i).resType.getGoods_form_alias().length() > 8 || datas.get(i - 1).resType.getGoods_form_alias().length() > 8) {
                            itemTxt.setLines(2);
                        } else {
                            itemTxt.setLines(2);
                        }
                    } else {
                        if (datas.get(i).resType.getGoods_form_alias().length() > 16 || datas.get(i + 1).resType.getGoods_form_alias().length() > 16 || datas.get(i - 1).resType.getGoods_form_alias().length() > 16) {
                            itemTxt.setLines(3);
                        } else if (datas.get(i).resType.getGoods_form_alias().length() > 8 || datas.get(i + 1).resType.getGoods_form_alias().length() > 8 || datas.get(i - 1).resType.getGoods_form_alias().length() > 8) {
                            itemTxt.setLines(2);
                        } else {
                            itemTxt.setLines(2);
                        }
                    }
                    break;
                }
                // Row end: both earlier items of the row exist, so it only looks back.
                case 2:
                    if (datas.get(i).resType.getGoods_form_alias().length() > 16 || datas.get(i - 1).resType.getGoods_form_alias().length() > 16 || datas.get(i - 2).resType.getGoods_form_alias().length() > 16) {
                        itemTxt.setLines(3);
                    } else if (datas.get(i).resType.getGoods_form_alias().length() > 8 || datas.get(i - 1).resType.getGoods_form_alias().length() > 8 || datas.get(i - 2).resType.getGoods_form_alias().length() > 8) {
                        itemTxt.setLines(2);
                    } else {
                        itemTxt.setLines(2);
                    }
                    break;
            }
            itemTxt.setText(datas.get(i).resType.getGoods_form_alias());
            // mTableClickListener reads this index tag back as the selection position.
            itemTxt.setTag(Integer.valueOf(i));
            itemTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

            mTableView.addView(itemTxt);
            itemTxt.setOnClickListener(mTableClickListener);
        }


        /**
         * 构造空格
         */
        int columnCount = mTableView.getColumnCount();
        // Items in the last, partial row: 1 adds two fillers sized from the last alias, and 2 adds
        // one filler sized from the last two. Example: 7 items give 7 % 3 = 1.
        int emptyNum = datas.size() % columnCount;
        if (emptyNum != 0) {
            for (int i = emptyNum; i < columnCount; i++) {
                TextView empty=new TextView(mContext);
                empty.setPadding(DEFAULT_PADDING,DEFAULT_PADDING,DEFAULT_PADDING,DEFAULT_PADDING);
                empty.setBackgroundColor(Color.WHITE);
                // White text on white keeps the filler invisible while it still takes the height
                // of a real label.
                empty.setText("kongde");
                empty.setTextColor(mContext.getResources().getColor(R.color.white));
                empty.setGravity(Gravity.CENTER);
                empty.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                // The filler is disabled, untagged and has no click listener, so it never enters
                // the selection.
                empty.setEnabled(false);

                if (emptyNum==1){
                    if (datas.get(size-1).resType.getGoods_form_alias().length()>16){
                        empty.setLines(3);
                    }else if (datas.get(size-1).resType.getGoods_form_alias().length()>8){
                        empty.setLines(2);
                    }else {
                        empty.setLines(2);
                    }
                }else {
                    if (datas.get(size-1).resType.getGoods_form_alias().length()>16||datas.get(size-2).resType.getGoods_form_alias().length()>16){
                        empty.setLines(3);
                    }else if (datas.get(size-1).resType.getGoods_form_alias().length()>8||datas.get(size-2).resType.getGoods_form_alias().length()>8){
                        empty.setLines(2);
                    }else {
                        empty.setLines(2);
                    }
                }

                mTableView.addView(empty);
            }
        }
    }


    /**
     * Toggles one cell: its position goes into or out of selectTabs, and the view's selected state
     * follows. The beans' isSelect flags are not changed here, so a later setTableData with the
     * same beans restores their earlier flags.
     */
    View.OnClickListener mTableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = -1;
            if (v.getTag() instanceof Integer) {
                position = (int) v.getTag();
            }
            if (position != -1) {
                // Once a null list has been set, taps return without toggling.
                if (mTableData == null) {
                    return;
                }

                if (selectTabs.contains(position)) {
                    // The boxed Integer calls remove(Object), which removes by value; remove(int)
                    // would remove by index. Example: with [0, 2], tapping cell 2 leaves [0],
                    // whereas remove(2) would index past the end.
                    selectTabs.remove(new Integer(position));
                    v.setSelected(false);
                } else {
                    selectTabs.add(position);
                    v.setSelected(true);
                }
            }
        }
    };


    /**
     * onSure gets the picked positions as indices into the list last passed to setTableData;
     * onDismiss fires however the window closes.
     */
    public interface OnFilterClickListener {
        void onTableClick(View view, int position);

        void onSure(List<Integer> selectTagId);

        void onReset();

        void onDismiss();
    }


    /**
     * Replaces any earlier listener; passing null silences every callback.
     */
    public void setOnFilterClickListener(OnFilterClickListener l) {
        listener = l;
    }
}
