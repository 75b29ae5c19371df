/*
 * FrameLayout subclass with only the layout-inflation constructor and no behaviour of its own.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChapterDownloadingView extends FrameLayout {

    public ChapterDownloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
