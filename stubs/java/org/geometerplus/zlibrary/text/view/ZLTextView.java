// Stands in for the FBReader core's ZLTextView: pages of whole paragraphs over the text model, sized by the base style.
package org.geometerplus.zlibrary.text.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

public class ZLTextView {
    public Context activity;
    private ZLTextModel myModel;
    private int myReadable;
    private int myParagraph;
    private List<Integer> myPageStarts;

    /** readable: how many paragraphs may be shown (a trial book stops there). */
    public void setModel(ZLTextModel model, int readable) {
        myModel = model;
        myReadable = readable;
        myParagraph = 0;
        clearCaches();
    }

    public ZLTextModel getModel() {
        return myModel;
    }

    public void clearCaches() {
        myPageStarts = null;
    }

    public void resetTextStyle() {
        clearCaches();
    }

    /** Characters a page holds under the current font size and line spacing. */
    private int pageCapacity() {
        ZLTextStyleCollection.BaseStyle style = ZLTextStyleCollection.Instance().getBaseStyle();
        return 72000 / (style.FontSizeOption.getValue() * style.LineSpaceOption.getValue());
    }

    private int pageEnd(int start) {
        int end = start + 1;
        int chars = myModel.getParagraph(start).length();
        while (end < myReadable && chars + myModel.getParagraph(end).length() <= pageCapacity()) {
            chars += myModel.getParagraph(end++).length();
        }
        return end;
    }

    private List<Integer> pages() {
        if (myPageStarts == null) {
            myPageStarts = new ArrayList<Integer>();
            for (int p = 0; p < myReadable; p = pageEnd(p)) {
                myPageStarts.add(p);
            }
            publishPageMarks();
        }
        return myPageStarts;
    }

    private int pageOf(int paragraph) {
        List<Integer> pages = pages();
        int page = 0;
        while (page + 1 < pages.size() && pages.get(page + 1) <= paragraph) {
            page++;
        }
        return page;
    }

    /** Moves the page to start at the paragraph; a paragraph outside the readable text is refused. */
    public void gotoPosition(int paragraph, int element, int charIndex) {
        if (myModel != null && paragraph >= 0 && paragraph < myReadable) {
            myParagraph = paragraph;
        }
    }

    /** Goes to the paragraph holding character offset within the text that starts at paragraph. */
    public void gotoTargetPosition(int paragraph, int offset) {
        while (paragraph + 1 < myReadable && offset >= myModel.getParagraph(paragraph).length()) {
            offset -= myModel.getParagraph(paragraph++).length();
        }
        gotoPosition(paragraph, 0, 0);
    }

    public boolean turnPage(boolean forward) {
        int page = pageOf(myParagraph) + (forward ? 1 : -1);
        if (page < 0 || page >= pages().size()) {
            return false;
        }
        myParagraph = pages().get(page);
        return true;
    }

    public ZLTextWordCursor getStartCursor() {
        return myModel == null ? null : new ZLTextWordCursor(myParagraph, myModel.getParagraph(myParagraph).isEmpty(), false);
    }

    public ZLTextWordCursor getEndCursor() {
        if (myModel == null) {
            return null;
        }
        int end = pageEnd(myParagraph);
        return new ZLTextWordCursor(end - 1, true, end >= myModel.getParagraphsNumber());
    }

    public String getPageText() {
        pages();
        StringBuilder sb = new StringBuilder();
        for (int p = myParagraph, end = pageEnd(myParagraph); p < end; p++) {
            sb.append(myModel.getParagraph(p)).append(p + 1 < end ? "\n\n" : "");
        }
        return sb.toString();
    }

    public PagePosition pagePosition() {
        return new PagePosition(pageOf(myParagraph) + 1, pages().size());
    }

    /** The page mark of the links SDK's page helper (org.zenvovel.util.MyPageMark) for the current page. */
    @SuppressWarnings("unchecked")
    public <T> T calcCurPageMark() {
        return (T) newPageMark(myParagraph, pageOf(myParagraph) + 1);
    }

    private static Object newPageMark(int paragraph, int pageNo) {
        try {
            Object mark = Class.forName("org.zenvovel.util.MyPageMark").getConstructor(int.class, int.class, int.class)
                    .newInstance(paragraph, 0, 0);
            mark.getClass().getField("pageNo").setInt(mark, pageNo);
            return mark;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Hands the page starts to the links SDK's page helper, which keeps them in its list. */
    @SuppressWarnings("unchecked")
    private void publishPageMarks() {
        try {
            List<Object> list = (List<Object>) Class.forName("org.zenvovel.util.PageUtill")
                    .getMethod("getPageList", Context.class).invoke(null, activity);
            list.clear();
            for (int i = 0; i < myPageStarts.size(); i++) {
                list.add(newPageMark(myPageStarts.get(i), i + 1));
            }
        } catch (ReflectiveOperationException e) {
            // no page helper in this build
        }
    }

    public static final class PagePosition {
        public final int Current;
        public final int Total;

        PagePosition(int current, int total) {
            Current = current;
            Total = total;
        }
    }
}
