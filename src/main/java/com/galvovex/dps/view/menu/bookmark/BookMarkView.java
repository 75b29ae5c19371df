/*
 * Shows a fixed-size popup that lists the current user's page bookmarks for the current book and
 * lets the user add or remove a bookmark on the page being read. The user and book ids are read
 * once from the "data" shared preferences. show() then checks the database for a mark on the given
 * page, fills the inner adapter with every page mark and anchors the popup below a view. The
 * single button toggles between adding a mark when the page has none and deleting that page's
 * marks, keeping the list, the database, the button image and the reader's page and top-menu
 * indicators in step.
 */
package com.galvovex.dps.view.menu.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.db.cf.business.MarkSQLiteDatabase;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.ComparatorByPageNum;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/*
 * BookMarkView
 * 文件描述：书签页
 */
public class BookMarkView {
    /**
     * Popup size, each passed through AndroidUtils.transform; both values are fixed once when the
     * class loads.
     */
    private static final int WIDTH = AndroidUtils.transform(255);
    private static final int HEIGHT = AndroidUtils.transform(360);

    private PopupWindow mPopupWindow;
    private Context mContext;
    private Button mButton;
    private View mBaseView;
    private ListView mListView;

    /**
     * Snapshots taken in the constructor and used by every query and insert, so later changes to
     * the preferences are not seen by this instance; a missing key leaves null.
     */
    private String mUserId;
    private String mBookId;
    private MarkSQLiteDatabase mMarkSQLiteDatabase = null;
    private MarkAdapter mMarkAdapter = null;
    /**
     * Whether the page given to the latest show() has a mark. It decides whether the button adds
     * or deletes and which image it shows, and the adapter flips it after a successful add or
     * delete.
     */
    private boolean mHasRecord = false;
    private MarkListener mMarkListener = null;

    public BookMarkView(Context context) {
        this.mContext = context;
        SharedPreferences pmpsharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        mUserId = pmpsharedPreferences.getString("user_id", null);
        mBookId = pmpsharedPreferences.getString("bookID", null);

        // Builds the popup, list, adapter and database helper once; show() only refreshes their
        // contents.
        initViews();
    }

