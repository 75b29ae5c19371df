package com.syteria.reader.ui.general;

import android.widget.FrameLayout;

/** QzWebListView */
public class QzWebListView extends FrameLayout {
}
