// Stands in for the native reading kernel's page (com.syteria.kernel.epublib.QzePage): a page is a
// slice of a chapter's text cut into lines of the book's layout (font size, line gap, page box);
// drawing writes those lines as plain text, in the text colour the reader sets, on the bitmap it
// hands in; hit tests and text rectangles follow the same lines. A page holds no images, media,
// galleries or footnotes.
package standin.syteria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;

@Implements(className = "com.syteria.kernel.epublib.QzePage")
public class ShadowQzePage {
    private static final String K = "com.syteria.kernel.";
    private static final String E = "com.syteria.kernel.epublib.";

    @RealObject
    private Object mReal;

    private EpubKernel.Page page() {
        return EpubKernel.pages.get(EpubKernel.handleOf(mReal, "mDkeHandle"));
    }

    /** Lines of the page as {start, end} chapter offsets. */
    private static ArrayList<int[]> lines(EpubKernel.Page p) {
        ArrayList<int[]> out = new ArrayList<int[]>();
        int cpl = p.book.charsPerLine(), off = 0;
        for (String para : p.book.chapters.get(p.chapter).paras) {
            for (int s = 0; s < Math.max(1, para.length()); s += cpl) {
                int a = off + s, b = off + Math.min(para.length(), s + cpl);
                if (a >= p.start && a < p.end)
                    out.add(new int[] { a, b });
            }
            off += para.length();
        }
        return out;
    }

    private Object box(float x0, float y0, float x1, float y1) {
        Object b = EpubKernel.make(K + "QzBox");
        EpubKernel.set(b, "mX0", x0);
        EpubKernel.set(b, "mY0", y0);
        EpubKernel.set(b, "mX1", x1);
        EpubKernel.set(b, "mY1", y1);
        return b;
    }

    private int offsetAt(EpubKernel.Page p, float x, float y) {
        ArrayList<int[]> ls = lines(p);
        if (ls.isEmpty())
            return p.start;
        int li = (int) Math.floor((y - p.book.padding[1]) / p.book.lineHeight());
        li = Math.max(0, Math.min(ls.size() - 1, li));
        int col = (int) Math.floor((x - p.book.padding[0]) / p.book.fontSize);
        int[] l = ls.get(li);
        return Math.max(l[0], Math.min(l[1] - 1, l[0] + col));
    }

    @Implementation protected long getLayoutHeight() { EpubKernel.Page p = page(); return p == null ? 0 : (long) p.book.pageHeight; }
    @Implementation protected long getLayoutWidth() { EpubKernel.Page p = page(); return p == null ? 0 : (long) p.book.pageWidth; }
    @Implementation protected void setInvisible(int type) { }

    /** Writes the page's lines on the option's bitmap (over what the reader drew there, its page background) in the
     *  option's text colour, else the colour set on the book, else the book's own black. */
    @Implementation
    protected long render(@ClassName(K + "QzFlowRenderOption") Object option) {
        EpubKernel.Page p = page();
        Bitmap bitmap = (Bitmap) EpubKernel.get(option, "mBitmap");
        if (p == null || bitmap == null)
            return -1;
        Object c = EpubKernel.get(option, "mTextColor");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (c != null)
            paint.setColor(argb(c));
        else if (p.book.textColor != null)
            paint.setColor(p.book.textColor);
        paint.setTextSize((float) p.book.fontSize);
        Canvas canvas = new Canvas(bitmap);
        float y = p.book.padding[1];
        for (int[] l : lines(p)) {
            y += p.book.lineHeight();
            canvas.drawText(p.book.text(p.chapter, l[0], l[1]), p.book.padding[0], y - (p.book.lineHeight() - (float) p.book.fontSize), paint);
        }
        return 0;
    }

    static int argb(Object qzArgbColor) {
        return android.graphics.Color.argb(((Number) EpubKernel.get(qzArgbColor, "mAlpha")).intValue(), ((Number) EpubKernel.get(qzArgbColor, "mRed")).intValue(),
                ((Number) EpubKernel.get(qzArgbColor, "mGreen")).intValue(), ((Number) EpubKernel.get(qzArgbColor, "mBlue")).intValue());
    }

    @Implementation protected Object hitTestObject(@ClassName(K + "QzPos") Object pos) { return null; }
    @Implementation protected Object getInteractiveImages() { return EpubKernel.emptyArray(E + "QzeHitTestInfo"); }
    @Implementation protected Object hitTestLink(@ClassName(K + "QzPos") Object pos) { return null; }
    @Implementation protected Object hitTestFootnote(@ClassName(K + "QzPos") Object pos) { return null; }

    @Implementation
    protected void getBeginPosition(@ClassName(K + "QzFlowPosition") Object out) {
        EpubKernel.Page p = page();
        if (p != null)
            copy(EpubKernel.flowPosition(p.book, p.chapter, p.start), out);
    }

    /** The end is the position just past the page's last char. */
    @Implementation
    protected void getEndPosition(@ClassName(K + "QzFlowPosition") Object out) {
        EpubKernel.Page p = page();
        if (p != null)
            copy(EpubKernel.flowPosition(p.book, p.chapter, p.end), out);
    }

    private static void copy(Object from, Object to) {
        for (String f : new String[] { "mChapterIndex", "mParaIndex", "mAtomIndex" })
            EpubKernel.set(to, f, EpubKernel.get(from, f));
    }

    private Object range(EpubKernel.Page p, int a, int b) {
        Object[] r = (Object[]) java.lang.reflect.Array.newInstance(EpubKernel.make(K + "QzFlowPosition").getClass(), 2);
        r[0] = EpubKernel.flowPosition(p.book, p.chapter, a);
        r[1] = EpubKernel.flowPosition(p.book, p.chapter, b);
        return r;
    }