    /**
     * 初始化参数
     */
    private void initViews() {
        mPopupWindow = new PopupWindow(mContext);

        // 加载布局
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's explicit width and height below set its size.
        View view = inflater.inflate(R.layout.book_mark_dialog, null);
        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(WIDTH);
        mPopupWindow.setHeight(HEIGHT);
        mPopupWindow.setOutsideTouchable(false);
        // Focusable lets the popup take focus and key events while it is shown.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bookmark_bg_new));
        mListView = (ListView) view.findViewById(R.id.marklist);
        mPopupWindow.update();
        mButton = (Button) view.findViewById(R.id.addmark);

        // 实例化当前书籍书签数据库操作类
        mMarkSQLiteDatabase = new MarkSQLiteDatabase(mContext);
        mMarkAdapter = new MarkAdapter(mContext);
        mListView.setAdapter(mMarkAdapter);

        // 增删按钮监听
        mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 设置书签
                mMarkAdapter.onClickAddOrDeleteMarkBtn(!mHasRecord);
            }
        });
    }

    public boolean hasBookMarkInPage(int mPagenum) {
        // Asks the database whether this user and book have a page mark on the given page number;
        // null ids from missing preferences are passed on unchanged.
        return mMarkSQLiteDatabase.hasPageMark(mUserId, mBookId, mPagenum);
    }

    /**
     * 初始化增删按钮状态
     */
    private void refreshButtonState(boolean isAddHighLight) {
        // True selects the delete image because the page is already marked; false selects the add
        // image.
        if (isAddHighLight) {
            mButton.setBackgroundResource(R.drawable.book_bookshelf_bar_delete_h);
        } else {
            mButton.setBackgroundResource(R.drawable.bookmark_add);
        }
    }

    /**
     * 显示书签列表
     *
     */
    public void show(View baseview, int pagenum) {
        // Read before the list query so the button state follows the database even when the list
        // comes back empty.
        mHasRecord = hasBookMarkInPage(pagenum);
        this.mBaseView = baseview;
        refreshButtonState(mHasRecord);

        // 查询数据库获取书签列表
        List<EducationRecord> list = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId);
        // A null or empty result is stored as null, and the adapter treats both as zero rows.
        if (list != null && list.size() > 0) {
            mMarkAdapter.setList(list);
            mMarkAdapter.notifyDataSetChanged();
            // The page stored here is what the button acts on and what getView compares against to
            // shade the current page's row.
            mMarkAdapter.setPageNum(pagenum);
        } else {
            mMarkAdapter.setList(null);
            mMarkAdapter.notifyDataSetChanged();
            mMarkAdapter.setPageNum(pagenum);
        }

        // Anchored below the view passed in, which is also kept in mBaseView.
        mPopupWindow.showAsDropDown(mBaseView);
    }

    /**
     * 关闭书签弹窗
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * 在当前页面添加书签
     */
    private EducationRecord addMark(int pagenum) {
        // Builds a whole-page mark record with a random UUID id, no file path, share state 0 and
        // the creation time in epoch milliseconds.
        EducationRecord educationRecord = new EducationRecord();
        educationRecord.setId(UUID.randomUUID().toString());
        educationRecord.setUserId(mUserId);
        educationRecord.setBookId(mBookId);
        educationRecord.setFilePath(null);
        educationRecord.setRecordType(EducationRecordUtil.PAGE_MARK_TYPE);
        educationRecord.setPageNum(pagenum);
        educationRecord.setShareState(0);
        educationRecord.setTimeCreated(System.currentTimeMillis());
        // Returns null when the insert reports failure, so the adapter leaves its list and the
        // indicators untouched.
        boolean bool = mMarkSQLiteDatabase.InsertMark(educationRecord);
        if (bool) {
            return educationRecord;
        } else {
            return null;
        }

    }

    /**
     * 删除指定书签
     */
    private boolean deleteMark(EducationRecord educationRecord) {
        // Deletes by record id, so exactly this record is removed whatever its page.
        return mMarkSQLiteDatabase.deleteMarkByID(educationRecord.getId());
    }

    /**
     * Backs the bookmark list. The list may be null, rows keep the order given to setList or
     * produced by the sort after an add, and pageNum is the page from the latest show() (-1 before
     * any).
     */
    public class MarkAdapter extends BaseAdapter {

        private List<EducationRecord> list;
        private int selectedPosition = 0;
        private LayoutInflater mInflater;
        private int pageNum = -1;

        public MarkAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * 增加或删除书签
         */
        public void onClickAddOrDeleteMarkBtn(boolean isAddMark) {
            if (isAddMark) {
                // -1 means show() has not set a page yet, so there is nothing to mark.
                if (pageNum == -1) {
                    return;
                }
                final EducationRecord educationRecord = addMark(pageNum);
                if (educationRecord != null) {
                    mHasRecord = true;
                    // The list is null after show() found no marks, so the first added mark needs
                    // a new list.
                    if (list == null)
                        list = new ArrayList<EducationRecord>();

                    list.add(educationRecord);
                    ComparatorByPageNum comparatorByPageNum = new ComparatorByPageNum(pageNum);

                    // The new row is appended and the whole list is re-sorted with a
                    // ComparatorByPageNum built from the current page before the view refreshes.
                    Collections.sort(list, comparatorByPageNum);
                    this.notifyDataSetChanged();

                    refreshButtonState(mHasRecord);

                    // Then sets the mark on the current reader layout and the top menu icon.
                    updateMarkStatus(true);

                }

            } else {
                // 删除书签

                if (pageNum == -1 || list == null || list.size() <= 0)
                    return;

                // Removes every row whose page equals the current page, not just the first, and
                // deletes each from the database by id. For example, with rows for pages 4, 9 and
                // 9 and pageNum 9, both page-9 rows go and only page 4 remains. Using the
                // iterator's remove keeps the loop valid while the list shrinks.
                Iterator<EducationRecord> iterator = list.iterator();
                boolean isOK = false;
                while (iterator.hasNext()) {
                    EducationRecord educationRecord = iterator.next();
                    if (educationRecord.getPageNum() == pageNum) {
                        iterator.remove();
                        // The row leaves the list whatever deleteMark returns.
                        deleteMark(educationRecord);
                        isOK = true;

                    }
                }

                // Indicators change only if at least one row matched; with no row for this page
                // nothing else changes.
                if (isOK) {
                    mHasRecord = false;
                    notifyDataSetChanged();
                    refreshButtonState(mHasRecord);

                    updateMarkStatus(false);

                }
            }
        }

        /**
         * 更新书签状态
         */
        private void updateMarkStatus(boolean isMarked) {
            // Casts the context to ReaderActivity to set or clear the mark on the current reader
            // layout and on the top menu. It is called only after an add returned a record or a
            // delete matched a row.
            if (isMarked) {
                ((ReaderActivity) mContext).getReaderPageView().getCurrentReaderLayout().mark();
            } else {
                ((ReaderActivity) mContext).getReaderPageView().getCurrentReaderLayout().unmark();
            }
            ((ReaderActivity) mContext).getReaderPageMenu().getPageTopMenu().mark(isMarked);
        }

        /**
         * The page the adapter treats as current; -1 makes both button actions return early.
         */
        public void setPageNum(int pageName) {
            this.pageNum = pageName;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows, so getView is not asked for a position in that
            // case.
            if (list != null && !list.isEmpty()) {
                return list.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            if (list != null && !list.isEmpty()) {
                return list.get(position);
            } else {
                return null;
            }

        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they shift when rows are added or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses recycled rows. The background, text and click listener are all set again
            // below, so nothing from the row's previous use carries over.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bookmark_listview_item, parent, false);
            }
            TextView mTextView = (TextView) convertView.findViewById(R.id.bookmark_item_textview);
            final EducationRecord educationRecord = list.get(position);
            // The row for the page passed to show() gets the darker background; the others are
            // white.
            if (pageNum == educationRecord.getPageNum()) {
                mTextView.setBackgroundResource(R.color.lightdrak);
            } else {
                mTextView.setBackgroundResource(R.color.white);
            }
            // For example, page 12 shows as "第12页".
            mTextView.setText("第" + educationRecord.getPageNum() + "页");

            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // ReaderActivity.scrollPage is given the page number minus one (page 5 becomes
                    // 4), and ViewerActivity.jumpToPage gets the page number unchanged. For any
                    // other context a tap only closes the popup.
                    if (mContext instanceof ReaderActivity) {
                        ((ReaderActivity) mContext).scrollPage(educationRecord.getPageNum() - 1);
                    } else if (mContext instanceof ViewerActivity) {
                        ((ViewerActivity) mContext).jumpToPage(educationRecord.getPageNum());
                    }
                    dismiss();
                }
            });
            return convertView;
        }

        /**
         * Keeps the reference without copying, so adds and deletes in this adapter change the
         * caller's list in place.
         */
        public void setList(List<EducationRecord> list) {
            this.list = list;
        }
    }

    public interface MarkListener {
        public void mark();

        public void unmark();
    }

    /**
     * 设置弹窗关闭监听器
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        // Replaces any earlier listener. It fires for each dismissal, including the one after a
        // row tap and explicit dismiss() calls.
        mPopupWindow.setOnDismissListener(dismissListener);
    }

}
