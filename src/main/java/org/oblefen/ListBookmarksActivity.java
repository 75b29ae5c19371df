/*
 * Lists the bookmarks passed in the launch intent and labels each row with a chapter title and a
 * page number for the whole book. Titles come from the table of contents in the "CHAPTERS_EXTRA"
 * extra. The page number adds the bookmark's horizontal offset divided by the WebView width to the
 * page counts of all earlier resources. Those counts come from MainActivity's static book state,
 * font size and line height. Tapping a row returns that page number as a string under
 * BOOKMARKTAG_EXTRA with RESULT_OK, then finishes.
 */
package org.oblefen;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.StringUtil;

import java.util.ArrayList;

import org.oblefen.epub.ContentsState;
import org.oblefen.epub.NavPoint;
import org.oblefen.epub.TableOfContents;

/**
 * 书签类
 * 
 */
public class ListBookmarksActivity extends ListActivity
{

    public static final String TAG = "ListBookmarksActivity";
    /**
     * Extra key for the incoming bookmark list.
     */
    public static final String BOOKMARKS_EXTRA = "BOOKMARKS_EXTRA";
    public static final String BOOKMARK_EXTRA = "BOOKMARK_EXTRA";
    /**
     * Extra key for the page number in the result intent.
     */
    public static final String BOOKMARKTAG_EXTRA = "BOOKMARKTAG_EXTRA";

    private EpubBookmarkAdapter mEpubBookMarkAdapter;

    private TableOfContents mToc;
    /**
     * Stays null when the intent has no bookmark extra, and getCount then returns 0.
     */
    private ArrayList<BookMarkEntity> mBookMarkList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mToc = new TableOfContents(getIntent(), "CHAPTERS_EXTRA");

        Intent i = getIntent();
        if (i != null)
        {
            mBookMarkList = i.getParcelableArrayListExtra(BOOKMARKS_EXTRA);
        }
        mEpubBookMarkAdapter = new EpubBookmarkAdapter(ListBookmarksActivity.this);
        getListView().setAdapter(mEpubBookMarkAdapter);
        getListView().setBackgroundColor(Color.WHITE);
        // A transparent cache color hint keeps the white background from being replaced by the
        // default color while scrolling.
        getListView().setCacheColorHint(0);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * 根据资源地址查找目录中的章节标题，超过15个字符时截断
     * 
     * @param resourceUrl 资源地址
     * @return 章节标题，找不到时返回空串
     */
    public String getNavLabel(String resourceUrl)
    {
        String label = "";
        // A null or empty URI gives the empty label without searching.
        if (StringUtil.isEmpty(resourceUrl))
        {
            return label;
        }
        // Two passes: the first takes an entry whose content, minus its tag, equals the URI and
        // that has a content tag. Only if none matches does the second take a grade-1 entry with
        // the same content.
        if (mToc != null && mToc.size() > 0)
        {
            for (int i = 0; i < mToc.size(); i++)
            {
                NavPoint bookmark = mToc.get(i);
                if (bookmark.getContentWithoutTag().equals(Uri.parse(resourceUrl))
                        && bookmark.getContentTag() != null)
                {
                    label = bookmark.getNavLabel();
                    // Labels over 15 characters are cut: a 20-character title shows its first 15
                    // characters plus "...".
                    if (bookmark.getNavLabel().length() > 15)
                        label = bookmark.getNavLabel().substring(0, 15) + "...";
                    return label;
                }
            }
            if (TextUtils.isEmpty(label))
            {
                // Fallback pass over the same entries, matching by grade instead of content tag.
                for (int i = 0; i < mToc.size(); i++)
                {
                    NavPoint bookmark = mToc.get(i);
                    if (bookmark.getContentWithoutTag().equals(Uri.parse(resourceUrl))
                            && bookmark.getGrade() == 1)
                    {
                        label = bookmark.getNavLabel();
                        if (bookmark.getNavLabel().length() > 15)
                            label = bookmark.getNavLabel().substring(0, 15) + "...";
                        return label;
                    }
                }
            }
        }
        return label;
    }

