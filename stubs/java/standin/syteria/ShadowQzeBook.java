// Stands in for the native reading kernel's book (com.syteria.kernel.epublib.QzeBook): chapters,
// table of contents, pagination by the layout the reader sets, pages, search and chapter lookup,
// all over the book EpubKernel parsed.
package standin.syteria;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;

/**
 * Every call finds its book through the mDkeHandle field of the wrapped object, so with an unknown
 * or closed handle most methods give -1, 0, null or an empty result, or do nothing. parseContent
 * copies the page and padding boxes into the book and typesets one chapter. Page lookups typeset
 * on demand and register a new Page handle on every call. Global page indexes walk the chapters in
 * order and count a chapter not yet laid out as zero pages. Search and snippets run on each
 * chapter's text with the newlines removed, which keeps their offsets equal to the chapter char
 * offsets that positions use.
 */
@Implements(className = "com.syteria.kernel.epublib.QzeBook")
public class ShadowQzeBook {
    @RealObject
    private Object mReal;

    private EpubKernel.Book book() {
        return EpubKernel.books.get(EpubKernel.handleOf(mReal, "mDkeHandle"));
    }

    @Implementation protected void setTabStop(double v) { }
    @Implementation protected void setBodyFontSize(double v) { if (book() != null && v > 0) book().fontSize = v; }
    @Implementation protected void setLineGap(double v) { if (book() != null) book().lineGap = v; }
    @Implementation protected void setParaSpacing(double v) { if (book() != null) book().paraSpacing = v; }
    @Implementation protected void setFirstLineIndent(double v) { }
    @Implementation protected void setGallerySpaceHeight(int v) { }
    @Implementation protected void setSimplifiedToComplex(boolean v) { }
    @Implementation protected void setTextColor(@ClassName("com.syteria.kernel.QzArgbColor") Object c) { if (book() != null) book().textColor = ShadowQzePage.argb(c); }
    @Implementation protected void setDrawBackgroundStatus(boolean v) { }
    @Implementation protected void resetAllTextColor() { if (book() != null) book().textColor = null; }
    @Implementation protected void clearParsedPagesForChapter(int status) { }
    @Implementation protected void clearChapterData(long index) { }
    @Implementation protected void clearAllParsedPages() { }
    @Implementation protected void setStopParsingFlag() { }
    @Implementation protected long prepareParseContent(long flags) { return 0; }

    /** Takes the page box and padding box of the option and lays out its chapter. */
    @Implementation
    protected long parseContent(@ClassName("com.syteria.kernel.epublib.QzeParserOption") Object option) {
        EpubKernel.Book b = book();
        if (b == null)
            return -1;
        Object page = EpubKernel.get(option, "mPageBox"), pad = EpubKernel.get(option, "mPaddingBox");
        float x0 = f(page, "mX0"), y0 = f(page, "mY0"), x1 = f(page, "mX1"), y1 = f(page, "mY1");
        if (x1 - x0 > 0 && y1 - y0 > 0) {
            b.pageWidth = x1 - x0;
            b.pageHeight = y1 - y0;
            // Padding is the gap between the two boxes on each side, in the order left, top,
            // right, bottom. For example, a page from 0 to 600 and a padding box from 40 to 560
            // give 40 on the left and 40 on the right.
            b.padding = new float[] { f(pad, "mX0") - x0, f(pad, "mY0") - y0, x1 - f(pad, "mX1"), y1 - f(pad, "mY1") };
        }
        int ch = (int) ((Number) EpubKernel.get(option, "mChapterIndex")).longValue();
        if (ch < 0 || ch >= b.chapters.size())
            return -1;
        b.typeset(ch);
        return 0;
    }

    private static float f(Object box, String field) {
        return ((Number) EpubKernel.get(box, field)).floatValue();
    }

    @Implementation
    protected long getPageCountOfChapter(long index) {
        EpubKernel.Book b = book();
        return b == null || index < 0 || index >= b.chapters.size() ? -1 : b.chapters.get((int) index).pageCount;
    }

