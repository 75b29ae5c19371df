/*
 * Page-number helpers built on a static list of MyPageMark page starts that every caller shares.
 * getPageList returns that list, the lookups scan it in order to map a paragraph index to a page
 * number or mark, and resetPageNo empties it. savePageList writes a given list to
 * SharedPreferences as a JSON array under a key tied to the current book id. getParaIndexRatio
 * formats reading progress as a percentage, and getChapterName walks the table of contents.
 */
package org.zenvovel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrevio.LinksRerader;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页码工具类
 *
 */
public class PageUtill {

    /**
     * Mutable and static: every caller of getPageList gets this same object, so changes made
     * through it are seen everywhere.
     */
    private static ArrayList<MyPageMark> pageList = new ArrayList<MyPageMark>();

    /**
     * 用来记录是旧版本的还是新版本的
     */
    public static boolean isOldPage = true;

    /**
     * 页码的计算
     */
    public static int calcPageTotalPageNo(ZLTextView zlTextview) {
        // The total is the number of stored marks, which is 0 when the list is empty.
        pageList = getPageList(zlTextview.activity);
        if (pageList.size() > 0) {
            return pageList.size();
        }
        return pageList.size();
    }

    /**
     * 根据pIndex得到pageno
     */
    public static int getPageNoByPIndex(Context context, int pIndex) {
        int pageNo = 0;

        // The search mark sits at element 0 of paragraph pIndex - 1. For example, with page marks
        // at paragraphs 0, 5 and 10 and pIndex 7, the search is for (6,0,0). Pages 1 and 2 start
        // before it and page 3 does not, so 3 is returned.
        MyPageMark searchPosition = new MyPageMark(pIndex - 1, 0, 0);
        MyPageMark position = null;
        //..检索所有页的mark 直到找到当前这个mark难么页码在他前面
        // 1 2 3 4 5
        // 2 3 4 5 6
        // mark4 < mark5 所以pageNo+1 5页

        ArrayList<MyPageMark> pageList = getPageList(context);

        for (int i = 0; i < pageList.size(); i++) {
            position = pageList.get(i);
            pageNo += 1;
            if (searchPosition.after(position)) {
                break;
            }
        }
        // If no page starts at or after the search mark, the result equals the list size, which is
        // 0 for an empty list.
        return pageNo;
    }

    /**
     * 得到当前的章节
     */
    public static String getChapterName(TOCTree tree) {
        // Climbs to the top-level entry below the root, the chapter, and returns its text.
        if (tree.Parent == null || tree.Parent.Parent == null) {
            return tree.getText();
        } else {
            return getChapterName(tree.Parent);
        }
    }

    /**
     * Divides cIndex by the model's paragraph count; 50 of 200 paragraphs gives "25.00%". An index
     * of 1 or less, or a ratio of 0.01 or less such as 2 of 400, gives "0.00%". Reaching the end
     * of the text gives "100%", and a missing model gives an empty string.
     */
    public static String getParaIndexRatio(int cIndex) {
        String ParaIndexRatio = "";
        ZLTextView textView = ((FBReaderApp) FBReaderApp.Instance()).getTextView();
        if (textView.getModel() == null) {
            return ParaIndexRatio;
        }
        double i = cIndex;
        double s = textView.getModel().getParagraphsNumber();
        double ret = i / s;
        DecimalFormat df = new DecimalFormat("0.00%");
        if (cIndex > 1) {
            if (ret > 0.01) {
                ParaIndexRatio = new StringBuilder(String.valueOf(df.format(ret))).toString();
                ZLTextWordCursor endCursor = textView.getEndCursor();
                if (((endCursor != null) && (endCursor.isEndOfText())) || ret > 100) {
                    ParaIndexRatio = "100%";
                }
            } else {
                ParaIndexRatio = "0.00%";
            }
        } else
            ParaIndexRatio = "0.00%";
        return ParaIndexRatio;
    }

    /**
     * 根据pIndex 得到所在页的mark
     */
    public MyPageMark getPageNoByPMark(Context context, int pIndex) {
        // Returns the first page mark at or after the start of paragraph pIndex - 1, or null when
        // there is none. Unlike the other helpers, this one needs an instance.
        MyPageMark searchPosition = new MyPageMark(pIndex - 1, 0, 0);
        MyPageMark position = null;
        // 检索所有页的mark 直到找到当前这个mark应该在哪一页
        // 1 2 3 4 5
        // 2 3 4 5 6
        // mark 4 < mark 5 所以pageNo+1 5页
        ArrayList<MyPageMark> pageList = getPageList(context);
        for (int i = 0; i < pageList.size(); i++) {
            position = pageList.get(i);
            if (searchPosition.after(position)) {
                return position;
            }
        }
        return null;
    }


    public static MyPageMark getPageMark(Context context, int pageno) {
        ArrayList<MyPageMark> pageList = getPageList(context);
        // pageno is a zero-based index, and any pageno at or past the list size gives null.
        if (pageList.size() <= pageno) {
            return null;
        }
        return pageList.get(pageno);
    }

    public static MyPageMark getCurPageMark(ZLTextView zlTextview) {
        return zlTextview.calcCurPageMark();
    }

    public static void resetPageNo() {
        // 重置页码的时候同时清空
        pageList.clear();
    }

    /**
     * 保存每一页的起始位置到share到
     */
    public static void savePageList(Context context, ArrayList<MyPageMark> pageList1) {
        // The key combines a fixed prefix with the current book id, so each book has its own entry
        // in the package-named preferences file.
        String key = "links.page.list.d." + LinksRerader.bookID;
        SharedPreferences mPerferences = context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // 封装到json对象
        JSONArray jsonArray = new JSONArray();
        for (MyPageMark pageMark : pageList1) {
            JSONObject jsonObj = pageMark.parseJSONObject();
            jsonArray.put(jsonObj);
        }
        // 数据持久化保存
        String jsonArrayStr = jsonArray.toString();
        SharedPreferences.Editor editor = mPerferences.edit();
        editor.putString(key, jsonArrayStr);
        // commit writes synchronously. The shared in-memory list is not changed by this method.
        editor.commit();
    }

    /**
     * 得到保存的页列表
     */
    public static ArrayList<MyPageMark> getPageList(Context context) {
        // Returns the shared static list itself rather than a copy.
        if (pageList.size() >= 0) {
            return pageList;
        }
        String key = "links.page.list.d." + LinksRerader.bookID;
        ArrayList<MyPageMark> volumes = new ArrayList<MyPageMark>();
        SharedPreferences mPerferences = context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String historyStr = mPerferences.getString(key, "");
        try {
            JSONArray jsonArray = new JSONArray(historyStr);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                MyPageMark pageMark = new MyPageMark(jsonObj);
                volumes.add(pageMark);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return volumes;
    }
}