    /** The char under the point, as [start, end). */
    @Implementation
    protected Object hitTestTextRange(@ClassName(K + "QzPos") Object pos) {
        EpubKernel.Page p = page();
        if (p == null || p.end <= p.start)
            return EpubKernel.emptyArray(K + "QzFlowPosition");
        int at = offsetAt(p, ((Number) EpubKernel.get(pos, "mX")).floatValue(), ((Number) EpubKernel.get(pos, "mY")).floatValue());
        return range(p, at, at + 1);
    }

    @Implementation
    protected Object hitTestTextRangeByMode(@ClassName(K + "QzPos") Object pos, int mode) {
        return hitTestTextRange(pos);
    }

    /** One box per line part between begin and end. */
    @Implementation
    protected Object getTextRects(@ClassName(K + "QzFlowPosition") Object begin, @ClassName(K + "QzFlowPosition") Object end) {
        EpubKernel.Page p = page();
        ArrayList<Object> boxes = new ArrayList<Object>();
        if (p != null && EpubKernel.chapterOf(begin) <= p.chapter && EpubKernel.chapterOf(end) >= p.chapter) {
            int a = EpubKernel.chapterOf(begin) < p.chapter ? p.start : EpubKernel.offsetOf(p.book, begin);
            int b = EpubKernel.chapterOf(end) > p.chapter ? p.end : EpubKernel.offsetOf(p.book, end);
            float y = p.book.padding[1];
            for (int[] l : lines(p)) {
                int s = Math.max(a, l[0]), e = Math.min(b, l[1]);
                if (s < e)
                    boxes.add(box(p.book.padding[0] + (s - l[0]) * (float) p.book.fontSize, y,
                            p.book.padding[0] + (e - l[0]) * (float) p.book.fontSize, y + p.book.lineHeight()));
                y += p.book.lineHeight();
            }
        }
        Object[] arr = (Object[]) java.lang.reflect.Array.newInstance(box(0, 0, 0, 0).getClass(), boxes.size());
        return boxes.toArray(arr);
    }

    @Implementation
    protected Object getSelectionRange(@ClassName(K + "QzPos") Object from, @ClassName(K + "QzPos") Object to) {
        EpubKernel.Page p = page();
        if (p == null || p.end <= p.start)
            return EpubKernel.emptyArray(K + "QzFlowPosition");
        int a = offsetAt(p, ((Number) EpubKernel.get(from, "mX")).floatValue(), ((Number) EpubKernel.get(from, "mY")).floatValue());
        int b = offsetAt(p, ((Number) EpubKernel.get(to, "mX")).floatValue(), ((Number) EpubKernel.get(to, "mY")).floatValue());
        return range(p, Math.min(a, b), Math.max(a, b) + 1);
    }

    @Implementation
    protected String getTextContentOfRange(@ClassName(K + "QzFlowPosition") Object begin, @ClassName(K + "QzFlowPosition") Object end) {
        EpubKernel.Page p = page();
        if (p == null)
            return "";
        int a = EpubKernel.chapterOf(begin) < p.chapter ? p.start : EpubKernel.offsetOf(p.book, begin);
        int b = EpubKernel.chapterOf(end) > p.chapter ? p.end : EpubKernel.offsetOf(p.book, end);
        return p.book.text(p.chapter, a, b);
    }

    @Implementation
    protected String getTextContent() {
        EpubKernel.Page p = page();
        return p == null ? "" : p.book.text(p.chapter, p.start, p.end);
    }

    @Implementation
    protected String getParaContent(int index) {
        EpubKernel.Page p = page();
        return p == null || index < 0 || index >= p.book.chapters.get(p.chapter).paras.size() ? "" : p.book.chapters.get(p.chapter).paras.get(index);
    }

    @Implementation protected Object getParaReadingAloudInfo(int index, int type) { return null; }
    @Implementation protected Object getParaInfo(int index) { return null; }
    @Implementation protected Object getFootnoteContent(@ClassName(K + "QzPos") Object pos) { return null; }
    @Implementation protected Object getPageAudioInfo() { return EpubKernel.emptyArray(K + "QzAudioInfo"); }
    @Implementation protected Object getPageBgAudioInfo() { return EpubKernel.emptyArray(K + "QzChapterAudioInfo"); }
    @Implementation protected Object hitTestAudio(@ClassName(K + "QzPos") Object pos) { return null; }
    @Implementation protected Object hitTestVideo(@ClassName(K + "QzPos") Object pos) { return null; }
    @Implementation protected Object getPageVideoInfo() { return EpubKernel.emptyArray(K + "QzVideoInfo"); }
    @Implementation protected Object getBackGroundImage() { return null; }
    @Implementation protected int getCodeBlockCount() { return 0; }
    @Implementation protected Object getCodeBlockObject(int index) { return null; }
    @Implementation protected int getGifImageCount() { return 0; }
    @Implementation protected Object getGifImage(int index) { return null; }
    @Implementation protected Object getGifBackGroundImage() { return null; }
    @Implementation protected Object getInteractiveGifImages() { return EpubKernel.emptyArray(E + "QzeInteractiveGifImage"); }
    @Implementation protected Object getAutoLoadImage() { return EpubKernel.emptyArray(E + "QzeExternLinkInfo"); }
    @Implementation protected Object getGalleries() { return EpubKernel.emptyArray(E + "QzeGallery"); }
    @Implementation protected Object getSequentials() { return EpubKernel.emptyArray(E + "QzeSequential"); }
}