    @Implementation
    protected long getPageCount() {
        EpubKernel.Book b = book();
        long n = 0;
        if (b != null)
            for (EpubKernel.Chapter c : b.chapters)
                n += Math.max(0, c.pageCount);
        return n;
    }

    @Implementation
    protected long getPage(long index) {
        EpubKernel.Book b = book();
        if (b == null)
            return 0;
        for (int ch = 0; ch < b.chapters.size(); ++ch) {
            int n = Math.max(0, b.chapters.get(ch).pageCount);
            if (index < n)
                return pageOfChapter(b, ch, index);
            index -= n;
        }
        return 0;
    }

    /** Page pageIndex of a chapter (laying the chapter out first if needed); 0 past the end. */
    @Implementation
    protected long getPageOfChapter(long chapterIndex, long pageIndex) {
        EpubKernel.Book b = book();
        return b == null || chapterIndex < 0 || chapterIndex >= b.chapters.size() ? 0 : pageOfChapter(b, (int) chapterIndex, pageIndex);
    }

    static long pageOfChapter(EpubKernel.Book b, int ch, long pageIndex) {
        if (b.chapters.get(ch).pageCount < 0)
            b.typeset(ch);
        int[] r = pageIndex < 0 ? null : b.pageRange(ch, (int) pageIndex);
        if (r == null)
            return 0;
        EpubKernel.Page p = new EpubKernel.Page();
        p.book = b;
        p.chapter = ch;
        p.start = r[0];
        p.end = r[1];
        long h = EpubKernel.newHandle();
        EpubKernel.pages.put(h, p);
        return h;
    }

    @Implementation
    protected long getLayoutPageHeight(int direction, @ClassName("com.syteria.kernel.QzFlowPosition") Object start,
            @ClassName("com.syteria.kernel.QzFlowPosition") Object end, long flags) {
        EpubKernel.Book b = book();
        // Direction, positions and flags are ignored. The result is the full page height last
        // taken by parseContent, or 800 if parseContent has not set one.
        return b == null ? 0 : (long) b.pageHeight;
    }

    @Implementation
    protected void renderText(int style, int flags, @ClassName("com.syteria.kernel.QzFlowRenderOption") Object option,
            @ClassName("com.syteria.kernel.QzBox") Object clip) {
    }

    /** Next occurrence of text from startFrom on, up to the book's end: [start, end]. (The reader passes option 1 and
     *  pages on from each hit until fewer come back, so it must not wrap to the start.) */
    @Implementation
    protected Object findTextInBook(@ClassName("com.syteria.kernel.QzFlowPosition") Object startFrom, String text, int wrap) {
        EpubKernel.Book b = book();
        if (b == null || text == null || text.isEmpty())
            return EpubKernel.emptyArray("com.syteria.kernel.QzFlowPosition");
        int ch0 = Math.max(0, EpubKernel.chapterOf(startFrom));
        int off0 = ch0 < b.chapters.size() ? EpubKernel.offsetOf(b, startFrom) : 0;
        for (int ch = ch0; ch < b.chapters.size(); ++ch) {
            String all = b.text(ch, 0, Integer.MAX_VALUE).replace("\n", "");
            // wrap is never read. If startFrom lies past the end of its chapter's text, indexOf
            // finds nothing there and the search moves on to the next chapter.
            int at = all.indexOf(text, ch == ch0 ? off0 : 0);
            if (at >= 0) {
                Object[] r = (Object[]) java.lang.reflect.Array.newInstance(startFrom.getClass(), 2);
                r[0] = EpubKernel.flowPosition(b, ch, at);
                r[1] = EpubKernel.flowPosition(b, ch, at + text.length());
                return r;
            }
        }
        return EpubKernel.emptyArray("com.syteria.kernel.QzFlowPosition");
    }