    /**
     * 计算书签在全书中的页码
     * 
     * @param bookMarkEntity 书签
     * @return 页码
     */
    public int getPageNum(BookMarkEntity bookMarkEntity)
    {
        int pageNum = 0;
        boolean isLandScape = judgeTheORIENTATION();

        ContentsState book;
        int webViewWidth = MainActivity.getWebViewWidth();
        Log.i(TAG, "[getPageNum] width=" + webViewWidth);
        // getLeft is a string, and a non-numeric value throws NumberFormatException here.
        float currentX = Float.parseFloat(bookMarkEntity.getLeft());
        // Float division then truncation, so width 720 with left 1500 gives 2; a zero width gives
        // Integer.MAX_VALUE for a positive offset, or 0 for a zero offset.
        pageNum = (int) (currentX / webViewWidth);
        int resmainder = (int) (currentX % webViewWidth);
        // 如果有余数则总页数+1
        Log.i(TAG, "[getPageNum] remain: " + resmainder);
        // Any remainder counts as one more page: 1500 % 720 = 60 makes it 3, while left 1440 stays
        // at 2.
        if (resmainder > 0)
        {
            pageNum = pageNum + 1;
        }
        Log.i(TAG, "[getPageNum] totalPage: " + pageNum);
        int totalPage = pageNum;
        book = MainActivity.getBookContentsState();
        int bookNum = 0;
        // Without a resource URI, only the page within the chapter is returned.
        if (!StringUtil.isEmpty(bookMarkEntity.getResourceUri()))
        {

            // Sums the page counts of resources 0 to pageIndex-1 under the current orientation,
            // font size and line height. If pageIndex is negative, the loop does not run and the
            // sum is 0. For example, counts 10 and 12 with pageIndex 2 and an in-chapter page of 3
            // give 25.
            int pageIndex = book.find(Uri.parse(bookMarkEntity.getResourceUri()));
            Log.i(TAG, "[getPageNum] uri " + bookMarkEntity.getResourceUri());
            Log.i(TAG, "[getPageNum] pageNum " + totalPage);
            Log.i(TAG, "[getPageNum] pageIndex" + pageIndex);
            int tol = 0;
            for (int i = 0; i < pageIndex; i++)
            {
                int cnt = book.getPageCount(isLandScape, book.getResourceUri(i),
                        MainActivity.mCurFontSize, MainActivity.mCurLineHeight);
                Log.i(TAG, "[getPageNum] cnt[" + i + "]=" + cnt);
                tol += cnt;
            }
            bookNum = tol;
            Log.i(TAG, "[getPageNum] book page num " + (bookNum + totalPage));
        }

        return bookNum + totalPage;
    }

    /**
     * 判断当前是否为横屏
     * 
     * @return 横屏或方向未定义时返回true
     */
    public boolean judgeTheORIENTATION()
    {
        // Undefined and landscape both give true, portrait gives false, and any other value keeps
        // the default true.
        int mOrientation = this.getResources().getConfiguration().orientation;
        boolean isLandScape = true;
        if (mOrientation == Configuration.ORIENTATION_UNDEFINED)
        {
            isLandScape = true;
        }
        else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            isLandScape = true;
        }
        else if (mOrientation == Configuration.ORIENTATION_PORTRAIT)
        {
            isLandScape = false;
        }
        return isLandScape;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The tag is the ViewHolder set in getView, so pageNum is the value from that row's most
        // recent bind.
        final Object mHolder = v.getTag();
        Intent resultIntent = new Intent();
        ViewHolder tempHolder = (ViewHolder) mHolder;
        resultIntent.putExtra(BOOKMARKTAG_EXTRA, String.valueOf(tempHolder.pageNum));
        // When hosted as a tab there is a parent, and the result must be set on it so that the
        // activity which launched the tabs receives it.
        if (this.getParent() == null)
        {
            this.setResult(RESULT_OK, resultIntent);
        }
        else
        {
            this.getParent().setResult(RESULT_OK, resultIntent);
        }
        this.finish();
    }

    private class EpubBookmarkAdapter extends BaseAdapter
    {

        /**
         * Taken from the enclosing activity; the constructor argument is not used for it.
         */
        private LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public EpubBookmarkAdapter(Context baseContext)
        {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            // A null convertView means a new row; otherwise the row's holder is reused from its
            // tag.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.outline_item, null);

                holder = new ViewHolder();

                holder.spaceView = convertView.findViewById(R.id.outline_space);
                holder.textView = (TextView) convertView.findViewById(R.id.outline_title);
                holder.pageNumTv = (TextView) convertView.findViewById(R.id.outline_pagenum);
                holder.imageView = (ImageView) convertView.findViewById(R.id.outline_collapse);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The page number is recomputed every time a row is bound, which includes summing page
            // counts across the book.
            int num = getPageNum(mBookMarkList.get(position));
            holder.pageNum = num;
            // Row text is the chapter label followed by "   第N页", where N is the page number.
            String str = getNavLabel(mBookMarkList.get(position).getResourceUri()) + "   第"
                    + holder.pageNum + "页";
            holder.textView.setText(str);

            return convertView;

        }

        @Override
        public int getCount()
        {
            if (mBookMarkList != null && mBookMarkList.size() > 0)
            {
                return mBookMarkList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            return mBookMarkList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }
    }

    /**
     * Row view cache stored as the row's tag; pageNum is what onListItemClick returns.
     */
    private static class ViewHolder
    {
        public TextView textView;
        public TextView pageNumTv;
        public View spaceView;
        public ImageView imageView;
        public NavPoint bookmark;
        public int pageNum;
    }
}
