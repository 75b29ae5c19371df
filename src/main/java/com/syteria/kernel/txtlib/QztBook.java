/*
 * Native-backed handle to a text book. Setters adjust text color, line and paragraph spacing, tab
 * stops, indents and body font size, while chapter and page queries, text search and content
 * parsing run in native code. Chapters and pages are addressed by long indices, and search starts
 * from a QzFlowPosition with an int match-case flag.
 */
package com.syteria.kernel.txtlib;

import com.syteria.kernel.QzArgbColor;
import com.syteria.kernel.QzFindTextSnippet;
import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.QzNative;
import com.syteria.kernel.epublib.QzeParserOption;

public class QztBook extends QzNative
{
    /**
     * The three blank-line constants are the distinct int codes 0, 1 and 2; setBlankLineStrategy
     * is the method here that takes an int strategy.
     */
    public static final int TP_BLANKLINE_COPY = 0;

    public static final int TP_BLANKLINE_SINGLE = 1;

    public static final int TP_BLANKLINE_IGNOREALL = 2;

    /**
     * Final, so the handle chosen by the constructor stays fixed for the whole life of the object.
     */
    private final long mDkeHandle;

    public QztBook(String fileName,String pwd)
    {
    	
        mDkeHandle = open(fileName,pwd);
        
    }

    /**
     * Opens from a book id and a URI instead of from a file path and a password.
     */
    public QztBook(long dkBookId, String uri)
    {
        mDkeHandle = this.openWithStream(dkBookId, uri);
    }

    private long open(String fileName,String pwd)
    {
        return 0;
    }

    private long openWithStream(long dkBookId, String uri)
    {
        return 0;
    }

    public void close()
    {

    }

    public native void setTextColor(QzArgbColor color);

    public native void setLineGap(double gap);

    public native void setParaSpacing(double spacing);

    public native void setTabStop(double tabStop);

    public native void setFirstLineIndent(double indent);

    public native void setBodyFontSize(double fontSize);

    public native long getChapterCount();

    public native String getChapterTitle(long chapterIndex);

    public native long getChapterOffset(long chapaterIndex);

    public native long getPageOfChapter(long chapterIndex,long chapterPage);

    public native long getChapterIndex(long pageIndex);

    public native long getChapterPagebyOffset(long pageIndex,long offset);

    public native long getPageCountOfChapter(long chapterIndex);

    public native QzFindTextSnippet getFindTextSnippet(QzFlowPosition startPos, String text, int matchCase);

    public native QzFlowPosition[] findTextInBook(QzFlowPosition startPos, String text, int matchCase);

    public native long parseContent(QzeParserOption options);
    
    public native void setBlankLineStrategy(int strategy);

	public long prepareParseContent2(long value) {
        return prepareParseContent(0);
    }

	public native long prepareParseContent(long value);
    
    
}
