/*
 * Wraps a native page handle taken from the caller, for example one produced by the book's page
 * lookup, and exposes it through native methods. These cover layout size, rendering, hit-testing
 * by page coordinate, text and paragraph extraction, and queries for audio, video, images,
 * galleries and code blocks. The constructor accepts any handle, including zero, so isEnable must
 * be checked first. No method here releases the handle.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzAudioInfo;
import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzChapterAudioInfo;
import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.QzFlowRenderOption;
import com.syteria.kernel.QzFootnoteInfo;
import com.syteria.kernel.QzNative;
import com.syteria.kernel.QzParaInfo;
import com.syteria.kernel.QzParaReadingAloudInfo;
import com.syteria.kernel.QzPos;
import com.syteria.kernel.QzVideoInfo;

public class QzePage extends QzNative {
    /**
     * Protected so subclasses of this page type, such as the extended page the book returns, can
     * reach the same handle.
     */
    protected final long mDkeHandle;
    public QzePage(long pageHandle) {
        mDkeHandle = pageHandle;
    }

    public boolean isEnable() {
        return mDkeHandle != 0 ? true : false;
    }

    public native long getLayoutHeight();

    public native long getLayoutWidth();

    public native void setInvisible(int pageObjectType);

    public native long render(QzFlowRenderOption paintOption);

    public native QzeHitTestInfo hitTestObject(QzPos hitTestPos);

    public native QzeHitTestInfo[] getInteractiveImages();

    public native QzeLinkInfo hitTestLink(QzPos hitTestPos);

    public native QzeFootnoteInfo hitTestFootnote(QzPos hitTestPos);

    /**
     * Fills the caller's position object in place instead of returning one, so the argument must
     * already be allocated.
     */
    public native void getBeginPosition(QzFlowPosition beginPos);

    public native void getEndPosition(QzFlowPosition endPos);

    /**
     * Hit tests take a point in page coordinates and answer with flow positions; getTextRects goes
     * the other way, turning a flow range into boxes for highlighting.
     */
    public native QzFlowPosition[] hitTestTextRange(QzPos hitTestPos);

    public native QzFlowPosition[] hitTestTextRangeByMode(QzPos hitTestPos, int infoType);

    public native QzBox[] getTextRects(QzFlowPosition beginPos, QzFlowPosition endPos);

    public native QzFlowPosition[] getSelectionRange(QzPos beginPos, QzPos endPos);

    public native String getTextContentOfRange(QzFlowPosition beginPos, QzFlowPosition endPos);

    public native String getTextContent();

    /**
     * These paragraph queries use the same index, so one index reads a paragraph's text, its
     * read-aloud data and its info together.
     */
    public native String getParaContent(int paragraphIndex);

    public native QzParaReadingAloudInfo getParaReadingAloudInfo(int paragraphIndex, int readingAloudInfoType);

    public native QzParaInfo getParaInfo(int paragraphIndex);

    public native QzFootnoteInfo getFootnoteContent(QzPos position);

    public native QzAudioInfo[] getPageAudioInfo();

    public native QzChapterAudioInfo[] getPageBgAudioInfo();

    public native QzAudioInfo hitTestAudio(QzPos QzPos);

    public native QzVideoInfo hitTestVideo(QzPos QzPos);

    public native QzVideoInfo[] getPageVideoInfo();

    public native QzeHitTestInfo getBackGroundImage();

    /**
     * Paired with getCodeBlockObject, as getGifImageCount is paired with getGifImage: the count
     * gives how many objects the indexed getter can be asked for.
     */
    public native int getCodeBlockCount();

    public native QzeHitTestInfo getCodeBlockObject(int index);

    public native int getGifImageCount();

    public native QzeHitTestInfo getGifImage(int siteIndex);

    public native QzeHitTestInfo getGifBackGroundImage();

    public native QzeInteractiveGifImage[] getInteractiveGifImages();

    public native QzeExternLinkInfo[] getAutoLoadImage();

    public native QzeGallery[] getGalleries();

    public native QzeSequential[] getSequentials();
}