    /** Text around a position: up to len chars before and after. */
    @Implementation
    protected Object getFindTextSnippet(@ClassName("com.syteria.kernel.QzFlowPosition") Object pos, String text, int len) {
        Object s = EpubKernel.make("com.syteria.kernel.QzFindTextSnippet");
        EpubKernel.Book b = book();
        if (b != null) {
            int ch = EpubKernel.chapterOf(pos), off = EpubKernel.offsetOf(b, pos);
            String all = b.text(ch, 0, Integer.MAX_VALUE).replace("\n", "");
            EpubKernel.set(s, "mSnippetText", all.substring(Math.max(0, off - len), Math.min(all.length(), off + (text == null ? 0 : text.length()) + len)));
        }
        return s;
    }

    @Implementation
    protected Object getFontFaceInfo() {
        return EpubKernel.emptyArray("com.syteria.kernel.QzFontfaceInfo");
    }

    /** Position of an element id inside a chapter; the chapter start for an unknown id. */
    @Implementation
    protected Object getFlowPosition(long chapterIndex, String portionId) {
        EpubKernel.Book b = book();
        int[] at = b == null || chapterIndex < 0 || chapterIndex >= b.chapters.size() || portionId == null ? null
                : b.chapters.get((int) chapterIndex).ids.get(portionId);
        return at == null ? EpubKernel.flowPosition(Math.max(0, chapterIndex), 0, 0) : EpubKernel.flowPosition(chapterIndex, at[0], at[1]);
    }

    @Implementation
    protected Object getFlowPositionByLink(String url, String baseUrl) {
        EpubKernel.Book b = book();
        if (b == null || url == null)
            return null;
        String target = url.startsWith("#") || baseUrl == null ? url : EpubKernel.resolve(baseUrl, url);
        int ch = url.startsWith("#") ? b.chapterIndexByPath(baseUrl) : b.chapterIndexByPath(target);
        if (ch < 0)
            return null;
        return getFlowPosition(ch, url.contains("#") ? url.substring(url.indexOf('#') + 1) : "");
    }

    @Implementation
    protected byte[] getFileContent(String path) {
        EpubKernel.Book b = book();
        if (b == null || path == null)
            return null;
        java.io.File book = new java.io.File(b.path);
        try (java.util.zip.ZipFile zip = book.isDirectory() ? null : new java.util.zip.ZipFile(book)) {
            return EpubKernel.entry(book, zip, path.startsWith("/") ? path.substring(1) : path);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected Object getBookFileStream(String file) {
        return null;
    }

    @Implementation protected void freeBookFileStream(long handle) { }

    @Implementation
    protected long getChapterIndexByUri(String uri) {
        EpubKernel.Book b = book();
        return b == null ? -1 : b.chapterIndexByPath(uri);
    }

    @Implementation
    protected long getTocRoot() {
        EpubKernel.Book b = book();
        return b == null ? 0 : b.tocRoot.handle;
    }

    @Implementation
    protected long getChapterCount() {
        EpubKernel.Book b = book();
        return b == null ? 0 : b.chapters.size();
    }

    @Implementation
    protected String getChapterId(long index) {
        EpubKernel.Book b = book();
        return b == null || index < 0 || index >= b.chapters.size() ? "" : b.chapters.get((int) index).id;
    }

    @Implementation
    protected long getChapterIndex(String chapterId) {
        EpubKernel.Book b = book();
        if (b != null)
            for (int i = 0; i < b.chapters.size(); ++i)
                if (b.chapters.get(i).id.equals(chapterId))
                    return i;
        return -1;
    }

    @Implementation protected void getBookInfo(@ClassName("com.syteria.kernel.epublib.QZEBookInfo") Object info) { }
    @Implementation protected void getBookCover(@ClassName("com.syteria.kernel.QzFileInfo") Object info) { }
    @Implementation protected void insertNewChapter(int index, String uid) { }

    /** Every chapter is plain flowing text. */
    @Implementation
    protected int getChapterType(long chapterIndex) {
        return 0;
    }

    @Implementation
    protected Object getChapterAudioInfo(int chapterIndex) {
        return null;
    }

    @Implementation
    protected String getBookId() {
        EpubKernel.Book b = book();
        return b == null ? "" : b.bookId;
    }
}
