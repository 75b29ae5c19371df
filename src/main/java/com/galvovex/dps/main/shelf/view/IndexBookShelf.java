/*
 * Shows the recently opened textbooks as a row of cover images and opens a book when its cover is
 * tapped. The book ids live in the "recentlybooks" string of the "data" preferences,
 * comma-separated and oldest first. refreshRecentlyBooks reads that string, looks each id up in
 * TextBookSQLiteDatabase and passes each book to updateBookViews. updateBookViews keeps
 * mRecentlyBooks newest-first and capped at three, rebuilds the child ImageViews and writes the
 * list back. onLayout sizes the covers from the view's width and places them, and a tap moves that
 * book to the front before dispatching on its book type.
 */
package com.galvovex.dps.main.shelf.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.utils.image.ImageWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IndexBookShelf extends ViewGroup {
    /**
     * 传给LoadingActivity的教材路径的key
     */
    public static final String FILEPATH = "FILEDATA";
    /**
     * 体现层叠效果的左右padding
     */
    private int mPaddingLeftAndRight;
    /**
     * 第一层的宽度
     */
    private int mFirstChildW;
    /**
     * 第一层的高度
     */
    private int mFirstChildH;
    /**
     * 第二层的宽度
     */
    private int mSecondChildW;
    /**
     * 第二层的高度
     */
    private int mSecondChildH;
    /**
     * 层叠区域的宽度，为控件宽度的十分之八。
     */
    private int mTotalLayerW;

    /**
     * The "data" preferences file, where this class reads and writes "recentlybooks" and "bookID"
     * and logs "fromCloud".
     */
    private SharedPreferences mSp;
    private Context mContext;
    private TextBookSQLiteDatabase mTextBookSQLiteDatabase;

    /**
     * Kept in step with the child views: cleared with every removeAllViews and trimmed with each
     * removeView, so getBookViews returns the covers actually shown.
     */
    public List<ImageView> mImageViewList = new ArrayList<ImageView>();
    private ImageWorker mImageWorker;
    /**
     * Set in openBook from the activation record and passed to the passport lookup or to
     * LoadingActivity; it keeps its last value when no record exists.
     */
    private String mGeneralkey;

    private final int maxCount = 3;
    private StringBuilder sb = new StringBuilder();
    /**
     * Books on the shelf, newest at index 0, at most three, in the same order as the child views.
     */
    private ArrayList<TextBook> mRecentlyBooks = new ArrayList<TextBook>();

    /**
     * Reloads from preferences before changing visibility, so ids written to preferences while the
     * shelf was hidden appear when it is shown.
     */
    public void setVisiblity(int isVisiblity) {
        Log.i("shelf_vis", "setVisiblity调用了,mSp.getBoolean('fromCloud', false)+++++" + mSp.getBoolean("fromCloud", false));
        refreshRecentlyBooks();
        Log.i("shelf_vis", "setVisiblity调用了");
        setVisibility(isVisiblity);
    }

    public IndexBookShelf(Context context) {
        super(context);
        init(context);
    }

    public IndexBookShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexBookShelf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor; mSp and the database must be set before the closing refresh,
     * which reads both.
     */
    private void init(Context context) {
        mContext = context;
        mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        if (mTextBookSQLiteDatabase == null) {
            mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
        }
        mImageWorker = new ImageWorker(mContext, 1024);
        mImageWorker.setLoadingImage(R.drawable.book_cover);
        refreshRecentlyBooks();
    }

    public void refreshRecentlyBooks() {
        /* 根据用户最近阅览的书籍展示图 bookID1,bookID2,bookID3 */
        String str = mSp.getString("recentlybooks", "");
        Log.i("shelf_debug", "refreshRecentlyBooks中"+str);
        mRecentlyBooks.clear();
        String[] strAry = null;
        if (str != null && str.length() > 0) {
            // The pattern is a group holding one comma, so this is a plain comma split;
            // String.split drops trailing empty strings, so "a,b,c," yields three ids.
            strAry = str.split("(,)");
        }
        if (strAry != null) {
            // Only the last five ids, the newest, are replayed. With seven ids count is 2, so
            // indices 2 to 6 are read. Each id is pushed to the front, so "a,b,c," ends as [c, b,
            // a]. An id with no database record passes null, which runs the cleanup branch of
            // updateBookViews instead of adding a cover.
            int count = strAry.length > 5 ? strAry.length - 5 : 0;
            for (int i = count; i < strAry.length; i++) {
                updateBookViews(mTextBookSQLiteDatabase.getTextBookById(strAry[i]), null);
            }
        } else {
            // With nothing stored, mRecentlyBooks is already empty, so the views are cleared to
            // match.
            this.removeAllViews();
            mImageViewList.clear();
        }
    }

    /**
     * Edits only the stored string, not any shelf on screen; a shelf picks the change up on its
     * next refreshRecentlyBooks.
     */
    public static void removeRecentlyBook(Context context, String bookid) {
        if (StringUtil.isEmpty(bookid)) {
            return;
        }
        String str = "";
        SharedPreferences mSp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        str = mSp.getString("recentlybooks", "");
        Log.i("", "removeRecentlyBook str: " + str);
        Log.i("", "removeRecentlyBook bookId: " + bookid);

        if (str != null && str.length() > 0) {
            // contains is a substring test, so it only skips ids that cannot be present; the exact
            // match is done with equals below.
            if (!str.contains(bookid)) {
                return;
            } else {
                String[] strAry = null;
                strAry = str.split("(,)");
                String str1 = "";
                if (strAry != null) {
                    for (int i = 0; i < strAry.length; i++) {
                        Log.i("", "strAry[i]: " + strAry[i]);
                        // Other entries keep their order and trailing commas, so "a,b,c," without
                        // b becomes "a,c,"; removing the only id stores an empty string.
                        if (!strAry[i].equals(bookid)) {
                            str1 += strAry[i] + ",";
                        }
                    }
                    Log.i("", "removeRecentlyBook str1: " + str1);
                    mSp.edit().putString("recentlybooks", str1).commit();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // This four-int overload recomputes cover sizes and padding from the new bounds on every
        // layout pass.
        measureChild(l, t, r, b);
        for (int i = count - 1; i >= 0; i--) {
            layoutChildPoint(count, getChildAt(i), i, r, l, t, b);
        }
    }

    /**
     * 依据childCount计算每个child的布局位置
     */
    private void layoutChildPoint(int childCount, View child, int index, int r, int l, int t, int b) {
        // For a width of 1000, measureChild gives front covers of 252, back covers of 280 and a
        // padding of 120. One child is centred at left 374. With two children, index 0 ends 20 px
        // left of centre at 228 and index 1 starts 20 px right of it at 520. Three children sit
        // edge to edge at 120, 372 and 652, because getNoOverLayer is 0.
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        if (index == 0) {
            if (childCount == 1) {
                left = (r - l - mFirstChildW) / 2;
            } else if (childCount == 2) {
                left = (r - l) / 2 - mFirstChildW - getOverLayer();
            } else {
                left = mPaddingLeftAndRight;
            }
        } else if (index == 1) {
            if (childCount == 2) {
                left = (r - l) / 2 + getOverLayer();
            } else {
                left = mPaddingLeftAndRight + mFirstChildW - getNoOverLayer();
            }
        } else if (index > 1) {
            if ((index + 1) % 2 == 0) {
                left = mPaddingLeftAndRight + mFirstChildW * ((index + 1) / 2) + mSecondChildW * (index / 2) - getOverLayer() * index;
            } else {
                if (childCount == 4) {
                    left = mPaddingLeftAndRight + mFirstChildW * ((index + 1) / 2) + mSecondChildW * ((index + 1) / 2) - getOverLayer() * index;
                } else if (childCount == 3) {
                    left = mPaddingLeftAndRight + mFirstChildW * ((index + 1) / 2) + mSecondChildW * ((index + 1) / 2) - getNoOverLayer() * index;
                } else {

                    left = mPaddingLeftAndRight + mFirstChildW * ((index + 1) / 2) + mSecondChildW * ((index + 1) / 2) - getOverLayer() * index;
                }
            }
        }

        // Even indices, and both covers of a pair, use the first-layer size; other odd indices use
        // the larger second-layer size. Every cover is bottom-aligned, so the middle cover of
        // three stands taller.
        if ((index % 2 == 0) || childCount == 2) {// 第一层
            top = b - t - mFirstChildH;
            right = left + mFirstChildW;
            bottom = top + mFirstChildH;
        } else {// 第二层
            top = b - t - mSecondChildH;
            right = left + mSecondChildW;
            bottom = top + mSecondChildH;
        }
        layoutChild(child, left, top, right, bottom);
    }

    private void layoutChild(View child, int left, int top, int right, int bottom) {
        child.layout(left, top, right, bottom);
    }

    private void measureChild(int l, int t, int r, int b) {
        int width = r - l;
        if (DPSApplication.isPadTemp) {
            mTotalLayerW = (width / 10) * 8;
        } else {
            mTotalLayerW = (width / 10) * 8;
        }
        // Example for width 1000: mTotalLayerW is 800 and the padding is (1000 - 800 + 40) / 2 =
        // 120. The second layer is 1600 / 5.7, truncated to 280, and the first is 280 * 0.9 = 252.
        // Each height copies its width, so the covers are square.
        mPaddingLeftAndRight = (width - mTotalLayerW + 2 * getOverLayer()) / 2;
        mSecondChildW = (int) ((mTotalLayerW * 2) / 5.699999999999999);
        mSecondChildH = mSecondChildW;
        mFirstChildW = (int) (mSecondChildW * 0.9);
        mFirstChildH = mFirstChildW;
    }

    private int getOverLayer() {
        // A fixed pixel offset, not scaled by density. It widens the padding in measureChild and
        // sets the gap between covers in layoutChildPoint.
        return 20;
    }

    private int getNoOverLayer() {
        return 0;
    }

    @SuppressLint("WrongCall")
    public void addBookView(ImageView child) {
        // Covers past the third are ignored, matching the three-book cap on mRecentlyBooks.
        if (getChildCount() >= 3) {
            return;
        }

        mImageViewList.add(child);
        addView(child);
    }

    public List<ImageView> getBookViews() {
        return mImageViewList;
    }

    /**
     * 书架书籍栏布局
     *
     */
    public void updateBookViews(TextBook textBook, List<String> deleteList) {
        // Three modes. A non-null book is moved to the front and all covers are rebuilt. A delete
        // list removes matching covers. With both arguments null, books whose local record is
        // deleted, or is local with a belong type other than 0 or 1, are dropped. The list is
        // saved at the end unless the method returns early.
        if (textBook != null) {
            // A book already at the front returns at once, skipping the delete list and the save.
            if (mRecentlyBooks.size() > 0 && mRecentlyBooks.get(0).getTextBookId().equals(textBook.getTextBookId())) {
                return;
            }
            for (TextBook tempTextBook : mRecentlyBooks) {
                if (tempTextBook.getTextBookId().equals(textBook.getTextBookId())) {
                    mRecentlyBooks.remove(tempTextBook);
                    break;
                }
            }
            // Any earlier copy is removed first, then a full list drops its oldest entry. Example:
            // [a, b, c] plus d gives [d, a, b], and plus b gives [b, a, c].
            if (mRecentlyBooks.size() == 3) {
                mRecentlyBooks.remove(2);
            }
            mRecentlyBooks.add(0, textBook);
            this.removeAllViews();
            mImageViewList.clear();
            for (int i = 0; i < mRecentlyBooks.size(); i++) {
                ImageView view = new ImageView(mContext);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                // This id uses a bundled drawable; every other book loads its cover URL, with
                // book_cover as the placeholder and error image.
                if (mRecentlyBooks.get(i).getTextBookId().equals("简明远程教材编写指南（样章）")) {
                    view.setImageResource(R.drawable.jmjc_icon);
                } else {
                    ImageDownLoader.imageLoaderShowImage(mRecentlyBooks.get(i).getCoverUrl(), view, R.drawable.book_cover,
                            R.drawable.book_cover, R.drawable.book_cover, mRecentlyBooks.get(i).getDownloadType());
                    Log.i("shelf_debug", "coverUrl====" + mRecentlyBooks.get(i).getCoverUrl());
                }
                // The tag is the text book id, which the click handler and both delete branches
                // match on.
                view.setTag(mRecentlyBooks.get(i).getTextBookId());
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 重新记录最近浏览的书籍
                        for (int i = 0; i < mRecentlyBooks.size(); i++) {
                            if (mRecentlyBooks.get(i).getTextBookId().equals(v.getTag())) {
                                // Moves the tapped book to the front and rebuilds every cover; v
                                // keeps its tag, so openBook still gets the right id.
                                updateBookViews(mRecentlyBooks.get(i), null);
                                break;
                            }
                        }
                        openBook((String) v.getTag());
                    }
                });
                addBookView(view);
                Log.i("stringbuilder++++++", "sp中存储的数据" + sb.toString());
            }
        }
        if (deleteList != null) {
            for (int i = 0; i < deleteList.size(); i++) {
                for (int j = 0; j < getChildCount(); j++) {
                    // Removes the book at the same index j as the child, which relies on children
                    // and list sharing one order.
                    if (getChildAt(j).getTag().equals(deleteList.get(i))) {
                        mImageViewList.remove(getChildAt(j));
                        removeView(getChildAt(j));
                        mRecentlyBooks.remove(j);
                    }
                }
            }
        }
        // 更新书架书籍显示信息
        if (textBook == null && deleteList == null) {
            if (mRecentlyBooks.size() > 0) {
                for (int i = 0; i < mRecentlyBooks.size(); i++) {
                    TextBook mTextBook = mRecentlyBooks.get(i);
                    TextBook mLocalTextBook = mTextBookSQLiteDatabase.getTextBookById(mTextBook.getTextBookId());
                    // A book with no local record is kept.
                    if (mLocalTextBook != null && ((mLocalTextBook.getLocalCreated() != null && mLocalTextBook.getLocalCreated().equals("yes") && mLocalTextBook.getBelongType() != 0 && mLocalTextBook.getBelongType() != 1)
                            || mLocalTextBook.getIsDeleted() == 1)) {
                        for (int j = 0; j < getChildCount(); j++) {
                            if (getChildAt(j).getTag().equals(mLocalTextBook.getTextBookId())) {
                                mImageViewList.remove(getChildAt(j));
                                removeView(getChildAt(j));
                                mRecentlyBooks.remove(i);
                                // Steps back so the book that shifted into index i is checked
                                // next.
                                i--;
                                break;
                            }
                        }
                    }

                }
            }
            Log.i("recent", "updateBookViews被调用~~~");
        }


        // 从旧到新保存，最近的书（位置0）写在最后。
        StringBuilder mStringBuilder = new StringBuilder();
        // Example: [c, b, a] is stored as "a,b,c,", the form that refreshRecentlyBooks splits.
        for (int i = mRecentlyBooks.size() - 1; i >= 0; i--) {
            mStringBuilder.append(mRecentlyBooks.get(i).getTextBookId() + ",");
        }
        mSp.edit().putString("recentlybooks", mStringBuilder.toString()).commit();
    }

    /**
     * 打开对应textbookid的书
     */
    private void openBook(String textBookID) {
        // Only books on the shelf can be opened; an unknown id does nothing.
        TextBook tempTextBook = null;
        for (TextBook textBook : mRecentlyBooks) {
            if (textBook.getTextBookId().equals(textBookID)) {
                tempTextBook = textBook;
                break;
            }
        }

        if (tempTextBook == null) {
            return;
        }
        int type = tempTextBook.getBookType();
        String textBookPath = mTextBookSQLiteDatabase.getTextBookLocalPath(tempTextBook.getTextBookId());

        // Type 6 skips the file check, so its path may be null; every other type needs an existing
        // local file.
        if (type != 6) {
            if (null == textBookPath || "".equals(textBookPath) || !new File(textBookPath).exists()) {
                MyAlertMessage.showToast("此书不存在!", mContext);
                return;
            }
        }

        ActivateInfos mActivate = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        if (mActivate != null) {
            mGeneralkey = mActivate.getGeneralKey();
        }
        Log.i("book", "eeee====>>>>>>>textbook: " + textBookPath);
        Log.i("book", "eeee====>>>>>>>bookType: " + type);
        // Type 0 goes through gotoMainActivity. Types 1 and 2 pass a passport to LoadingActivity,
        // and 9 opens the file externally as PowerPoint. Type -1 is refused, and all remaining
        // types, 6 included, pass the general key to LoadingActivity.
        if (type == 0) {
            gotoMainActivity(textBookPath, tempTextBook, tempTextBook.getId());
        } else if (type == -1) {
            MyAlertMessage.showToast("非有效电子教材", mContext);
        } else if (type == 1 || type == 2) {

            String strPassportData = AndroidUtils.getPassport(mContext, tempTextBook, mGeneralkey);
            Intent intent = new Intent(getContext(), LoadingActivity.class);
            // 传值
            intent.putExtra(FILEPATH, textBookPath);
            // The intent and the preference carry the record's getId, not the text book id used as
            // the tag.
            intent.putExtra("bookID", tempTextBook.getId());
            intent.putExtra("passport", strPassportData);
            SharedPreferences.Editor mEe = mSp.edit();
            mEe.putString("bookID", tempTextBook.getId());
            mEe.commit();
            mContext.startActivity(intent);
        } else if (type == 9) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Android needs NEW_TASK to start an activity from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(new File(textBookPath));
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), LoadingActivity.class);
            // 传值
            intent.putExtra(FILEPATH, textBookPath);
            intent.putExtra("bookID", tempTextBook.getId());
            intent.putExtra("generalkey", mGeneralkey);
            SharedPreferences.Editor mEe = mSp.edit();
            mEe.putString("bookID", tempTextBook.getId());
            mEe.commit();
            mContext.startActivity(intent);
        }
    }

    private void gotoMainActivity(String path, TextBook tb, String textBookId) {
        // A downloaded book (download type other than 0) takes its main xml from the passport into
        // the shared Constant fields. A local book must have Main.xml inside its folder. Either
        // failure shows a toast and stops.
        if (tb.getDownloadType() != 0) {
            Constant.readMainxmlFromLocalFile = false;
            Constant.currentMainxml = AndroidUtils.getPassport(mContext, tb, mGeneralkey);
            if (TextUtils.isEmpty(Constant.currentMainxml)) {
                MyAlertMessage.showToast("mainxml错误!", mContext);
                return;
            }
        } else {
            Constant.readMainxmlFromLocalFile = true;
            String filePath = path + "/Main.xml";
            File xmlFile = new File(filePath);
            if (!xmlFile.exists()) {
                MyAlertMessage.showToast("MainXml不存在,无效数据包!", mContext);
                return;
            }
        }

        if (path == null || "".equals(path)) {
            MyAlertMessage.showToast("路径为空！", mContext);
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Loads the book through the application's shared service; a non-null page content type
        // afterwards marks it as not a valid e-textbook, and nothing opens.
        DPSApplication.excutionService.loadJournalData(file);
        if (DPSApplication.engine.getJournalService().getPageCotentType() != null) {
            MyAlertMessage.showToast("非有效电子教材", mContext);
            return;
        }
        Intent intent = new Intent(getContext(), LoadingActivity.class);
        // 传值
        intent.putExtra("", path);
        intent.putExtra("bookID", textBookId);

        SharedPreferences.Editor mEe = mSp.edit();
        mEe.putString("bookID", textBookId);

        mEe.commit();
        getContext().startActivity(intent);
    }
}
