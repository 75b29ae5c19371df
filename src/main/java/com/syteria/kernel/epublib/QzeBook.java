/*
 * Wraps one EPUB document opened through the shared engine library and keeps the handle that
 * opening returned. The constructor opens it as an encrypted document when a secret key is given,
 * or as a plain document otherwise; close hands that same handle back to the library. Between
 * those two calls, native methods on this object set layout, parse and paginate content, search
 * text, read files and query chapters and the table of contents. Pages come back either as raw
 * handles from getPage or wrapped as page objects by getPageOfChapterEx. Callers should check
 * isValid after constructing and call close once when done.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzArgbColor;
import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzChapterAudioInfo;
import com.syteria.kernel.QzFindTextSnippet;
import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.QzFlowRenderOption;
import com.syteria.kernel.QzFontfaceInfo;
import com.syteria.kernel.QzNative;
import com.syteria.kernel.QzStream;
import com.syteria.kernel.QzFileInfo;
import com.syteria.kernel.SecretKey;
import com.syteria.reader.domain.document.epub.EpubEngine;

import java.util.UUID;

public class QzeBook extends QzNative {

    public static final int DKE_PARSER_PAGETABLE_BOOK = 0x0;
    public static final int DKE_PARSER_PAGETABLE_CHAPTER = 0x1;
    public static final int DKE_PARSER_PAGETABLE_BUILTIN = 0x2;

    /**
     * Set once in the constructor from the library's open call; isValid treats zero as a failed
     * open.
     */
    private final long mDkeHandle;

    public QzeBook(String bookName, String revision, SecretKey secretKey, boolean create) {
        mDkeHandle = open(bookName, revision, secretKey, create);
    }

    /**
     * Derives a deterministic key from the user name: the name's bytes in the platform default
     * charset feed a name-based UUID, and its 36-character text form is returned as bytes, so the
     * same name always yields the same key. A null name gives a zero-length array.
     */
    public static byte[] GeneratePriKey(String userName) {
        if (userName == null)
            return "".getBytes();
        else
            return UUID.nameUUIDFromBytes(userName.getBytes()).toString().getBytes();
    }

    public boolean isValid(){
        return mDkeHandle != 0;
    }

    /**
     * Chooses the open path by the key alone: with a key the encrypted path is taken and the
     * create flag is not passed on, while without one the plain path receives create along with an
     * empty final argument.
     */
    private long open(String bookName, String revision, SecretKey secretKey, boolean create) {
        QzEpubLib epubLib = EpubEngine.get().getEpubLib();
        if (secretKey != null) {
            return epubLib.openDrmDocument(bookName, revision, secretKey);
        } else {
            return epubLib.openDocument(bookName, revision, create, "");
        }
    }

    /**
     * The handle is final and is not cleared here, so isValid still reports the result from
     * opening after close has run.
     */
    public void close() {
        QzEpubLib epubLib = EpubEngine.get().getEpubLib();
        epubLib.closeDocument(mDkeHandle);
    }

    // 设置计算方式
    public native void setTabStop(double value);

    public native void setBodyFontSize(double value);

    public native void setLineGap(double value);

    public native void setParaSpacing(double value);

    public native void setFirstLineIndent(double value);

    public native void setGallerySpaceHeight(int value);

    public native void setSimplifiedToComplex(boolean value);

    public native void setTextColor(QzArgbColor textColor);

    public native void setDrawBackgroundStatus(boolean drawBackground);

    public native void resetAllTextColor();

    // 切章
    public native void clearParsedPagesForChapter(int chapterStatus);

    public native long getPageCountOfChapter(long index);

    public native void clearChapterData(long chaterIndex);

    // 组版相关
    public long prepareParseContent2(long pageTableType) {
        return prepareParseContent(0L);
    }

    public native long prepareParseContent(long QzeParseFlags);

    public native long parseContent(QzeParserOption parserOption);

    public native void setStopParsingFlag();

    public native long getPageCount();

    public native long getPage(long index);

    /**
     * Measures layout height between two flow positions along the given print direction, without
     * producing page objects.
     */
    public native long getLayoutPageHeight(int printDirection, QzFlowPosition startPosition, QzFlowPosition endPosition, long flags);

    public native void renderText(int style, int flags, QzFlowRenderOption flowRenderOption, QzBox clipBox);

    public native void clearAllParsedPages();

    /**
     * Returns every match found from startFrom as flow positions; the wrap option is passed
     * through to native code unchanged.
     */
    public native QzFlowPosition[] findTextInBook(QzFlowPosition startFrom, String text, int wrapOption);

    public native QzFindTextSnippet getFindTextSnippet(QzFlowPosition pos, String extractText, int wrapOption);

    public native QzFontfaceInfo[] getFontFaceInfo();

    public native QzFlowPosition getFlowPosition(long chapterIndex, String xpath);

    public native QzFlowPosition getFlowPositionByLink(String url, String baseUrl);

    public native byte[] getFileContent(String filepath);

    public native QzStream getBookFileStream(String file);

    /**
     * Takes a file handle as a long rather than the stream object returned by getBookFileStream.
     */
    public native void freeBookFileStream(long fileHandle);

    public native long getChapterIndexByUri(String uri);


    // 目录和章节
    public native long getTocRoot();

    /**
     * Protected so outside callers go through getPageOfChapterEx, which wraps the raw handle it
     * returns.
     */
    protected native long getPageOfChapter(long tocID, long charCount);

    public native long getChapterCount();

    public native String getChapterId(long chaterIndex);

    public native long getChapterIndex(String chapterId);

    public native void getBookInfo(QZEBookInfo info);

    public native void getBookCover(QzFileInfo info);

    public native void insertNewChapter(int chatperIndex, String chatperUid);

    public native int getChapterType(long chapterIndex);

    public native QzChapterAudioInfo getChapterAudioInfo(int chapterIndex);


    public native String getBookId();
    public String getBookRevision() {
        return "";
    }

    /**
     * The handle is wrapped without a zero check, so callers should test isEnable on the returned
     * page before using it.
     */
    public QzePage getPageOfChapterEx(long tocID, long charCount) {
        long pageHandle = getPageOfChapter(tocID, charCount);
        return new QzePageEx(pageHandle);
    }
}
