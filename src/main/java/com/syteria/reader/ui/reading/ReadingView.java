package com.syteria.reader.ui.reading;

import android.widget.FrameLayout;

/** 阅读视图 */
public abstract class ReadingView extends FrameLayout {
}
