package com.syteria.reader.ui.reading;

import android.widget.FrameLayout;

/** DocImageWatchingView */
public abstract class DocImageWatchingView extends FrameLayout {
}
