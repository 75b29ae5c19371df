/*
 * Wraps a native text-page handle. The Java code here only stores the handle and checks it; every
 * query, render and iterator call is implemented natively against that handle. Positions come in
 * two units, bytes and chars, and the methods that take a range use char offsets and lengths.
 */
package com.syteria.kernel.txtlib;

import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.QzFlowRenderOption;
import com.syteria.kernel.QzNative;
import com.syteria.kernel.QzParaReadingAloudInfo;
import com.syteria.kernel.QzPos;

public class QzTxtPage extends QzNative
{
    /**
     * Set once in the constructor; a value of zero means there is no native page, which is what
     * isEnable reports.
     */
    protected final long mDkeHandle;

    public QzTxtPage(long _h)
    {
        mDkeHandle = _h;
    }

    public boolean isEnable()
    {
        return mDkeHandle != 0;
    }

    public native int getOffsetInByte();

    public native int getSizeInByte();

    public native int getOffsetInChar();

    public native int getSizeInChar();

    public native String getTextContentOfRange(int charOffset, int charLen);

    public native String getAllText();

    public native String getParaContent(int index);

    public native int getParaCount();

    public native QzParaReadingAloudInfo getParaReadingAloudInfo(int charOffset, int charLen);

    public native QzBox[] getTextRects(int charOffset, int charLen);

    public native QzFlowPosition[] hitTestTextRange(QzPos pos);

    public native long render(QzFlowRenderOption opt);

    public native long getTextIterator();

    public native void freeTextIterator(long h);
    
    public native long getChapterIndex();
}
